/*
 * Binds a news feed card to an ItemNewsFeedVM: date, title, image, like, share and comment counts,
 * and a click forwarded to the item. setItemVm registers the item in observable slot 0 and sets
 * bit 1. The item's own change notices also set bit 1 through onFieldChange. executeBindings then
 * takes and clears the flags, reads every value from the item and writes all seven views at once.
 * The flags are read and written only under the instance lock.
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

import com.ixvenex.egliseshalom.main.feed.ItemNewsFeedVM;
import com.ixvenex.egliseshalom.util.ImageHelper;

public class ItemNewsFeedBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all seven views are found by their layout tags, in slots 0 to 6.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final CardView cardView;
    private final TextView tvDateTime;
    private final TextView tvTitle;
    private final ImageView ivImage;
    private final TextView tvLikes;
    private final TextView tvShares;
    private final TextView tvComments;
    /**
     * Bit 1 is an item change, bit 2 invalidateAll. -1 starts with every bit set.
     */
    private long dirtyFlags = -1L;

    public ItemNewsFeedBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, local id 0, for the item.
        super(bindingComponent, root, 1);
        Object[] objects = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        cardView = (CardView) objects[0];
        cardView.setTag(null);

        tvDateTime = (TextView) objects[1];
        // Each tagged view's tag is cleared after mapping, so binding tags do not remain on the
        // views.
        tvDateTime.setTag(null);

        tvTitle = (TextView) objects[2];
        tvTitle.setTag(null);

        ivImage = (ImageView) objects[3];
        ivImage.setTag(null);

        tvLikes = (TextView) objects[4];
        tvLikes.setTag(null);

        tvShares = (TextView) objects[5];
        tvShares.setTag(null);

        tvComments = (TextView) objects[6];
        tvComments.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public static ItemNewsFeedBinding bind(View view, DataBindingComponent component) {
        // The tag check ensures the seven tagged views exist in the expected order before they are
        // cast.
        if (!"layout/item_news_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ItemNewsFeedBinding(component, view);
    }

    private boolean onChangeItemVm(ItemNewsFeedVM item, int fieldID) {
        // Only field id 0 counts. It sets bit 1 so every value is read again.
        if (fieldID == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }

            return true;
        }
        return false;
    }

    private ClickHandler clickHandler;
    private ItemNewsFeedVM itemVm;

    @Override
    public boolean setVariable(int variableID, Object variableObject) {
        boolean result = true;

        switch (variableID) {
            case 1:
                setItemVm((ItemNewsFeedVM) variableObject);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    public void setItemVm(ItemNewsFeedVM newObject) {
        // Registering the new item in slot 0 moves the listener off the old one.
        updateRegistration(0, newObject);
        itemVm = newObject;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Variable id 1 is the same id that setVariable handles.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localID, Object object, int fieldID) {
        boolean result = false;

        switch (localID) {
            case 0:
                result = onChangeItemVm((ItemNewsFeedVM) object, fieldID);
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

        String itemVmCountComments = null;
        String itemVmTitle = null;
        String itemVmCountShared = null;
        String itemVmImage = null;
        ClickHandler clickHandler = null;
        String itemVmCountLikes = null;
        String itemVmDateTime = null;
        // Copying the field keeps every getter in this pass on the same item.
        ItemNewsFeedVM itemVm = this.itemVm;

        // For example, after setItemVm dirtyFlags is 1, and 1 & 3 = 1, so all values are read.
        // With a null item they stay null and the card is blanked.
        if ((dirtyFlags & 3) != 0 && itemVm != null) {
            itemVmCountComments = itemVm.getCountComments();
            itemVmTitle = itemVm.getTitle();
            itemVmCountShared = itemVm.getCountShared();
            itemVmImage = itemVm.getImage();

            // The handler is made once and reused. Each pass only points it at the current item.
            if (this.clickHandler == null) {
                this.clickHandler = new ClickHandler();
                clickHandler = this.clickHandler;
            } else {
                clickHandler = this.clickHandler;
            }

            // This returns the shared handler, since itemVm is not null here.
            clickHandler = clickHandler.withItem(itemVm);
            itemVmCountLikes = itemVm.getCountLikes();
            itemVmDateTime = itemVm.getDateTime();
        }

        // All seven views are written together whenever either bit is set, even when only one
        // value changed.
        if ((dirtyFlags & 3) != 0) {
            cardView.setOnClickListener(clickHandler);
            TextViewBindingAdapter.setText(tvDateTime, itemVmDateTime);
            TextViewBindingAdapter.setText(tvTitle, itemVmTitle);
            // The image string goes to ImageHelper as it is, null included when there is no item.
            ImageHelper.loadImage(ivImage, itemVmImage);
            TextViewBindingAdapter.setText(tvLikes, itemVmCountLikes);
            TextViewBindingAdapter.setText(tvShares, itemVmCountShared);
            TextViewBindingAdapter.setText(tvComments, itemVmCountComments);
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
            // Setting only bit 2 is enough: 2 & 3 = 2, so the next pass rewrites every view.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Sends card clicks to the current item, and is reused between bindings.
     */
    public static class ClickHandler implements View.OnClickListener {

        private ItemNewsFeedVM item;

        public ClickHandler withItem(ItemNewsFeedVM item) {
            this.item = item;
            // A null item returns null, so setOnClickListener removes the listener.
            return item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Clicks go to whichever item withItem stored last.
            item.onClick(view);
        }
    }
}
