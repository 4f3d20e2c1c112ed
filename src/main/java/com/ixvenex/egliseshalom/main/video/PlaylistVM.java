/*
 * Pages through the channel's playlists 30 at a time and shows them in a two-column grid. Paging
 * is driven by the API's next-page token kept in nextPageToken, not by the page number. Each
 * success stores the new token before appending the parsed playlists. The constructor fetches
 * nothing, so the first request waits for a getData call.
 */
package com.ixvenex.egliseshalom.main.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.api.YoutubeApi;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.listener.LayoutProvider;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.util.AppUtils;

public class PlaylistVM extends BaseViewModelList implements LayoutProvider {

    private String nextPageToken = "";

    public PlaylistVM(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new manager is built on every call.
        return new GridLayoutManager(self, 2);
    }

    @Override
    public void getData(final int page) {

        YoutubeApi.getPlaylists(nextPageToken, 30, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                Youtube youtube = response.parse(Youtube.class);
                // The token is stored before the list grows, so the next getData call continues
                // from this page. The page argument is never read.
                nextPageToken = youtube.nextPageToken;
                checkLoadingMoreComplete(4);

                addListData(youtube.getPlaylists());
            }

            @Override
            public void onError(String message) {
                AppUtils.showMessage(self, message);
            }
        });

    }

    public void onClickListen(int position) {

    }

    private void watch(int position) {
    }

    public void onClickAddToList(int position) {

    }

    public void onClickWatch(int position) {
        if (!getListData().isEmpty()) {
            watch(position);
        }
    }

    public void onClickDelete(int position) {

    }
}
