package com.ixvenex.egliseshalom.main.live;

import android.content.Context;
import android.view.View;

import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.VideoItemListener;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;
import com.ixvenex.egliseshalom.model.Video;

/**
 * Row of the live list; the LIVE label shows only for an entry on air, one with an id.
 */
public class ItemLiveVM extends ItemVideoVM {

    private Video item;

    public ItemLiveVM(Context context, Object item, int position) {
        super(context, item, position);
        this.item = (Video) item;
    }

    public int getVisible() {
        // The placeholder entry LiveVM adds has no id, so its LIVE label is hidden.
        return item.id != null ? View.VISIBLE : View.GONE;
    }

    /**
     * Every live row reports as VIDEO, and the listener must implement VideoItemListener.
     */
    @Override
    public void onClick(View view) {
        ((VideoItemListener) listener).onItemClicked(PopupMenus.MediaType.VIDEO, position);
    }
}
