/*
 * Shows LiveVM's entries in fragment_live instead of the base layout. Rows use item_row_live
 * backed by ItemLiveVM, and the view model itself is the row listener.
 */
package com.ixvenex.egliseshalom.main.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;

/**
 * The Live tab: the list of LiveVM in fragment_live.
 */
public class LiveFragment extends BaseListFragment {

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Overrides the base list layout so the Live tab gets its own screen layout.
        return R.layout.fragment_live;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // ItemLiveVM casts this listener to VideoItemListener on every click, so listViewModel
        // must implement it.
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_row_live, listViewModel.getListData(),
                ItemLiveVM.class, listViewModel));
    }

    @Override
    protected BaseViewModel createViewModel() {
        return new LiveVM(context);
    }

    @Override
    protected void initData() {
    }
}
