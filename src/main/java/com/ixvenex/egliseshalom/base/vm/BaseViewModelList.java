package com.ixvenex.egliseshalom.base.vm;

import android.content.Context;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvenex.egliseshalom.listener.DataListener;
import com.ixvenex.egliseshalom.listener.ItemListener;
import com.ixvenex.egliseshalom.listener.LayoutProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of a list screen. mDatas is the list the adapter shows; isDataAvailable is the
 * visibility of the list container (GONE while the list is empty).
 */
public class BaseViewModelList extends BaseViewModel implements ItemListener, LayoutProvider {

    /**
     * Starts VISIBLE before any data. The first update sets GONE if the list is still empty.
     */
    public final ObservableInt isDataAvailable = new ObservableInt(View.VISIBLE);
    protected ArrayList<Object> mDatas = new ArrayList<>();
    /**
     * Stays false until checkLoadingMoreComplete has counted totalPages pages.
     */
    protected boolean loadingMoreComplete;
    private int loadedPages;
    private DataListener dataListener;

    public BaseViewModelList(Context context) {
        super(context);
    }

    /**
     * The bundle holds the screen's arguments, which the subclass reads.
     */
    public BaseViewModelList(Context context, Bundle bundle) {
        super(context);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public List<Object> getListData() {
        return mDatas;
    }

    /**
     * The model itself receives row clicks, and rows cast it to the listener type they need.
     */
    public ItemListener getActionListener() {
        return this;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(self);
    }

    public void onItemClicked(View view, int position) {
    }

    /**
     * Replaces all rows and reports the whole list with insert false. An empty items list hides
     * the container.
     */
    public void setListData(List<?> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataChanged(false);
    }

    /**
     * Appends the items, then reports only those to the listener.
     */
    public void addListData(List<?> items) {
        mDatas.addAll(items);
        // Only the new items are reported, but visibility is still computed from the whole list.
        updateItems(items, true);
    }

    public void notifyDataChanged(boolean insert) {
        updateItems(mDatas, insert);
    }

    /**
     * Counts one more loaded page; loading more is complete once totalPages pages are loaded.
     */
    public void checkLoadingMoreComplete(int totalPages) {
        // Pre-increment, so the first call counts page 1 and checkLoadingMoreComplete(1) completes
        // at once. With totalPages 3 it completes on the third call.
        loadingMoreComplete = ++loadedPages >= totalPages;
    }

    /**
     * Visibility is set before the listener hears, so it always matches mDatas. Without a
     * listener, only visibility changes.
     */
    private void updateItems(List<?> items, boolean insert) {
        isDataAvailable.set(mDatas.isEmpty() ? View.GONE : View.VISIBLE);
        if (dataListener != null) {
            dataListener.updateItems(items, insert);
        }
    }
}
