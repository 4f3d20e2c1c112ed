/*
 * RecyclerView adapter that builds a new item view model on every bind by reflection: each row's
 * item and position go to the given class's (Context, Object, int) constructor, the optional
 * ItemListener is attached, and the result is set into the row's binding. Every row uses the same
 * layout, and the adapter reads the caller's list directly, so callers change that list and then
 * call updateItems.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvenex.egliseshalom.base.vm.BaseItemViewModel;
import com.ixvenex.egliseshalom.listener.ItemListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ViewModelAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in, not a copy; getItemCount and bindItem read it
     * directly.
     */
    private List                  items;
    private Constructor<?>        itemViewModelConstructor;
    private int                   layoutId;
    private ItemListener          itemListener;
    /**
     * Holds only the view model made by the latest bind.
     */
    private BaseItemViewModel     itemViewModel;

    public ViewModelAdapter(Context context, int layoutId, List<?> items, Class itemViewModelClass) {
        super(context);
        this.items = items;
        this.layoutId = layoutId;

        // getConstructor matches only public constructors with exactly these parameter types, so
        // one declared with a narrower item type is not found.
        try {
            // If the constructor is missing, itemViewModelConstructor stays null, and binding a row
            // will then throw NullPointerException.
            itemViewModelConstructor = itemViewModelClass.getConstructor(Context.class, Object.class, int.class);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }

    }

    public ViewModelAdapter(Context context,int layoutId, List<?> items, Class itemViewModelClass,
                            ItemListener itemListener) {
        this(context,layoutId,items,itemViewModelClass);
        this.itemListener = itemListener;
    }

    public void bindItem(BindingViewHolder holder, int position) {
        Object item = items.get(position);
        // A null item is skipped, so the holder keeps the binding of whatever row it showed
        // before.
        if (item != null) {
            try {
                itemViewModel = (BaseItemViewModel) itemViewModelConstructor.newInstance(context, item, position);
                if (itemListener != null){
                    itemViewModel.setListener(itemListener);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // After a failed construction this binds the view model left from the previous bind,
            // or null on the first.
            holder.bind(itemViewModel);
        }
    }

    public BaseAdapter.BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates layoutId.
        return new BindingViewHolder(createBinding(parent, layoutId));
    }

    @Override
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void insertItems(List<?> items) {
        // The new items were already appended: if the list grew from 10 to 15, the range starts at
        // 10.
        int positionStart = this.items.size() - items.size();
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public void replaceItems(List<?> items) {
        // The argument is ignored; all rows rebind from the current contents of the shared list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BindingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BaseAdapter.BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }



}
