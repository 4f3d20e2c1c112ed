/*
 * Ties the navigation list layout to a BaseViewModelList so that the container's visibility
 * follows the view model's isDataAvailable int. Observable slot 0 watches that int and slot 1 the
 * view model. Their changes set bits in dirtyFlags through onFieldChange. A rebind runs
 * executeBindings, which takes and clears the bits under the instance lock, then reads the value
 * again, moves the slot 0 listener to it and applies it.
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

public class BaseListFragmentNavBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids of the RecyclerView and the empty-state text map to array slots 2 and 3, after the
     * two tagged layouts.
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
     * Bits: 1 for the data value, 2 for the view model, 4 for invalidateAll. The initial -1 marks
     * everything dirty.
     */
    private long dirtyFlags = -1L;

    public BaseListFragmentNavBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots are reserved: slot 0 for the data value and slot 1 for the view
        // model.
        super(bindingComponent, root, 2);
        // The 4 sizes the array for the root, the container and the two views found by id.
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        relativeRoot = (RelativeLayout) objects[0];
        relativeRoot.setTag(null);
        linearContainer = (LinearLayout) objects[1];
        linearContainer.setTag(null);

        rcvData = (RecyclerView) objects[2];
        tvNoData = (TextViewRegular) objects[3];

        setRootTag(root);
        invalidateAll();
    }

    public static BaseListFragmentNavBinding bind(View view, DataBindingComponent component) {
        // The tag check guards against binding a view from another layout, whose views would not
        // match the expected casts.
        if (!"layout/_base_list_fragment_nav_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BaseListFragmentNavBinding(component, view);
    }

    private boolean onChangeDataAvailable(ObservableInt dataAvailable, int fieldID) {
        // Field id 0 sets bit 1 and reports the change as handled. Other ids return false.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(BaseViewModelList viewModel, int fieldID) {
        // A whole view model change sets bit 2, so the data field is fetched again and
        // re-registered.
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
        // Registering before storing means the old view model's listener is removed and the new
        // one's added in slot 1.
        updateRegistration(1, newObject);
        viewModel = newObject;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        // The rebind is requested even if the same view model is set again, because bit 2 is
        // always set.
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
                result = onChangeViewModel((BaseViewModelList) object,
                        fieldID);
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
        // Taking a local copy keeps the pass working on one view model, even if another thread
        // swaps it.
        BaseViewModelList viewModel = this.viewModel;

        if ((dirtyFlags & 7L) != 0L) {
            if (viewModel != null) {
                dataAvailable = viewModel.isDataAvailable;
            }

            // Passing null here removes the listener when there is no view model or no data value.
            updateRegistration(0, dataAvailable);

            if (dataAvailable != null) {
                // With no view model the visibility stays 0, so the container is shown. Otherwise
                // the int is used as the visibility constant.
                linearContainerVisibility = dataAvailable.get();
            }
        }

        // Any of bits 1, 2 or 4 triggers the visibility update. For example, after setViewModel,
        // dirtyFlags is 2 and 2 & 7 = 2.
        if ((dirtyFlags & 7) != 0) {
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
            // This replaces the flags with bit 4 alone, and that bit is enough to run a full pass.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
