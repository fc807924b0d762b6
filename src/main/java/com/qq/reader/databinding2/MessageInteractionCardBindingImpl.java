/*
 * Binds a MessageInteractionCard to a message row. On rebind it copies the card's chapter,
 * nickname, quote, reply and time into text views, and shows tagView only when the card's author
 * flag is set. setCard and invalidateAll set dirty bits and request a rebind; executeBindings
 * consumes the bits under the object lock. The click listener goes on the inner layout on the
 * initial bind only, and clicks go to whatever card is set at that moment.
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
import com.qq.reader.module.qmessage.data.impl.MessageInteractionCard;
import com.qq.reader.widget.BaseTagView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.CircleImageView;

public class MessageInteractionCardBindingImpl extends MessageInteractionCardBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The avatar mask is found by id at index 8; in the constructor, that slot is cast as the
        // avatar view.
        sViewsWithIds.put(R.id.img_avatar_mask, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    // dirty flag: 0x1 card changed, 0x2 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public MessageInteractionCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 and 1 are the outer and inner layouts, 2 to 7 the bound views, and 8 the
        // id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MessageInteractionCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BaseTagView) bindings[3]
            , (ReaderTextView) bindings[7]
            , (CircleImageView) bindings[8]
            , (ReaderTextView) bindings[2]
            , (ReaderTextView) bindings[6]
            , (ReaderTextView) bindings[5]
            , (ReaderTextView) bindings[4]
            );
        this.tagView.setTag(null);
        this.chapterView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nickView.setTag(null);
        this.quoteView.setTag(null);
        this.replyView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call narrows the all-ones start value to the initial-bind bit
                // 0x2.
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
            setCard((MessageInteractionCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable MessageInteractionCard card) {
        this.card = card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The card is stored before the bit is set, so a pass that sees bit 0x1 also sees the new
        // card.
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
        CharSequence cardQuoteContent = null;
        boolean cardIsAuthor = false;
        String cardNickName = null;
        String cardTime = null;
        java.lang.String cardChapter = null;
        CharSequence cardReply = null;
        MessageInteractionCard card = this.card;
        int tagViewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null card, every text stays null and cardIsAuthor stays false, so the
                // texts are set to null and the tag is hidden.
                if (card != null) {
                    // read card.quoteContent
                    cardQuoteContent = card.mQuoteContent;
                    // read card.isAuthor
                    cardIsAuthor = card.mIsAuthor;
                    // read card.nickName
                    cardNickName = card.mNickName;
                    // read card.time
                    cardTime = card.mTime;
                    // read card.chapter
                    cardChapter = card.mChapter;
                    // read card.reply
                    cardReply = card.mReply;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(cardIsAuthor) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read card.isAuthor ? View.VISIBLE : View.GONE
                tagViewVisibility = ((cardIsAuthor) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tagView.setVisibility(tagViewVisibility);
            TextViewBindingAdapter.setText(this.chapterView, cardChapter);
            TextViewBindingAdapter.setText(this.nickView, cardNickName);
            TextViewBindingAdapter.setText(this.quoteView, cardQuoteContent);
            TextViewBindingAdapter.setText(this.replyView, cardReply);
            TextViewBindingAdapter.setText(this.timeView, cardTime);
        }
        // Only the initial-bind bit attaches the listener; a later setCard yields 0x1, and 0x1 &
        // 0x2 is 0, so the listener is left as it is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback);
        }
    }
        @Override
        public final void onItemClick(int position, android.view.View clickView) {
            boolean cardNotNull = false;
            // Reads the field at click time rather than bind time, so a click uses the latest card
            // set.
            MessageInteractionCard card = MessageInteractionCardBindingImpl.this.card;


            // A click that arrives while no card is set is ignored.
            cardNotNull = (card) != (null);
            if (cardNotNull) {




                card.doOnClick();
            }
        }
}
