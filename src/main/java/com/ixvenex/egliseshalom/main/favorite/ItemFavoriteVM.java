/*
 * Item view model for a favorite row that keeps all ItemSongsVM behaviour but opens the
 * favorite-specific action menu.
 */
package com.ixvenex.egliseshalom.main.favorite;

import android.content.Context;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

public class ItemFavoriteVM extends ItemSongsVM {

    public ItemFavoriteVM(Context context, Object data, int pos) {
        super(context, data, pos);
    }

    @Override
    public void onClickAction(View view) {

        showPopupMenu(view, R.menu.menu_action_item_favorite);
    }
}
