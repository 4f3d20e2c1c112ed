/*
 * Shows every video in a list screen: it hides the action control, titles the screen with the
 * video string and fills the recycler view from a VideoListVM, whose item data and action listener
 * feed the adapter.
 */
package com.ixvenex.egliseshalom.main.video2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListNavFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;
import com.ixvenex.egliseshalom.main.video.VideoListVM;

public class AllVideosFragment extends BaseListNavFragment {

    VideoListVM videoListVM;

    /**
     * The argument bundle is empty, since the screen needs no input.
     */
    public static AllVideosFragment newInstance() {

        Bundle args = new Bundle();
        AllVideosFragment fragment = new AllVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        setActionVisible(false);
        setTitle(R.string.video);
        // videoListVM is set in createViewModel, which must run before this method or this line
        // throws.
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_video_all, videoListVM.getListData(),
                ItemVideoVM.class, videoListVM.getActionListener()));
    }

    @Override
    protected BaseViewModel createViewModel() {
        // Kept in a field as well as returned, so initRecyclerView can read its list data and
        // action listener.
        videoListVM = new VideoListVM(context);
        return videoListVM;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMenuItemSelected(MenuItem menuItem) {

    }
}
