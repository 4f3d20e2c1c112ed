/*
 * Exposes one Video to a song row: title as name, description as artist, image, and a one-based
 * number. A tap plays the row, and the action button opens the menu_action_song popup. Every click
 * path casts the listener to DataLoadable at click time, so a listener of another type fails only
 * when clicked.
 */
package com.ixvenex.egliseshalom.main.home;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseItemViewModel;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.DataLoadable;
import com.ixvenex.egliseshalom.listener.MenuItemListener;
import com.ixvenex.egliseshalom.model.Video;

/**
 * Row of a song list over a Video; its listener must implement DataLoadable.
 */
public class ItemSongsVM extends BaseItemViewModel {

    protected Video item;

    public ItemSongsVM(Context context, Object item, int position) {
        super(context, position);
        // Any item that is not a Video throws ClassCastException here.
        this.item = (Video) item;
    }

    public String getName() {
        return item.title;
    }

    public String getArtistName() {
        return item.description;
    }

    public String getImage() {
        return item.image;
    }

    public String getNum() {
        // Position 0 shows as "1".
        return String.valueOf(position + 1);
    }

    public void onClick(View view) {
        ((DataLoadable) listener).onClickWatch(position);
    }

    public void onClickAction(View view) {
        showPopupMenu(view, R.menu.menu_action_song);
    }

    /**
     * Delete and play go to the listener; other menu ids do nothing.
     */
    protected void showPopupMenu(View view, int menuId) {
        // Subclasses may pass another menu id; only action_delete and action_play are acted on,
        // both with this row's position.
        PopupMenus.showPopupMenu(self, view, menuId, new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_delete:
                        ((DataLoadable) listener).onClickDelete(position);
                        break;
                    case R.id.action_play:
                        ((DataLoadable) listener).onClickWatch(position);
                        break;
                }
            }
        });
    }
}
