package com.ixvenex.egliseshalom.main.favorite;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.DataLoadable;
import com.ixvenex.egliseshalom.listener.MenuItemListener;
import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

public class ItemFavoriteVM extends ItemSongsVM {

    public ItemFavoriteVM(Context context, Object data, int pos) {
        super(context, data, pos);
    }

    @Override
    public void onClickAction(View view) {

        // Delete and play go to the listener, which must implement DataLoadable or the cast
        // throws; other menu ids do nothing.
        PopupMenus.showPopupMenu(self, view, R.menu.menu_action_item_favorite, new MenuItemListener() {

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
