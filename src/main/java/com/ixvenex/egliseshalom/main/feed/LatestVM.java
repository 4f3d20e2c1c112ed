/*
 * Loads the page's posts from ApiConfig.FacebookConfig.newsfeedUrl as soon as it is built and
 * appends them as Feed items.
 */
package com.ixvenex.egliseshalom.main.feed;

import android.content.Context;

import com.ixvenex.egliseshalom.common.ApiConfig;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.model.Feed;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.util.AppUtils;

/**
 * The posts of the church's page, from the Graph feed.
 */
public class LatestVM extends BaseViewModelList {

    public LatestVM(Context context) {
        super(context);
        // The request goes out from the constructor; addListData notifies the data listener only
        // if one is set when the reply arrives.
        getData(1);
    }

    @Override
    public void getData(int page) {
        ApiCallbacks.getInstance().get(ApiConfig.FacebookConfig.newsfeedUrl, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                addListData(response.parseList(Feed.class));
                // The feed counts as one page, so the first reply completes loading more.
                checkLoadingMoreComplete(1);
            }

            @Override
            public void onError(String message) {
                // On error the message is shown and the list is left as it was.
                AppUtils.showMessage(self, message);
            }
        });
    }
}
