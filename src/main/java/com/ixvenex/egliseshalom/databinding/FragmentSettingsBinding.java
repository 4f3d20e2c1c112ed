/*
 * Maps the settings layout to a Switch field and holds a SettingsVM variable. The variable is only
 * stored, and executeBindings does nothing but reset the dirty flags, so binding updates no view.
 * Callers work with the switch field directly.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.settings.SettingsVM;

public class FragmentSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The switch is found by id and placed in slot 1. The root LinearLayout is slot 0, found
        // through its tag.
        sViewsWithIds.put(R.id.sw_keep_screen, 1);
    }

    public final Switch swKeepScreen;
    private final LinearLayout rootLayout;
    /**
     * Bit 1 means the view model changed and bit 2 means invalidateAll. -1 starts with every bit
     * set.
     */
    private long dirtyFlags = -1L;

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observable slot, local id 0, for the settings view model.
        super(bindingComponent, root, 1);

        Object[] objects = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);

        swKeepScreen = (Switch) objects[1];

        setRootTag(root);
        invalidateAll();
    }

    public static FragmentSettingsBinding bind(View view, DataBindingComponent component) {
        // The check makes sure the root was inflated from the settings layout before the switch
        // cast runs.
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FragmentSettingsBinding(component, view);
    }

    private boolean onChangeSettingsVm(SettingsVM settingsVm, int fieldID) {
        // Field id 0 sets bit 1 and returns true. Other ids are ignored.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private SettingsVM settingsVm;

    @Override
    public boolean setVariable(int variableID, Object variableObject) {
        boolean result = true;

        switch (variableID) {
            case 1:
                setSettingsVm((SettingsVM) variableObject);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    public void setSettingsVm(SettingsVM newObject) {
        // Assignment only: no listener is registered and no rebind is requested, so the view does
        // not react.
        settingsVm = newObject;
    }

    @Override
    protected boolean onFieldChange(int localID, Object object, int fieldID) {
        switch (localID) {
            case 0:
                return onChangeSettingsVm((SettingsVM) object, fieldID);
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and the flags are cleared under the instance lock. The snapshot is
        // not used for any view.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This returns true until a pass runs, for example right after the constructor's
            // invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll overwrites the flags with bit 2 and then asks for a rebind.
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
