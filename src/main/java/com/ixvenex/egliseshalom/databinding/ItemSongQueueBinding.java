/*
 * Binds a queued-song row to an ItemSongsVM, filling the number, name and artist texts and wiring
 * taps on the row and on the more button. It uses the ClickListener and ClickActionListener
 * classes nested in ItemSongBinding instead of declaring its own. It builds new instances of them
 * on every bind pass rather than caching them. Model changes arrive through slot 0 and set a dirty
 * bit, and executeBindings applies everything after taking and clearing the bits under the lock.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.home.ItemSongsVM;

public class ItemSongQueueBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // btnMore has no binding expression, so mapBindings places it at index 4 by its id.
        sViewsWithIds.put(R.id.btnMore, 4);
    }
    public final ImageButton moreButton;
    public final TextView artistText;
    /**
     * The constructor's invalidateAll replaces the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;
    public final TextView nameText;
    public final TextView numText;
    private ItemSongsVM vm;

    public ItemSongQueueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // This view was found by id rather than by tag, so there is no tag to clear.
        this.moreButton = ((ImageButton) bindings[4]);
        this.artistText = ((TextView) bindings[3]);
        this.artistText.setTag(null);
        this.rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.numText = ((TextView) bindings[1]);
        this.numText.setTag(null);
        this.nameText = ((TextView) bindings[2]);
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the texts and handlers are set even before a model arrives.
        invalidateAll();
    }
    public static ItemSongQueueBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag does not match this layout's root tag.
        if (!"layout/item_song_queue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSongQueueBinding(bindingComponent, view);
    }
    /**
     * Field id 0 sets bit value 1 and asks for a rebind; other ids change nothing.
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
        // Moves change listening in slot 0 to the new model and away from any earlier one.
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled; anything else returns false.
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
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a change arriving
            // mid-pass schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String name = null;
            java.lang.String artistName = null;
            java.lang.String num = null;
            com.ixvenex.egliseshalom.main.home.ItemSongsVM vm = this.vm;

            // Bit 1 is a vm change, bit 2 a full invalidate; either refreshes texts and clicks.
            if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the three strings stay null and are written to the views as
                // null.
                if (vm != null) {
                    // read vm.name
                    name = vm.getName();
                    // read vm.artistName
                    artistName = vm.getArtistName();
                    // read vm.num
                    num = vm.getNum();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, artistName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.numText, num);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            // A fresh listener is made on each pass. With a null model its setVm returns null,
            // which removes the row's handler.
            this.rootLayout.setOnClickListener(new ItemSongBinding.ClickListener().setVm(vm));
            // Taps on the more button reach the model's onClickAction through the same borrowed
            // class, with the same null handling.
            this.moreButton.setOnClickListener(new ItemSongBinding.ClickActionListener().setVm(vm));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        // Assigns rather than ORs, so any pending bits are replaced by the full-invalidate bit.
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
