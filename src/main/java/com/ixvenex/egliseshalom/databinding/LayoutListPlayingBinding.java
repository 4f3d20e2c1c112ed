/*
 * Binds a list screen layout to a BaseViewModelList, showing or hiding the data container
 * according to the model's isDataAvailable value. Two observable slots are tracked. Slot 1 is the
 * list model set by setList, and slot 0 is its isDataAvailable ObservableInt, which
 * executeBindings registers again on each pass, so swapping the list also swaps which
 * ObservableInt is watched. Each source sets its own dirty bit and invalidateAll sets a third, and
 * any of the three triggers the visibility update. The recycler view and the no-data text are
 * found by id and exposed as fields; nothing here binds them.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.widgets.textview.TextViewRegular;

public class LayoutListPlayingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Neither id has a binding expression, so mapBindings places them at indexes 2 and 3.
        sViewsWithIds.put(R.id.rcv_data, 2);
        sViewsWithIds.put(R.id.tv_no_data, 3);
    }
    public final TextViewRegular noDataText;
    public final RecyclerView recyclerView;
    /**
     * Bit values: 1 means isDataAvailable changed, 2 means the list changed and 4 means a full
     * invalidate. The starting -1 is replaced by 0x4 in the constructor.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final LinearLayout dataLayout;
    private BaseViewModelList list;

    public LayoutListPlayingBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for isDataAvailable and 1 for the list.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.dataLayout = ((LinearLayout) bindings[1]);
        this.dataLayout.setTag(null);
        this.recyclerView = ((RecyclerView) bindings[2]);
        // These two views were found by id, so there is no tag to clear.
        this.noDataText = ((TextViewRegular) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }
    public static LayoutListPlayingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_list_playing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListPlayingBinding(bindingComponent, view);
    }
    /**
     * Runs when the watched ObservableInt reports a change; field id 0 sets bit value 1.
     */
    private boolean onChangeIsDataAvailable(ObservableInt IsDataAvailable, int fieldId) {
        switch (fieldId) {
            // 0: the observed value changed
            case 0:
                synchronized(this) {
                        dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }
    /**
     * Runs when the list model itself reports a change; field id 0 sets bit value 2.
     */
    private boolean onChangeList(BaseViewModelList List, int fieldId) {
        switch (fieldId) {
            // 0: any property of the list model changed
            case 0:
                synchronized(this) {
                        dirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    public void setList(BaseViewModelList List) {
        // Uses slot 1. Slot 0 is left to executeBindings, because the ObservableInt to watch
        // depends on which list is set.
        updateRegistration(1, List);
        this.list = List;
        synchronized(this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 1: the "list" variable
            case 1 :
                setList((BaseViewModelList) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsDataAvailable((ObservableInt) object, fieldId);
            case 1 :
                return onChangeList((BaseViewModelList) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.ixvenex.egliseshalom.base.vm.BaseViewModelList list = this.list;
        int listIsDataAvailableGet = 0;
        ObservableInt listIsDataAvailable = null;

        // Mask 0x7 covers all three bits. Example: setList on a fresh binding gives 0x4 | 0x2 =
        // 0x6, which passes, so isDataAvailable is read and registered.
        if ((dirtyFlags & 0x7L) != 0) {
                if (list != null) {
                    // read list.isDataAvailable
                    listIsDataAvailable = list.isDataAvailable;
                }
            // Called even when the value is null, which drops the listener on the previous list's
            // ObservableInt. Without this call the binding would keep reacting to an old list and
            // miss changes on the new one.
            updateRegistration(0, listIsDataAvailable);

            // With no list or no ObservableInt the value stays 0, which is View.VISIBLE, so the
            // data layout is shown.
            if (listIsDataAvailable != null) {
                // read list.isDataAvailable.get(), used directly as the visibility value
                listIsDataAvailableGet = listIsDataAvailable.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The int is applied as is, so the model must store one of the View visibility
            // constants in it.
            this.dataLayout.setVisibility(listIsDataAvailableGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with the full-invalidate
                // bit.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
