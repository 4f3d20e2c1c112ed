/*
 * Shows the playing queue. createViewModel builds the QueueSongVM and keeps it in queueSongVM.
 * initRecyclerView then adapts its list with item_song_queue rows backed by ItemSongQueueVM, with
 * queueSongVM as the row listener. initRecyclerView reads queueSongVM, so createViewModel must run
 * first.
 */
package com.ixvenex.egliseshalom.main.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListNavFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;

/**
 * The playlist being played, rows of ItemSongQueueVM reporting to QueueSongVM.
 */
public class QueueFragment extends BaseListNavFragment {

    private QueueSongVM queueSongVM;

    public static QueueFragment newInstance() {
        QueueFragment fragment = new QueueFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Hides the header action and titles the screen before the adapter is attached.
        setActionVisible(false);
        setTitle(R.string.queue);
        // Rows report their clicks to queueSongVM, which is the same object that owns the list.
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_song_queue, queueSongVM.getListData(),
                ItemSongQueueVM.class, queueSongVM));
    }

    @Override
    protected BaseViewModel createViewModel() {
        queueSongVM = new QueueSongVM(context);
        return queueSongVM;
    }

    @Override
    protected void initData() {
    }
}
