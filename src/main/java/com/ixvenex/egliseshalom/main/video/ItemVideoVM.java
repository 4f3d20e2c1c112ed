/*
 * Binds one Video row in a list. The getters expose its fields to the layout, and a click reports
 * the row's position and media kind to the listener. The action button opens a popup menu whose
 * share entry shares the video title. setData swaps in a new video when the row is reused and
 * calls notifyChange.
 */
package com.ixvenex.egliseshalom.main.video;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseItemViewModel;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.MenuItemListener;
import com.ixvenex.egliseshalom.listener.VideoItemListener;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.util.AppUtils;

public class ItemVideoVM extends BaseItemViewModel {

    private Video item;

    public ItemVideoVM(Context context, Object item, int position) {
        super(context, position);
        this.item = (Video) item;
    }

    private void share() {
        if (item != null) {
            AppUtils.shareText(self, item.title);

        }
    }

    /**
     * Unlike share, these getters do not check item for null, so a row must hold a video before it
     * is bound.
     */
    public String getDescription() {
        return item.description;
    }

    public String getDuration() {
        return item.duration;
    }

    public String getImage() {
        return item.image;
    }

    public String getTitle() {
        return item.title;
    }

    public void onClick(View view) {
        // The listener must implement VideoItemListener or the cast fails. Any type other than 0
        // is reported as AUDIO.
        if (listener != null) {

            // type 0 is a single video
            if (item.type == 0) {
                ((VideoItemListener) listener).onItemClicked(PopupMenus.MediaType.VIDEO, position);
            } else {
                ((VideoItemListener) listener).onItemClicked(PopupMenus.MediaType.AUDIO, position);
            }

        }
    }

    public void onClickAction(View view) {
        PopupMenus.showPopupMenu(self, view, R.menu.menu_action_song, new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        share();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setData(Object item) {
        this.item = (Video) item;
        notifyChange();
    }
}
