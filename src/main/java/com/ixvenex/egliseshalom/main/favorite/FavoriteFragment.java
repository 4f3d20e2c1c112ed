/*
 * Shows the favorite rows in a RecyclerView. createViewModel builds the FavoriteVM and stores it
 * in favoriteVM. initRecyclerView then wraps that view model's list in a ViewModelAdapter, using
 * item_song rows backed by ItemFavoriteVM and favoriteVM as the row listener. initRecyclerView
 * reads favoriteVM, so it depends on createViewModel having run first.
 */
package com.ixvenex.egliseshalom.main.favorite;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseListNavFragment;
import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;

/**
 * The stored favorites, rows of ItemFavoriteVM reporting to FavoriteVM.
 */
public class FavoriteFragment extends BaseListNavFragment {

    private FavoriteVM favoriteVM;

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Hides the header action and titles the screen before attaching the adapter.
        setActionVisible(false);
        setTitle(R.string.favorites);
        recyclerView.setAdapter(new ViewModelAdapter(context, R.layout.item_song, favoriteVM.getListData(),
                ItemFavoriteVM.class, favoriteVM));
    }

    @Override
    protected BaseViewModel createViewModel() {
        favoriteVM = new FavoriteVM(context);
        return favoriteVM;
    }

    @Override
    protected void initData() {
    }
}
