/*
 * Binds a song row to an ItemSongsVM, showing its name, artist name and image, and sending taps on
 * the row and on the action button to the model. setVm or setVariable stores the model, subscribes
 * to its changes in slot 0 and sets a dirty bit; onFieldChange sets the same bit when the model
 * reports a change. executeBindings then takes and clears the bits under the object's lock, reads
 * the model once and writes the values and listeners into the views. The two nested listener
 * classes hold the current model and are cached in fields, so each pass reuses them.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

public class ItemSongBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Left null because every view in this layout carries a binding expression, so mapBindings
     * finds all of them by their tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView artwork;
    public final TextView nameText;
    public final ImageButton actionButton;
    public final TextView artistText;
    /**
     * Bit value 1 marks a model change and 2 a full invalidate. The constructor's invalidateAll
     * overwrites the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;
    /**
     * Kept private because only executeBindings uses it, to attach the row click listener.
     */
    private final RelativeLayout rootLayout;
    private ItemSongsVM vm;

    public ItemSongBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, is reserved for the view model.
        super(bindingComponent, root, 1);
        // Indexes 0 to 4 hold the root layout, artwork, action button, name text and artist text.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.actionButton = ((ImageButton) bindings[2]);
        this.actionButton.setTag(null);
        this.artwork = ((ImageView) bindings[1]);
        this.artwork.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // Each setTag(null) removes the lookup marker now that the view is held in a field.
        this.rootLayout.setTag(null);
        this.artistText = ((TextView) bindings[4]);
        this.artistText.setTag(null);
        this.nameText = ((TextView) bindings[3]);
        this.nameText.setTag(null);
        setRootTag(root);
        // Queues the first bind pass, so the row starts in its empty state before any model is
        // set.
        invalidateAll();
    }
    public static ItemSongBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view inflated from another layout or for a view with no tag.
        if (!"layout/item_song_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSongBinding(bindingComponent, view);
    }
    /**
     * Only field id 0 sets the dirty bit and returns true; any other id is ignored and returns
     * false, so no rebind follows.
     */
    private boolean onChangeVm(ItemSongsVM Vm, int fieldId) {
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

    public void setVm(ItemSongsVM Vm) {
        // Drops the listener on any previous model and listens to this one, so the row stops
        // reacting to the model it showed before.
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so a concurrent pass cannot
            // lose it.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than the vm variable.
        switch(variableId) {
            // 1: the "vm" variable
            case 1 :
                setVm((ItemSongsVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((ItemSongsVM) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together, so anything marked during this pass is bound
        // on the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String name = null;
            java.lang.String artistName = null;
            java.lang.String image = null;
            com.ixvenex.egliseshalom.main.home.ItemSongsVM vm = this.vm;
            com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickListener vmOnClickAndroidViewViewOnClickListener = null;
            com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickActionListener vmOnClickActionAndroidViewViewOnClickListener = null;

            if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, null is passed to every view setter and both click handlers
                // are removed.
                if (vm != null) {
                    // Created on the first pass that has a model and kept afterwards; later passes
                    // only point it at the current model.
                    if (this.clickActionListener == null) {
                        this.clickActionListener = new com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickActionListener();
                    }
                    vmOnClickActionAndroidViewViewOnClickListener = this.clickActionListener.setVm(vm);
                    // read vm.name
                    name = vm.getName();
                    // read vm.artistName
                    artistName = vm.getArtistName();
                    // read vm.image
                    image = vm.getImage();
                    if (this.clickListener == null) {
                        this.clickListener = new com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickListener();
                    }
                    vmOnClickAndroidViewViewOnClickListener = this.clickListener.setVm(vm);
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(vmOnClickActionAndroidViewViewOnClickListener);
            // The image string and the artwork view go to the app's ImageHelper, which decides
            // what is shown, including for a null string.
            com.ixvenex.egliseshalom.util.ImageHelper.loadImage(this.artwork, image);
            this.rootLayout.setOnClickListener(vmOnClickAndroidViewViewOnClickListener);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, artistName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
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
     * Sends taps on actionButton to onClickAction of the model it holds.
     */
    public static class ClickActionListener implements android.view.View.OnClickListener{
        private ItemSongsVM vm;
        public ClickActionListener setVm(ItemSongsVM vm) {
            this.vm = vm;
            // A null model yields a null listener, which detaches any handler from the view.
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClickAction(arg0);
        }
    }
    /**
     * Sends taps on the whole row to the held model's onClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private ItemSongsVM vm;
        public ClickListener setVm(ItemSongsVM vm) {
            this.vm = vm;
            return vm == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.vm.onClick(arg0);
        }
    }
    /**
     * Filled lazily by executeBindings and reused on every later pass.
     */
    private com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickActionListener clickActionListener;
    private com.ixvenex.egliseshalom.databinding.ItemSongBinding.ClickListener clickListener;
}
