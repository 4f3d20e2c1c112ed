/*
 * Shows a video home screen: a horizontal row of videos fetched from the YouTube API, a label that
 * opens the full video list in an overlaid frame, and a header card that opens a shop link. The
 * fetched list is kept in videos and used again when an item is tapped, so playback starts from
 * the same list the row shows. The fetch starts from initViews through setListeners, after the
 * views it fills are found.
 */
package com.ixvenex.egliseshalom.main.video2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.BackListener;
import com.ixvenex.egliseshalom.listener.VideoItemListener;
import com.ixvenex.egliseshalom.api.YoutubeApi;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.util.AppUtils;
import com.ixvenex.egliseshalom.player.PlaybackManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoHomeFragment extends BaseFragment implements View.OnClickListener, VideoItemListener {

    private RecyclerView recyclerVideos;
    private TextView allVideosLabel;
    private FrameLayout contentFrame;
    private CardView headerCard;
    /**
     * Null until the fetch succeeds; item taps can only arrive after that, because the adapter is
     * set in the same step.
     */
    private ArrayList<Video> videos;


    public static VideoHomeFragment newInstance() {

        Bundle args = new Bundle();
        VideoHomeFragment fragment = new VideoHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    protected void initViews(View view) {
        recyclerVideos = (RecyclerView) view.findViewById(R.id.rcv_videos);
        headerCard = (CardView) view.findViewById(R.id.card_header);
        allVideosLabel = (TextView) view.findViewById(R.id.tv_all_videos);
        contentFrame = (FrameLayout) view.findViewById(R.id.content_video_second);
        // Horizontal layout, so the fetched videos scroll sideways in one row.
        recyclerVideos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        allVideosLabel.setOnClickListener(this);
        headerCard.setOnClickListener(this);
        // Starts the network fetch here, once recyclerVideos exists for the callback to fill.
        setListeners();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        YoutubeApi.getVideos("", 5, new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(final ApiResponse response) {
                // new Handler() binds to the looper of the thread calling onSuccess, so parsing
                // and adapter setup run as a later message on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Youtube channel = response.parse(Youtube.class);
                        videos = channel.getVideos();
                        ViewModelAdapter adapter = new ViewModelAdapter(context, R.layout.item_video_home, videos, ItemVideoVM.class);
                        adapter.setItemListener(VideoHomeFragment.this);
                        recyclerVideos.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the row stays without an adapter and the message is only shown to the
                // user.
                AppUtils.showMessage(context, errorMessage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the stored fields.
        if (view == allVideosLabel) {
            openAllVideos();
        } else if (view == headerCard) {
            AppUtils.openLink(context, getString(R.string.shop_link));
        }
    }

    private void openAllVideos() {
        // The frame is shown before the fragment is placed in it, and is hidden again by the back
        // listener.
        contentFrame.setVisibility(View.VISIBLE);
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final AllVideosFragment fragment = AllVideosFragment.newInstance();
        fragment.setBackListener(new BackListener() {
            @Override
            public void onBack() {
                // On back, the fragment is removed in a transaction of its own, and then the
                // frame is hidden.
                getFragmentManager().beginTransaction().remove(fragment).commit();
                contentFrame.setVisibility(View.GONE);
            }
        });
        transaction.replace(R.id.content_video_second, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClicked(PopupMenus.MediaType type, int position) {
        // Audio items are ignored; any other type starts playback of the whole row at the tapped
        // index and posts that index on the event bus.
        if (type != PopupMenus.MediaType.AUDIO) {
            PlaybackManager.getInstance().setVideos(videos, position);
            EventBus.getDefault().post(new PopupMenus.IntValue(position));
        }
    }
}
