/*
 * Binds a list layout to a BaseViewModelList and shows or hides the container from the view
 * model's isDataAvailable value. Changes from either observable, the view model or its value, come
 * in through onFieldChange and set bits in dirtyFlags. A rebind then runs executeBindings, which
 * takes and clears those bits under the lock, re-reads the value and re-registers on it. The
 * instance's lock guards every read and write of dirtyFlags.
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

public class BaseListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views found by id to slots 2 and 3 of the mapped view array. Slots 0 and 1 come from
     * the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rcv_data, 2);
        sViewsWithIds.put(R.id.tv_no_data, 3);
    }

    public final RecyclerView rcvData;
    private final RelativeLayout relativeRoot;
    private final LinearLayout linearContainer;
    public final TextViewRegular tvNoData;
    /**
     * Bit 1 marks a dataAvailable change, bit 2 a view model change, and bit 4 invalidateAll.
     * Starting at -1 sets every bit.
     */
    private long dirtyFlags = -1L;

    public BaseListBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves observable slot 0 for dataAvailable and slot 1 for the view model.
        super(bindingComponent, root, 2);
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        relativeRoot = (RelativeLayout) objects[0];
        // Clearing the tags keeps binding tags from staying on the views after mapping.
        relativeRoot.setTag(null);

        linearContainer = (LinearLayout) objects[1];
        linearContainer.setTag(null);

        rcvData = (RecyclerView) objects[2];
        tvNoData = (TextViewRegular) objects[3];

        setRootTag(root);
        invalidateAll();
    }

    public static BaseListBinding bind(View view, DataBindingComponent component) {
        // Only a view inflated from the matching layout carries this tag. Any other root is
        // rejected before mapping.
        if (!"layout/_base_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BaseListBinding(component, view);
    }

    private boolean onChangeDataAvailable(ObservableInt dataAvailable, int fieldID) {
        // Only field id 0 marks the binding dirty. Any other id returns false and is ignored.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(BaseViewModelList viewModel, int fieldID) {
        // When the view model reports a change to all its fields, bit 2 is set so the next pass
        // reads isDataAvailable again.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private BaseViewModelList viewModel;

    @Override
    public boolean setVariable(int variableID, Object variableObject) {
        boolean result = true;
        switch (variableID) {
            case 1:
                setViewModel((BaseViewModelList) variableObject);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public void setViewModel(BaseViewModelList newObject) {
        // Registering in slot 1 lets the view model's own notifications reach onFieldChange.
        updateRegistration(1, newObject);
        viewModel = newObject;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        // Passing 1 reports the change under the same variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localID, Object object, int fieldID) {
        boolean result = false;
        switch (localID) {
            case 0:
                result = onChangeDataAvailable((ObservableInt) object, fieldID);
                break;
            case 1:
                result = onChangeViewModel((BaseViewModelList) object, fieldID);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int linearContainerVisibility = 0;
        ObservableInt dataAvailable = null;
        // Copying the field keeps this pass on one view model even if setViewModel runs meanwhile.
        BaseViewModelList viewModel = this.viewModel;

        // The mask 7 covers all three bits. For example, after the constructor dirtyFlags is 4,
        // and 4 & 7 = 4, so the pass runs.
        if ((dirtyFlags & 7L) != 0L) {
            if (viewModel != null) {
                dataAvailable = viewModel.isDataAvailable;
            }

            // This moves the slot 0 listener onto the current value, or drops it when the value is
            // null, so a replaced ObservableInt stops driving the view.
            updateRegistration(0, dataAvailable);

            if (dataAvailable != null) {
                // The int is handed straight to setVisibility, so it must hold a View visibility
                // constant. With no view model it stays 0, which is VISIBLE.
                linearContainerVisibility = dataAvailable.get();
            }
        }

        if ((dirtyFlags & 7L) != 0L) {
            linearContainer.setVisibility(linearContainerVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 4 wipes the other bits, and the next pass still re-reads
            // everything.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
