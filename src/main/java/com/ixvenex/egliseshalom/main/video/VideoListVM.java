/*
 * Loads the channel's videos 30 per request into the inherited list and starts playback when a
 * video row is clicked. getData follows the next-page token returned by each response and derives
 * a page count from the reported total. getDurationVideos is a separate route: it looks up
 * durations for a batch of videos by id, copies them onto the matching entries and only then
 * appends the batch.
 */
package com.ixvenex.egliseshalom.main.video;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixvenex.egliseshalom.api.YoutubeApi;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.VideoItemListener;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.util.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoListVM extends BaseViewModelList implements VideoItemListener {

    private String nextPageToken = "";

    public VideoListVM(Context context) {
        super(context);
        getData(1);
    }

    private void getDurationVideos(final ArrayList<Video> songs, final int page) {
        // The ids are joined with a trailing comma. For example, ids a and b give "a,b,".
        String ids = "";

        for (Video song : songs) {
            ids += song.id + ",";
        }

        YoutubeApi.getVideoDetails("", ids, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                ArrayList<Video> listSong = response.parse(Youtube.class).getVideosForDuration();

                for (Video detail : listSong) {
                    // Each detail is compared with every song, so a batch of n videos costs n
                    // times n checks. Songs without a match keep their previous duration.
                    for (Video song : songs) {
                        if (detail.id.equals(song.id)) {
                            song.duration = detail.duration;
                        }
                    }
                }

                addListData(songs);
                checkLoadingMoreComplete(page);

            }

            @Override
            public void onError(String message) {
                // On failure the batch is only logged and is not added to the list.
                Log.d("getDurationVideos", "can not get video detail");
            }
        });

    }

    @Override
    public void getData(final int page) {
        YoutubeApi.getVideos(nextPageToken, 30, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                final Youtube youtube = response.parse(Youtube.class);
                nextPageToken = youtube.nextPageToken;

                // Integer division drops the remainder: 95 results give 95 / 30 = 3.
                int totalPages = youtube.pageInfo.totalResults / 30;

                addListData(youtube.getVideos());
                checkLoadingMoreComplete(totalPages);

            }

            @Override
            public void onError(String message) {
                AppUtils.showMessage(self, message);
            }
        });
    }

    @Override
    public void onItemClicked(PopupMenus.MediaType mediaType, int index) {
        // Only VIDEO clicks act here: the whole list and the index go to the playback manager,
        // then the index is posted on the event bus. AUDIO clicks do nothing.
        if (mediaType == PopupMenus.MediaType.VIDEO) {
            PlaybackManager.getInstance().setVideos((ArrayList) mDatas, index);
            EventBus.getDefault().post(new PopupMenus.IntValue(index));
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        watch(position);
    }

    private void watch(int position) {
    }
}
