/*
 * Binds one live-item card layout to an ItemLiveVM by copying the model's title and visibility
 * into the views and routing taps on the card and its action image to the model. The constructor
 * takes the card, two text views and two images from the inflated tree. setVm, or setVariable,
 * stores the model, listens for its changes and marks the binding dirty. When the data binding
 * framework runs executeBindings, it reads the model once and pushes the values and two cached
 * click listeners into the views. The dirtyFlags field, guarded by this object's monitor, is the
 * state shared by the setters, the change callbacks and the rebind pass.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.live.ItemLiveVM;

public class ItemRowLiveBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings places views that have an id but no binding expression at the index given here,
     * so imgRedRound lands in slot 4 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgRedRound, 4);
    }
    public final ImageView actionImage;
    public final TextView titleText;
    public final CardView rootCard;
    public final ImageView redRoundImage;
    /**
     * Bit value 1 means the model changed and 2 means a full invalidate. The starting -1 is
     * replaced with 0x2 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    public final TextView visibleText;
    private ItemLiveVM vm;

    public ItemRowLiveBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument is the number of observable slots this binding watches; slot 0 holds
        // the view model.
        super(bindingComponent, root, 1);
        // 5 is the size of the returned array, indexes 0 to 4, one per view the layout exposes.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootCard = ((CardView) bindings[0]);
        // Clearing the tag removes the marker mapBindings used to find the view. redRoundImage was
        // found by id, so it has no such tag and is left alone.
        this.rootCard.setTag(null);
        this.actionImage = ((ImageView) bindings[2]);
        this.actionImage.setTag(null);
        this.redRoundImage = ((ImageView) bindings[4]);
        this.visibleText = ((TextView) bindings[3]);
        this.visibleText.setTag(null);
        this.titleText = ((TextView) bindings[1]);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces a first bind pass, so the views start from the null-model state even if setVm is
        // never called.
        invalidateAll();
    }
    public static ItemRowLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view whose tag matches this layout is accepted; any other view, including
        // one with a null tag, makes this throw.
        if (!"layout/item_row_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRowLiveBinding(bindingComponent, view);
    }
    /**
     * Called from onFieldChange. Returning true tells the framework a rebind is needed; any
     * fieldId other than 0 returns false and leaves the flags unchanged.
     */
    private boolean onChangeVm(ItemLiveVM Vm, int fieldId) {
        switch (fieldId) {
            // 0: any property of the view model changed
            case 0:
                synchronized(this) {
                        dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    public void setVm(ItemLiveVM Vm) {
        // Moves change listening in slot 0 to the new model, so later changes on it reach
        // onFieldChange and events from a previous model stop arriving.
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        // Tells observers of this binding object that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, so the caller can tell that the variable does not
        // belong to this layout.
        switch(variableId) {
            // 1: the "vm" variable
            case 1 :
                setVm((ItemLiveVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ItemLiveVM) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String title = null;
            int visibility = 0;
            com.ixvenex.egliseshalom.main.live.ItemLiveVM vm = this.vm;
            com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickListener vmOnClickAndroidViewViewOnClickListener = null;
            com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickActionListener vmOnClickActionAndroidViewViewOnClickListener = null;

            // Example: setVm right after construction leaves the flags at 0x2 | 0x1 = 0x3. Since
            // 0x3 & 0x3 is non-zero, the model is read and the views are refreshed.
            if ((dirtyFlags & 0x3L) != 0) {
                // With a null model every local keeps its default: both listeners stay null, title
                // stays null and visibility stays 0, which is View.VISIBLE.
                if (vm != null) {
                    // Each listener object is created once and then reused; later passes only
                    // change the model it forwards to.
                    if (this.clickActionListener == null) {
                        this.clickActionListener = new com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickActionListener();
                    }
                    vmOnClickActionAndroidViewViewOnClickListener = this.clickActionListener.setVm(vm);
                    // read vm.title
                    title = vm.getTitle();
                    // read vm.visible
                    visibility = vm.getVisible();
                    if (this.clickListener == null) {
                        this.clickListener = new com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickListener();
                    }
                    vmOnClickAndroidViewViewOnClickListener = this.clickListener.setVm(vm);
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootCard.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);
            this.actionImage.setOnClickListener(vmOnClickActionAndroidViewViewOnClickListener);
            // The value is passed through unchanged, so getVisible has to return one of the View
            // visibility constants.
            this.visibleText.setVisibility(visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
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
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Forwards taps on actionImage to the held model's onClickAction.
     */
    public static class ClickActionListener implements android.view.View.OnClickListener{
        private ItemLiveVM vm;
        public ClickActionListener setVm(ItemLiveVM vm) {
            this.vm = vm;
            // Returning null for a null model lets the caller hand the result straight to
            // setOnClickListener, which removes the view's handler.
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClickAction(arg0);
        }
    }
    /**
     * Forwards taps on the card to the held model's onClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private ItemLiveVM vm;
        public ClickListener setVm(ItemLiveVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClick(arg0);
        }
    }
    /**
     * Both listener fields start null and are filled on the first bind pass that has a model.
     */
    private com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickActionListener clickActionListener;
    private com.ixvenex.egliseshalom.databinding.ItemRowLiveBinding.ClickListener clickListener;
}
