/*
 * Binds a MessageNotificationCard to a notification row. On rebind it copies the card's content,
 * time and title into text views, and on the initial bind it attaches a click listener to the
 * inner layout. setVariable routes id 4 to setCard and id 3 to setFlag. Card changes set dirty bit
 * 0x1 and the initial bind sets 0x4, and executeBindings tests those bits after taking them under
 * the object lock.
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
import com.qq.reader.click.ClickListener;
import com.qq.reader.module.qmessage.data.impl.MessageNotificationCard;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.CircleImageView;

public class MessageNotificationCardBindingImpl extends MessageNotificationCardBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The icon is found by id at index 5 and passed to the constructor as iconView.
        sViewsWithIds.put(R.id.icon_message, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    // dirty flag: 0x1 card changed, 0x4 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public MessageNotificationCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 and 1 are the layouts, 2 to 4 the title, time and content views, and 5 the
        // icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MessageNotificationCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ReaderTextView) bindings[4]
            , (CircleImageView) bindings[5]
            , (ReaderTextView) bindings[3]
            , (ReaderTextView) bindings[2]
            );
        this.contentView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here the initial-bind bit is 0x4, not 0x2, and every mask in executeBindings is
                // written against it.
                mDirtyFlags = 0x4L;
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
        // Two ids are handled; any other id returns false, and a value of the wrong type throws
        // ClassCastException.
        if (4 == variableId) {
            setCard((MessageNotificationCard) variable);
        }
        else if (3 == variableId) {
            setFlag((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable MessageNotificationCard card) {
        this.card = card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setFlag(@Nullable Boolean flag) {
        // Stores the value only; no dirty bit is set and no rebind is requested.
        this.flag = flag;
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
        java.lang.String cardContent = null;
        java.lang.String cardTime = null;
        java.lang.String cardTitle = null;
        MessageNotificationCard card = this.card;

        // Mask 0x5 is card-changed plus initial bind; for example, after setCard the flags are
        // 0x1, and 0x1 & 0x5 is nonzero, so the texts are refreshed.
        if ((dirtyFlags & 0x5L) != 0) {


                if (card != null) {
                    // read card.content
                    cardContent = card.mContent;
                    // read card.time
                    cardTime = card.mTime;
                    // read card.title
                    cardTitle = card.mTitle;
                }


        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.contentView, cardContent);
            TextViewBindingAdapter.setText(this.timeView, cardTime);
            TextViewBindingAdapter.setText(this.titleView, cardTitle);
        }
        // For example, after setCard alone the flags are 0x1, and 0x1 & 0x4 is 0, so the listener
        // is not reattached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback);
        }
    }
        @Override
        public final void onItemClick(int position, android.view.View clickView) {
            boolean cardNotNull = false;
            MessageNotificationCard card = MessageNotificationCardBindingImpl.this.card;


            // A null card at click time makes the click do nothing.
            cardNotNull = (card) != (null);
            if (cardNotNull) {




                card.doOnClick();
            }
        }
}
