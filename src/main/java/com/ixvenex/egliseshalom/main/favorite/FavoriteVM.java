/*
 * Backs the favorites list: it loads saved videos from FavoriteStore off the main thread, feeds
 * them into the inherited list data, and turns item taps into playback, queueing and deletion. The
 * field list and the inherited mDatas both hold the loaded videos and are changed together, so a
 * position from the view indexes both. Loading starts in the constructor, so list stays null until
 * the background load finishes.
 */
package com.ixvenex.egliseshalom.main.favorite;

import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.data.FavoriteStore;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.DataLoadable;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.util.AlertHelper;
import com.ixvenex.egliseshalom.util.AppUtils;
import com.ixvenex.egliseshalom.model.Video;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteVM extends BaseViewModelList implements DataLoadable {

    /**
     * Assigned on the background thread by the load and null until the first load completes.
     */
    ArrayList<Video> list;

    public FavoriteVM(Context context) {
        super(context);
        getData(1);
    }

    private void clearAll() {

        // Nothing is asked or cleared while the list is empty or not yet loaded.
        if (list != null && list.size() > 0) {
            AlertHelper.showConfirmDialog(self, R.string.confirm_delete, new AlertHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The store, the view data and the cached list are all emptied before the
                    // refresh, so none keeps stale entries.
                    FavoriteStore.clearAll();
                    mDatas.clear();
                    list.clear();
                    notifyDataChanged(false);
                    AppUtils.showMessageRes(self, R.string.deleted);
                }
            });
        }
    }

    private void playAll() {
        PlaybackManager.getInstance().playVideos(list);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());
    }

    /**
     * Ignores page and reads every favorite at once, then reports loading complete for page 1.
     */
    @Override
    public void getData(int page) {
        new AsyncTask() {

            protected ArrayList<Video> loadFavorites(String... params) {
                // Runs inside doInBackground, so the store read stays off the main thread; the
                // field is set here as a side effect.
                list = FavoriteStore.getAll();
                return list;
            }

            protected void showFavorites(ArrayList<Video> result) {
                super.onPostExecute(result);
                addListData(result);
                checkLoadingMoreComplete(1);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return loadFavorites((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                showFavorites((ArrayList<Video>) o);

            }
            // A String[] is passed so the cast in doInBackground holds
        }.execute(new String[]{""});
    }

    @Override
    public void onClickWatch(int position) {
        // The whole list goes to the player, with the tapped index as the start point.
        PlaybackManager.getInstance().setVideos(list, position);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());
    }

    public void onClickAddToQueue(int position) {
        if (list != null) {
            PlaybackManager.getInstance().addVideo(list.get(position));
            AppUtils.showMessageRes(self, R.string.added_to_queue);
        }
    }

    public void onClickShare(int position) {

    }

    @Override
    public void onClickDelete(int position) {
        // The id is read before removal; removing the same index from mDatas and list keeps the
        // two aligned.
        FavoriteStore.removeFavorite(((Video) mDatas.get(position)).id);
        mDatas.remove(position);
        list.remove(position);
        notifyDataChanged(false);
        AppUtils.showMessageRes(self, R.string.deleted);

    }

    @Override
    public void onItemClicked(View view, int position) {
        onClickWatch(position);
    }

    public void onMenuItemClick(MenuItem item) {
        item.getItemId();
    }
}
