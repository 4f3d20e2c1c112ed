/*
 * Shows the videos matching a keyword. newInstance stores the keyword in the arguments, and
 * createViewModel passes those arguments to a new SearchVM. initRecyclerView adapts SearchVM's
 * list with item_song rows backed by ItemSongsVM.
 */
package com.ixvenex.egliseshalom.main.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListNavFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;
import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

/**
 * The videos matching a keyword, rows of ItemSongsVM reporting to SearchVM.
 */
public class SearchFragment extends BaseListNavFragment {

    private SearchVM searchVM;

    public static SearchFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        // Kept in the arguments under "KEY_SEARCH", so the keyword is still there when the
        // fragment is re-created.
        args.putString("KEY_SEARCH", keyword);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        setActionVisible(false);
        setTitle(R.string.search);
        // ItemSongsVM casts this listener to DataLoadable on click, so searchVM must implement it
        // for taps to work.
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_song, searchVM.getListData(),
                ItemSongsVM.class, searchVM));
    }

    @Override
    protected BaseViewModel createViewModel() {
        // getArguments is the bundle built in newInstance, holding the keyword.
        searchVM = new SearchVM(context, getArguments());
        return searchVM;
    }

    @Override
    protected void initData() {
    }
}
