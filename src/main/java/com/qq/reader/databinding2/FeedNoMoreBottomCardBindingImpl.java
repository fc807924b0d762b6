/*
 * Concrete binding for the end-of-list card. It locates the views, tracks pending work in a dirty
 * bit mask, and on each rebind copies the card command's text into textView. setCard and
 * invalidateAll set a bit and request a rebind. executeBindings later takes and clears the bits
 * under the object lock and updates the view.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.oppo.book.R;
import com.qq.reader.module.feed.card.FeedNoMoreBottomCard;
import com.qq.reader.widget.ReaderTextView;

public class FeedNoMoreBottomCardBindingImpl extends FeedNoMoreBottomCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // This view is found by id: mapBindings puts it at index 2, which the constructor passes
        // on as cloudTextView.
        sViewsWithIds.put(R.id.no_book_txt_cloud_one, 2);
    }

    // dirty flag: 0x1 card changed, 0x2 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FeedNoMoreBottomCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: index 0 is the root layout, 1 the text view, 2 the
        // id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FeedNoMoreBottomCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ReaderTextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (ReaderTextView) bindings[2]
            );
        this.textView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the initial-bind bit so the first pass writes the text even if setCard is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The field starts as all ones, so this call from the
                // constructor narrows it to the initial-bind bit 0x2.
                mDirtyFlags = 0x2L;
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
        if (4 == variableId) {
            setCard((FeedNoMoreBottomCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable FeedNoMoreBottomCard card) {
        this.card = card;
        synchronized(this) {
            // Sets bit 0x1 under the lock executeBindings uses, so a change made during a running
            // pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.qq.reader.module.feed.card.FeedNoMoreBottomCard card = this.card;
        com.qq.reader.module.feed.data.impl.FeedCommand cardCmd = null;
        java.lang.String cardCmdText = null;

        // Mask 0x3 covers both bits; for example, after invalidateAll the flags are 0x2, and 0x2 &
        // 0x3 is nonzero, so the text is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (card != null) {
                    // read card.cmd
                    cardCmd = card.getCmd();
                }


                // A null card or null command leaves cardCmdText null, and the text view is set to
                // null text.
                if (cardCmd != null) {
                    // read card.cmd.text
                    cardCmdText = cardCmd.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, cardCmdText);
        }
    }
}
