/*
 * Exposes one Feed post to its row: date, message, picture, and like, share and comment counts as
 * strings. A click opens the post's link.
 */
package com.ixvenex.egliseshalom.main.feed;

import android.content.Context;
import android.view.View;

import com.ixvenex.egliseshalom.base.vm.BaseItemViewModel;
import com.ixvenex.egliseshalom.model.Feed;
import com.ixvenex.egliseshalom.util.AppUtils;

/**
 * Card of one post; tapping it opens the post's link.
 */
public class ItemNewsFeedVM extends BaseItemViewModel {

    private Feed item;

    public ItemNewsFeedVM(Context context, Object item, int position) {
        super(context, position);
        // The cast means any item that is not a Feed fails here with ClassCastException.
        this.item = (Feed) item;
    }

    public String getDateTime() {
        return item.created_time;
    }

    public String getTitle() {
        return item.message;
    }

    public String getImage() {
        return item.full_picture;
    }

    /**
     * Counts become text for binding; for example 12 likes gives "12".
     */
    public String getCountLikes() {
        return String.valueOf(item.likes);
    }

    public String getCountShared() {
        return String.valueOf(item.getCountShared());
    }

    public String getCountComments() {
        return String.valueOf(item.getCommentCount());
    }

    public void onClick(View view) {
        AppUtils.openLink(self, item.link);
    }
}
