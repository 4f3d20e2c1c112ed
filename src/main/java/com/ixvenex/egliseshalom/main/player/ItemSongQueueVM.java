/*
 * Row view model for a song in the play queue; it acts as a song-list row except that its action
 * button opens the queue's own popup menu.
 */
package com.ixvenex.egliseshalom.main.player;

import android.content.Context;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

public class ItemSongQueueVM  extends ItemSongsVM {
    public ItemSongQueueVM(Context self, Object object, int position) {
        super(self, object, position);
    }
    @Override
    public void onClickAction(View view) {
        showPopupMenu(view, R.menu.menu_action_song_queue);
    }
}
