/*
 * Fills a listen-tab row from a QQShareData: title, author, a cover image, a play count and an
 * intro. setCardData sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings copies and
 * clears these bits under the lock and writes all five views only when either bit is set. The play
 * count's visibility follows playCountVisible, and a null cardData writes null texts and a null
 * cover and hides the play count.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oppo.book.R;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.common.utils.ShareModels;

public class ListenTabsItemBindingImpl extends ListenTabsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        // Views found by id only: the tag image at slot 6, the info container at 7 and the divider
        // at 8; executeBindings never writes to them.
        sViewsWithIds.put(R.id.concept_tingbook_tag, 6);
        sViewsWithIds.put(R.id.listen_tabs_item_info_container, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    public ListenTabsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 5 come from binding tags, with the root at 0, and 6 to 8 from the ids
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListenTabsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: slot 4 becomes firstText, 3 secondText, 1
        // firstIcon, 5 thirdText, 2 fourthText and the root at 0 rightContainer.
        super(bindingComponent, root, 0
            , (com.qq.reader.widget.ReaderTextView) bindings[4]
            , (com.qq.reader.widget.ReaderTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.qq.reader.widget.ReaderTextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.qq.reader.widget.ReaderTextView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.firstIcon.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.rightContainer.setTag(null);
        setRootTag(root);
        // The first pass then writes every view even if setCardData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone passes the 0x3 test in
                // executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is cardData; any other id changes nothing and returns false.
        if (2 == variableId) {
            setCardData((ShareModels.QQShareData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardData(@Nullable ShareModels.QQShareData cardData) {
        this.cardData = cardData;
        synchronized(this) {
            // ORed in so that a pending invalidate-all bit survives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            dirtyFlags = this.dirtyFlags;
            // Snapshot then clear under the lock, so a change during binding schedules another
            // pass.
            this.dirtyFlags = 0;
        }
        java.lang.String cardDescription = null;
        java.lang.String cardVerifyReason = null;
        java.lang.String cardImageUrl = null;
        java.lang.String cardTitle = null;
        com.qq.reader.common.utils.ShareModels.QQShareData cardData = this.cardData;
        // With a null cardData the flag stays false, so the branch below still yields GONE rather
        // than this default.
        int cardUrlVisibleAbsentGone = 0;
        java.lang.String cardUrl = null;
        boolean cardShareEnabled = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (cardData != null) {
                // the audio card's data (AudioItem): title, intro, author, cover, play count
                cardDescription = cardData.title;
                cardVerifyReason = cardData.intro;
                cardImageUrl = cardData.author;
                cardTitle = cardData.coverUrl;
                cardUrl = cardData.playCount;
                // playCountVisible alone decides thirdText's visibility; bits 0x8 and 0x4 only
                // record which way it went.
                cardShareEnabled = cardData.playCountVisible;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if(cardShareEnabled) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read cardData.isShareEnabled() ? View.VISIBLE : View.GONE
            cardUrlVisibleAbsentGone = (cardShareEnabled) ? (View.VISIBLE) : (View.GONE);
        }


        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, cardDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, cardImageUrl);
            // The image is loaded through LocalStoreImageLoader with coverUrl, which is held in
            // cardTitle.
            LocalStoreImageLoader.loadLocalStoreIcon(this.firstIcon, cardTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, cardUrl);
            // Example: playCountVisible false hides thirdText even when playCount has text.
            this.thirdText.setVisibility(cardUrlVisibleAbsentGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, cardVerifyReason);
        }
    }
    // dirty flag
    private  long dirtyFlags = -1;
}
