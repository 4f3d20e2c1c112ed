/*
 * Lists the posts held by a LatestVM. createViewModel returns a new LatestVM, and initRecyclerView
 * adapts the base class's listViewModel list with item_news_feed rows backed by ItemNewsFeedVM.
 */
package com.ixvenex.egliseshalom.main.feed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;

/**
 * The Latest tab: the page's posts.
 */
public class LatestFragment extends BaseListFragment {

    public static LatestFragment newInstance() {
        LatestFragment fragment = new LatestFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // No row listener is passed, since ItemNewsFeedVM handles its own click by opening the
        // link.
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_news_feed, listViewModel.getListData(),
                ItemNewsFeedVM.class));
    }

    @Override
    protected BaseViewModel createViewModel() {
        return new LatestVM(context);
    }

    @Override
    protected void initData() {
    }
}
