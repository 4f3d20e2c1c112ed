/*
 * List screen on the shared list layout: the view model is cast to BaseViewModelList, supplies the
 * RecyclerView's layout manager and gets this fragment as its data listener, whose updateItems
 * calls are passed to the adapter.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.listener.DataListener;

import java.util.List;

public abstract class BaseListFragment extends BaseBindingFragment implements DataListener {

    public RecyclerView       recyclerView;
    protected BaseViewModelList listViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout._base_list;
    }

    protected abstract void initRecyclerView(RecyclerView recyclerView);

    /**
     * bindViewModel runs before initViews in onViewCreated, so listViewModel is already set here.
     */
    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_data);
        recyclerView.setLayoutManager(listViewModel.getLayoutManager());
        initRecyclerView(recyclerView);
    }

    @Override
    protected void bindViewModel() {
        listViewModel = (BaseViewModelList) viewModel;
        listViewModel.setDataListener(this);
        binding.setVariable(1, listViewModel);
    }

    /**
     * The adapter set in initRecyclerView must be a BaseAdapter, or this cast throws.
     */
    @Override
    public void updateItems(List<?> items, boolean insert) {
        ((BaseAdapter) recyclerView.getAdapter()).updateItems(items, insert);
    }
}
