/*
 * Concrete binding for the feed header: it maps the layout's views into six slots and shows the
 * share item's label in the title text, using dirty flags so a rebind only does work after the
 * item changes or everything is invalidated.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oppo.book.R;

public class FeedHeadBindingImpl extends FeedHeadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by id; slot 0 is the root header layout and slot 1 the title
        // text, whose tags are cleared after mapping.
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.img_left, 3);
        sViewsWithIds.put(R.id.img_right_arrow, 4);
        sViewsWithIds.put(R.id.feed_head_divider, 5);
    }

    /**
     * Bit 0 marks a changed item and bit 1 a full invalidation; the all-ones start keeps the
     * binding pending until the first bind.
     */
    private long mDirtyFlags = -1L;

    public FeedHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }

    private FeedHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.qq.reader.widget.ReaderTextView) bindings[1]
            );
        this.headerLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit, which executeBindings treats the same as an
                // item change.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the item; any other id returns false.
        if (1 == variableId) {
            setItem((com.qq.reader.common.utils.ShareModels.ExtendedShareItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0, notifies property 1 and requests a rebind so the new label reaches titleText on
     * the next binding pass.
     */
    @Override
    public void setItem(@Nullable com.qq.reader.common.utils.ShareModels.ExtendedShareItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemLabel = null;
        com.qq.reader.common.utils.ShareModels.ExtendedShareItem item = this.item;

        // Either bit triggers the update, and a null item sets the title text to null. Example:
        // after invalidateAll the flags are 2, 2 & 3 is nonzero, so the current item's label is
        // shown.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemLabel = item.label;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemLabel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
