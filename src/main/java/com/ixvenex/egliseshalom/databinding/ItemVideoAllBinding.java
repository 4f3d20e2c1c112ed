/*
 * Binds a video card in the full video list to an ItemVideoVM, showing the title, description and
 * thumbnail, and sending taps to the model. The card and its play icon share one listener that
 * calls the model's onClick, and the action image calls onClickAction. setVm or a change event
 * from the model sets a dirty bit under the object's lock. The framework's executeBindings pass
 * then takes and clears the bits, reads the model once and updates every bound view. The two
 * listeners are created on the first pass that has a model and reused after that.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;

public class ItemVideoAllBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // lo_bottom carries no binding expression, so mapBindings puts it at index 6 by its id.
        sViewsWithIds.put(R.id.lo_bottom, 6);
    }
    public final ImageView actionImage;
    public final CardView rootCard;
    public final RelativeLayout bottomLayout;
    /**
     * Kept private because it is only used to receive the same click listener as the card.
     */
    private final ImageView playIcon;
    public final TextView descriptionText;
    public final TextView titleText;
    public final ImageView thumbnail;
    /**
     * Bit value 1 is a model change and 2 a full invalidate. The starting -1 is overwritten by the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private ItemVideoVM vm;

    public ItemVideoAllBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is used, and it holds the view model.
        super(bindingComponent, root, 1);
        // Seven slots, 0 to 6: root card, thumbnail, play icon, title, description, action image
        // and bottom layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionImage = ((ImageView) bindings[5]);
        this.actionImage.setTag(null);
        this.rootCard = ((CardView) bindings[0]);
        this.rootCard.setTag(null);
        // The bottom layout was found by id, so it has no binding tag to clear.
        this.bottomLayout = ((RelativeLayout) bindings[6]);
        this.playIcon = ((ImageView) bindings[2]);
        this.playIcon.setTag(null);
        this.descriptionText = ((TextView) bindings[4]);
        this.descriptionText.setTag(null);
        this.titleText = ((TextView) bindings[3]);
        this.titleText.setTag(null);
        this.thumbnail = ((ImageView) bindings[1]);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Starts a first pass, so the card begins in its null-model state.
        invalidateAll();
    }
    public static ItemVideoAllBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with a null tag, is rejected with an exception.
        if (!"layout/item_video_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoAllBinding(bindingComponent, view);
    }
    /**
     * Reached through onFieldChange for slot 0. Field id 0 marks the model dirty and returns true;
     * any other id returns false.
     */
    private boolean onChangeVm(ItemVideoVM Vm, int fieldId) {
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

    public void setVm(ItemVideoVM Vm) {
        // Registers this binding on the new model in slot 0 and unregisters it from the previous
        // one.
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        // Notifies observers of the binding itself that variable 1 was replaced before the rebind
        // is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than 1.
        switch(variableId) {
            // 1: the "vm" variable
            case 1 :
                setVm((ItemVideoVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the view model, is the only slot, so every other localFieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ItemVideoVM) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The local copy is taken and the field zeroed under one lock, so bits set during the pass
        // survive for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String title = null;
            java.lang.String description = null;
            java.lang.String image = null;
            com.ixvenex.egliseshalom.main.video.ItemVideoVM vm = this.vm;
            com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickListener vmOnClickAndroidViewViewOnClickListener = null;
            com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickActionListener vmOnClickActionAndroidViewViewOnClickListener = null;

            // Example: a property change on a model already shown sets bit value 1. Since 0x1 &
            // 0x3 is non-zero, all three strings and both listeners are read again.
            if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves the strings and listeners null, so the views get null values
                // and lose their click handlers.
                if (vm != null) {
                    // Created once; later passes only change which model it forwards to.
                    if (this.clickActionListener == null) {
                        this.clickActionListener = new com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickActionListener();
                    }
                    vmOnClickActionAndroidViewViewOnClickListener = this.clickActionListener.setVm(vm);
                    // read vm.title
                    title = vm.getTitle();
                    // read vm.description
                    description = vm.getDescription();
                    // read vm.image
                    image = vm.getImage();
                    if (this.clickListener == null) {
                        this.clickListener = new com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickListener();
                    }
                    vmOnClickAndroidViewViewOnClickListener = this.clickListener.setVm(vm);
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            // The action image gets its own listener, which calls onClickAction rather than
            // onClick.
            this.actionImage.setOnClickListener(vmOnClickActionAndroidViewViewOnClickListener);

            this.rootCard.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);
            // The play icon receives the card's listener, so tapping either one calls the model's
            // onClick.
            this.playIcon.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, description);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            // The thumbnail is handed to the app's ImageHelper together with the image string.
            com.ixvenex.egliseshalom.util.ImageHelper.loadImage(this.thumbnail, image);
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
     * Forwards a tap on the action image to the held model's onClickAction.
     */
    public static class ClickActionListener implements android.view.View.OnClickListener{
        private ItemVideoVM vm;
        public ClickActionListener setVm(ItemVideoVM vm) {
            this.vm = vm;
            // A null result for a null model clears the view's listener when it is passed to
            // setOnClickListener.
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClickAction(arg0);
        }
    }
    /**
     * Forwards a tap on the card or play icon to the held model's onClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private ItemVideoVM vm;
        public ClickListener setVm(ItemVideoVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClick(arg0);
        }
    }
    /**
     * Both fields stay null until executeBindings first runs with a non-null model.
     */
    private com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickActionListener clickActionListener;
    private com.ixvenex.egliseshalom.databinding.ItemVideoAllBinding.ClickListener clickListener;
}
