/*
 * Drives the now-playing screen's buttons from the track that PlaybackManager reports as current.
 * Each PlaybackUpdateEvent re-reads that track, looks up its favorite state and calls
 * notifyChange, so bound getters such as getImage are read again. The instance registers on the
 * default EventBus when it is built and must reach onDestroyView to be unregistered. Favorite,
 * download and share act on the track cached by the last event.
 */
package com.ixvenex.egliseshalom.main.player;

import android.content.Context;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;
import com.ixvenex.egliseshalom.bus.events.PlaybackUpdateEvent;
import com.ixvenex.egliseshalom.data.FavoriteStore;
import com.ixvenex.egliseshalom.download.DownloadManager;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.util.AlertHelper;
import com.ixvenex.egliseshalom.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NowPlayingVM extends BaseViewModel {
    /**
     * Holds a drawable resource id rather than a flag, so the layout can bind the favorite icon
     * straight to it.
     */
    public  ObservableInt favoriteImageState=new ObservableInt();
    /**
     * Cached favorite state; onClickFavorite toggles from it without asking FavoriteStore again,
     * so checkItem must refresh it whenever the track changes.
     */
    boolean isFavorited;
    Video item;
     public   NowPlayingVM( Context context) {
        super(context);
         EventBus.getDefault().register(this);
    }
    private void checkFavoriteImage() {
        if (isFavorited) favoriteImageState.set(R.drawable.ic_favorited_24dp);
        else favoriteImageState.set(R.drawable.ic_favorite_border_24dp);

    }
    private void checkItem() {
        // item stays null until the first PlaybackUpdateEvent arrives, so the click handlers can run
        // before any video is known.
        item=PlaybackManager.getInstance().getCurrent();
        // Throws if getCurrent returns null, since item.id is read without a check.
        isFavorited= FavoriteStore.isFavorite(item.id);
        checkFavoriteImage();
    }
    @Override
    public void getData(int page) {

    }
    public void onClickDownload(View view) {
        AlertHelper.showConfirmDialog(self, R.string.confirm_download, new AlertHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                DownloadManager.getInstance(self).download(item);
            }
        });
    }
    public void onClickActionMore(View view) {

    }
    public void onClickAddTolist(View view) {

    }
    public void onClickInfor(View view) {
        Bundle args = new Bundle();
        args.putParcelable("PREF_KEY_OBJECT", item);

    }
    public void onClickShare(View view) {
        if (item!=null) AppUtils.shareText(self, item.title);
    }

    /**
     * Before the first playback event, item is null and the image binding gets an empty string.
     */
    public String getImage() {
        return item!=null?item.image:"";
    }

    public void onClickFavorite(View v) {
        if (!isFavorited) {
            FavoriteStore.addFavorite(item);
            isFavorited=true;
            AppUtils.showToast(self, R.string.favorited);

        } else {
            FavoriteStore.removeFavorite(item.id);
            isFavorited=false;
            AppUtils.showToast(self, R.string.unfavorite);
        }
        checkFavoriteImage();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * MAIN thread mode delivers the event on the UI thread, so the observable and notifyChange can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackUpdateEvent event) {
        checkItem();
        notifyChange();
    }
}
