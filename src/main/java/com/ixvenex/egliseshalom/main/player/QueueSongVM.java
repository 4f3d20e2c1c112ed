/*
 * Shows and edits the play queue held by PlaybackManager. The list is taken once in the
 * constructor. getData runs then, on each PlaylistUpdateEvent and after a successful delete, and
 * each time it hands that same list to the adapter again instead of asking PlaybackManager anew.
 * Tapping a row moves the manager's index and posts a PlayAudioEvent. The constructor registers on
 * the default EventBus and onDestroyView unregisters, so the two must stay paired.
 */
package com.ixvenex.egliseshalom.main.player;

import android.content.Context;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.bus.events.PlaylistUpdateEvent;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.DataLoadable;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.util.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List view model showing the PlaybackManager queue, refreshed whenever a PlaylistUpdateEvent is
 * posted.
 */
public class QueueSongVM extends BaseViewModelList implements DataLoadable {
    ArrayList<Video> listData;
    public QueueSongVM(Context context) {
        super(context);
        initData();
        EventBus.getDefault().register(this);
    }
    private void initData() {

        listData= PlaybackManager.getInstance().getItems();
        getData(1);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistUpdateEvent event) {
        getData(1);
    }
    /**
     * The page argument is ignored: the whole queue is always pushed as a single page.
     */
    @Override
    public void getData(int page) {
        setListData(listData);
        checkLoadingMoreComplete(1);
    }




    @Override
    public void onClickWatch(int position) {
        PlaybackManager.getInstance().setIndex(position);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());

    }
    public void onClickShare(int position) {


    }
    @Override
    public void onClickDelete(int position) {
        // removeVideo reports whether the song could be removed; the list is refreshed only on
        // success.
        if (PlaybackManager.getInstance().removeVideo(position)) {
            AppUtils.showToast(self, R.string.removed);
            getData(1);
        }
        else  AppUtils.showToast(self, R.string.cannot_remove_this_song);
    }
}
