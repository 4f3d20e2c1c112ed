/*
 * Binds an audio row to an ItemVideoVM, showing its title and duration and forwarding card clicks
 * to the item. setItemVm and the item's change notices both set bit 1 of dirtyFlags.
 * executeBindings takes and clears the flags, reads the item's strings and attaches a reused
 * ClickHandler. The views that are found by id, not bound, are exposed as public fields for
 * callers.
 */
package com.ixvenex.egliseshalom.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;

public class ItemAudioRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The label, menu button and time text are found by id into slots 3 to 5. Slots 0 to 2 are
        // the tagged card, title and duration.
        sViewsWithIds.put(R.id.tvNewLabel, 3);
        sViewsWithIds.put(R.id.btn_more, 4);
        sViewsWithIds.put(R.id.tvTimeAgo, 5);
    }

    public final CardView cardView;
    public final ImageView btnMore;
    public final TextView tvNewLabel;
    public final TextView tvDuration;
    public final TextView tvTimeAgo;
    public final TextView tvTitle;
    /**
     * Bit 1 is an item change, bit 2 invalidateAll, and -1 marks everything.
     */
    private long dirtyFlags = -1L;

    public ItemAudioRowBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, local id 0, is used for the item view model.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        btnMore = (ImageView) objects[4];

        cardView = (CardView) objects[0];
        cardView.setTag(null);

        tvNewLabel = (TextView) objects[3];

        tvDuration = (TextView) objects[2];
        tvDuration.setTag(null);

        tvTimeAgo = (TextView) objects[5];

        tvTitle = (TextView) objects[1];
        tvTitle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public static ItemAudioRowBinding bind(View view, DataBindingComponent component) {
        // Only a root from the audio row layout has this tag. Any other view throws before the
        // casts.
        if (!"layout/item_audio_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ItemAudioRowBinding(component, view);
    }

    private boolean onChangeItemVm(ItemVideoVM itemVideoVm, int fieldID) {
        // A change to all the item's fields, id 0, sets bit 1 so the texts are read again.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private ClickHandler clickHandler;
    private ItemVideoVM itemVm;

    @Override
    public boolean setVariable(int variableID, Object variableObject) {
        boolean result = true;
        switch (variableID) {
            case 1:
                setItemVm((ItemVideoVM) variableObject);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    public void setItemVm(ItemVideoVM newObject) {
        // Slot 0 now listens to the new item, so its notifications come in as local id 0.
        updateRegistration(0, newObject);
        itemVm = newObject;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Variable id 1 matches the id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localID, Object object, int fieldID) {
        boolean result = false;
        switch (localID) {
            case 0:
                result = onChangeItemVm((ItemVideoVM) object, fieldID);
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

        String itemVmDuration = null;
        String itemVmTitle = null;
        ClickHandler clickHandler = null;
        // A local copy keeps the pass reading one item throughout.
        ItemVideoVM itemVm = this.itemVm;

        // Mask 3 covers bits 1 and 2. With a null item the strings and handler stay null, so the
        // texts are cleared and the listener removed.
        if ((dirtyFlags & 3L) != 0L && itemVm != null) {
            itemVmDuration = itemVm.getDuration();
            itemVmTitle = itemVm.getTitle();

            // One handler is created lazily and reused across passes. Only its item is swapped.
            if (this.clickHandler == null) {
                this.clickHandler = new ClickHandler();
                clickHandler = this.clickHandler;
            } else {
                clickHandler = this.clickHandler;
            }

            // withItem returns the handler itself here, since the item is not null at this point.
            clickHandler = clickHandler.withItem(itemVm);
        }

        // Views are written on any dirty pass, even when the item is null, which blanks the row.
        if ((dirtyFlags & 3L) != 0L) {
            cardView.setOnClickListener(clickHandler);
            TextViewBindingAdapter.setText(tvDuration, itemVmDuration);
            TextViewBindingAdapter.setText(tvTitle, itemVmTitle);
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
            // Bit 2 replaces any pending bits. For example, 2 & 3 = 2, so the next pass updates
            // every bound view.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Forwards clicks to the item it holds. Rows reuse it by changing that item.
     */
    public static class ClickHandler implements View.OnClickListener {

        private ItemVideoVM item;

        public ClickHandler withItem(ItemVideoVM item) {
            this.item = item;
            // A null item gives a null listener, so the card gets no click handler.
            return item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The item given most recently by withItem handles the click.
            item.onClick(view);
        }
    }
}
