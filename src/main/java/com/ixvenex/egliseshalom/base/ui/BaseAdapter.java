/*
 * Shared base for the app's data-binding RecyclerView adapters: it inflates row bindings, wraps
 * them in BindingViewHolder, and routes updateItems to the subclass's insert or replace
 * notification.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixvenex.egliseshalom.base.vm.BaseItemViewModel;
import com.ixvenex.egliseshalom.listener.ItemListener;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.BindingViewHolder> {
    protected Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    protected ViewDataBinding createBinding(ViewGroup parent, int layoutId) {
        // attachToParent is false because RecyclerView adds the row view itself.
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
    }

    /**
     * Does nothing here; adapters that deliver item events override it.
     */
    public void setItemListener(ItemListener itemListener) {
    }

    public abstract void insertItems(List<?> items);

    public abstract void replaceItems(List<?> items);

    public void updateItems(List<?> items, boolean insert) {
        if (insert)
            insertItems(items);
        else
            replaceItems(items);
    }

    /**
     * An inner, non-static class, so each holder is tied to an adapter instance; bind swaps the
     * row's view model, and data binding refreshes the views from it.
     */
    public class BindingViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BaseItemViewModel item) {
            // Binding variable id 1 holds the item view model
            binding.setVariable(1, item);
        }
    }
}
