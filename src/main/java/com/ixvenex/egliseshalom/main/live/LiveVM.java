/*
 * Fetches the channel's live broadcasts through YoutubeApi.getLiveVideos and converts them with
 * Youtube.getVideos. Each entry is marked type 2 and then appended to the list.
 */
package com.ixvenex.egliseshalom.main.live;

import android.content.Context;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.api.YoutubeApi;
import com.ixvenex.egliseshalom.main.video.VideoListVM;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.util.AppUtils;

import java.util.ArrayList;

/**
 * The channel's broadcasts on air, as videos of type 2. With none on air it lists one entry
 * without id, which the player shows as not available.
 */
public class LiveVM extends VideoListVM {

    public LiveVM(Context context) {
        super(context);
    }

    @Override
    public void getData(int page) {
        YoutubeApi.getLiveVideos(new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                ArrayList<Video> videos = response.parse(Youtube.class).getVideos();
                // With nothing on air, one placeholder is added with the live_not_available title
                // and no id. ItemLiveVM hides its LIVE label, and FavoriteStore.isFavorite returns
                // false for it.
                if (videos.isEmpty()) {
                    Video video = new Video();
                    video.title = self.getString(R.string.live_not_available);
                    videos.add(video);
                }
                for (Video video : videos) {
                    // Every entry, the placeholder included, is set to type 2.
                    video.type = 2;
                }
                addListData(videos);
                // Live results count as a single page.
                checkLoadingMoreComplete(1);
            }

            @Override
            public void onError(String message) {
                // On error the message is shown and nothing is appended.
                AppUtils.showMessage(self, message);
            }
        });
    }
}
