/*
 * Shows popup menus that pass each chosen item to a listener, and holds small shared types that
 * other code passes around as values and events.
 */
package com.ixvenex.egliseshalom.common;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixvenex.egliseshalom.listener.MenuItemListener;

public class PopupMenus {

    /**
     * The listener is used on click, not here, so a null listener only fails once an item is
     * chosen.
     */
    public static void showPopupMenu(Context context, View anchor, int menuId, final MenuItemListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(menuId, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onMenuItemSelected(item);
                // Returning true marks the click as handled, so it goes no further.
                return true;
            }
        });
        popup.show();
    }

    public enum MediaType {
        VIDEO, AUDIO;
    }

    public static class IntValue {
        /**
         * The field is public and not final, so holders of the same instance see each other's
         * changes.
         */
        public int value;

        public IntValue(int value) {
            this.value = value;
        }
    }

    public static class PlayAudioEvent {}

    /**
     * Opens the first item of the playlist in the video player.
     */
    public static class WatchVideoEvent extends IntValue {
        public WatchVideoEvent() {
            super(0);
        }
    }
}
