/*
 * Maps the live screen's layout to a RecyclerView field and holds a LiveVM variable. The variable
 * is only stored, and executeBindings only clears the dirty flags, so binding changes no view. The
 * list field is the part callers use.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.live.LiveVM;

public class FragmentLiveBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is looked up by id, into slot 1. The root comes from its tag in
        // slot 0.
        sViewsWithIds.put(R.id.rcv_data, 1);
    }

    public final RecyclerView rcvData;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 is set by a LiveVM change, bit 2 by invalidateAll. The initial -1 marks every bit.
     */
    private long dirtyFlags = -1L;

    public FragmentLiveBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, which onFieldChange reads as local id 0.
        super(bindingComponent, root, 1);

        Object[] objects = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);

        rcvData = (RecyclerView) objects[1];

        setRootTag(root);
        invalidateAll();
    }

    public static FragmentLiveBinding bind(View view, DataBindingComponent component) {
        // A view from any other layout is rejected before its children are cast.
        if (!"layout/fragment_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentLiveBinding(component, view);
    }

    private boolean onChangeLiveVm(LiveVM live, int fieldID) {
        // Only field id 0 marks bit 1. Since setLiveVm registers nothing, no listener in the shown
        // code calls this.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private LiveVM liveVm;

    @Override
    public boolean setVariable(int variableID, Object variableObject) {
        boolean result = true;

        switch (variableID) {
            case 1:
                setLiveVm((LiveVM) variableObject);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    public void setLiveVm(LiveVM newObject) {
        // The value is stored with no registration, no dirty bit and no rebind request, so setting
        // it triggers no view update.
        liveVm = newObject;
    }

    @Override
    protected boolean onFieldChange(int localID, Object object, int fieldID) {
        switch (localID) {
            case 0:
                return onChangeLiveVm((LiveVM) object, fieldID);
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock. With no bound views, nothing else happens
        // in this pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until the first executeBindings pass clears the
            // flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone replaces any pending bits. The rebind then clears it without touching a
            // view.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
