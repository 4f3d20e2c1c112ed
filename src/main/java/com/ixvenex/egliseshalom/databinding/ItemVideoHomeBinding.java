/*
 * Binds a video card on the home screen to an ItemVideoVM, with the same views and behaviour as
 * the full-list card but checked against its own layout tag. Title, description and thumbnail come
 * from the model. The card and play icon share a listener that calls onClick, and the action image
 * calls onClickAction. Setting the model or receiving a change from it marks the binding dirty
 * under its lock. executeBindings then takes and clears the flags, reads the model and refreshes
 * every bound view. The listener objects are cached in fields and re-pointed at the current model
 * on each pass.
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

public class ItemVideoHomeBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The bottom layout has an id but no expression, so mapBindings stores it at index 6.
        sViewsWithIds.put(R.id.lo_bottom, 6);
    }
    public final ImageView actionImage;
    public final CardView rootCard;
    public final RelativeLayout bottomLayout;
    /**
     * Private, since the only thing done with it is attaching the card's click listener.
     */
    private final ImageView playIcon;
    public final TextView descriptionText;
    public final TextView titleText;
    public final ImageView thumbnail;
    /**
     * Values: 1 for a model change, 2 for a full invalidate. The initial -1 never survives
     * construction, because invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;
    private ItemVideoVM vm;

    public ItemVideoHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observable slot, index 0, for the view model.
        super(bindingComponent, root, 1);
        // The array has seven entries: the card at 0, then thumbnail, play icon, title,
        // description, action image and bottom layout at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionImage = ((ImageView) bindings[5]);
        this.actionImage.setTag(null);
        this.rootCard = ((CardView) bindings[0]);
        this.rootCard.setTag(null);
        // No tag to clear here, because this view was located by id.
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
        // Requests the initial bind, so the views match a null model until one is set.
        invalidateAll();
    }
    public static ItemVideoHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view that was not inflated from item_video_home by throwing.
        if (!"layout/item_video_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoHomeBinding(bindingComponent, view);
    }
    /**
     * Field id 0 means the model changed. It sets bit value 1 and returns true so the framework
     * schedules a rebind.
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
        // Slot 0 now follows this model; updates from a model set earlier no longer mark the
        // binding dirty.
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            // Setting the bit under the lock keeps it from racing with executeBindings clearing
            // the flags.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 1 returns false.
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
        // Only slot 0 exists, so every other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ItemVideoVM) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them together means work marked during this pass is left
        // for the next pass rather than dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String title = null;
            java.lang.String description = null;
            java.lang.String image = null;
            com.ixvenex.egliseshalom.main.video.ItemVideoVM vm = this.vm;
            com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickListener vmOnClickAndroidViewViewOnClickListener = null;
            com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickActionListener vmOnClickActionAndroidViewViewOnClickListener = null;

            // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 is non-zero, so even with no model
            // set the views are written with nulls.
            if ((dirtyFlags & 0x3L) != 0) {
                // Without a model, title, description and image stay null and both listener locals
                // stay null.
                if (vm != null) {
                    // The first pass with a model creates this listener; later passes reuse it.
                    if (this.clickActionListener == null) {
                        this.clickActionListener = new com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickActionListener();
                    }
                    vmOnClickActionAndroidViewViewOnClickListener = this.clickActionListener.setVm(vm);
                    // read vm.title
                    title = vm.getTitle();
                    // read vm.description
                    description = vm.getDescription();
                    // read vm.image
                    image = vm.getImage();
                    if (this.clickListener == null) {
                        this.clickListener = new com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickListener();
                    }
                    vmOnClickAndroidViewViewOnClickListener = this.clickListener.setVm(vm);
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            // Taps on the action image go to onClickAction through its own listener.
            this.actionImage.setOnClickListener(vmOnClickActionAndroidViewViewOnClickListener);

            this.rootCard.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);
            // Shares the card's listener, so a tap on the play icon behaves like a tap on the
            // card.
            this.playIcon.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, description);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            // The image value is handed to the app's ImageHelper together with the thumbnail view.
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
     * Calls the held model's onClickAction when the action image is tapped.
     */
    public static class ClickActionListener implements android.view.View.OnClickListener{
        private ItemVideoVM vm;
        public ClickActionListener setVm(ItemVideoVM vm) {
            this.vm = vm;
            // Returns null when given null, so setOnClickListener then removes the handler.
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClickAction(arg0);
        }
    }
    /**
     * Calls the held model's onClick for taps on the card or play icon.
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
     * Both are created lazily in executeBindings and kept for the life of the binding.
     */
    private com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickActionListener clickActionListener;
    private com.ixvenex.egliseshalom.databinding.ItemVideoHomeBinding.ClickListener clickListener;
}
