/*
 * Runs a keyword search against the video API and feeds the matches into the inherited list state.
 * The constructor reads the keyword from the bundle and at once requests page 1. Each successful,
 * non-empty response is parsed into videos and appended. Tapping watch hands the chosen video to
 * the shared playback manager and announces it on the event bus.
 */
package com.ixvenex.egliseshalom.main.search;

import android.content.Context;
import android.os.Bundle;

import com.ixvenex.egliseshalom.api.YoutubeApi;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.DataLoadable;
import com.ixvenex.egliseshalom.listener.ListActions;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SearchVM extends BaseViewModelList implements ListActions, DataLoadable {

    private String keyword = "";

    public SearchVM(Context context, Bundle bundle) {
        super(context, bundle);
        // The bundle must be non-null. A missing key leaves keyword null, and that null is passed
        // to the search request as it is.
        keyword = bundle.getString("KEY_SEARCH");

        getData(1);
    }

    @Override
    public void getData(int page) {

        YoutubeApi.search(page, keyword, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // An empty response adds nothing and skips the load-more check.
                if (!response.isEmpty()) {
                    addListData(response.parse(Youtube.class).getVideos());
                    checkLoadingMoreComplete(1);
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.showMessage(self, message);

            }
        });

    }

    @Override
    public void onClickWatch(int position) {
        // The list entry at position is cast to Video, so every entry in this list must be a
        // Video.
        PlaybackManager.getInstance().playVideo((Video) getListData().get(position));
        EventBus.getDefault().post(new PopupMenus.WatchVideoEvent());
    }

    @Override
    public void onClickDelete(int position) {

    }

    public void onClickShare(int position) {
    }
}
