/*
 * Binds a FeedSingleBookCard to a book row showing a cover, title, author, description, category
 * label, word count, rating and a tinted tag label. setCard sets bit 0x1, invalidateAll sets 0x2,
 * and executeBindings does its work only when one of those bits is set. Each pass reads the card's
 * fields and derives texts and visibilities. It records each branch it takes as an extra bit in a
 * local copy of the flags, and later steps test some of those bits to decide whether to read more
 * card data. A null card leaves title, author and description null and hides the description,
 * category, word count, rating and tag views.
 */
package com.qq.reader.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oppo.book.R;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.feed.card.FeedSingleBookCard;

public class FeedSingleBookCardBinding extends FeedSingleBookBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        // Slots 11 to 17 are views that have ids but no expressions; slots 0 to 10 are the root
        // plus the ten views whose tags the constructor clears.
        sViewsWithIds.put(R.id.divider_top, 11);
        sViewsWithIds.put(R.id.localstore_adv_divider, 12);
        sViewsWithIds.put(R.id.book_cover_tag, 13);
        sViewsWithIds.put(R.id.img_book_cover_tag, 14);
        sViewsWithIds.put(R.id.tv_book_cover_tag, 15);
        sViewsWithIds.put(R.id.concept_tingbook_tag, 16);
        sViewsWithIds.put(R.id.divider_bottom, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout2;

    public FeedSingleBookCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: 0 to 10 come from binding tags and 11 to 17 from the ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FeedSingleBookCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (com.qq.reader.widget.ReaderTextView) bindings[6]
            , (com.qq.reader.widget.ReaderTextView) bindings[5]
            , (com.qq.reader.view.QRImageView) bindings[1]
            , (com.qq.reader.widget.ReaderTextView) bindings[10]
            , (com.qq.reader.widget.ReaderTextView) bindings[9]
            , (com.qq.reader.widget.ReaderTextView) bindings[8]
            , (com.qq.reader.widget.ReaderTextView) bindings[7]
            , (com.qq.reader.widget.ReaderTextView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (com.qq.reader.widget.ReaderTextView) bindings[3]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[11]
            , (com.qq.reader.view.CustomTailIconTextview) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (com.qq.reader.widget.ReaderTextView) bindings[15]
            );
        this.bookNameText.setTag(null);
        this.authorText.setTag(null);
        this.qrCodeImage.setTag(null);
        this.categoryText.setTag(null);
        this.pagesText.setTag(null);
        this.scoreText.setTag(null);
        this.descText.setTag(null);
        this.tagText.setTag(null);
        this.priceText.setTag(null);
        this.tailIconText.setTag(null);
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings() pass binds every view, even if setCard is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all bit and bit 0x1 is the card bit. executeBindings() runs its work
                // when either bit is set (mask 0x3).
                dirtyFlags = 2L;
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
        // Variable id 4 is the card; any other id changes nothing and returns false.
        if (4 == variableId) {
            setCard((com.qq.reader.module.feed.card.FeedSingleBookCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCard(@Nullable com.qq.reader.module.feed.card.FeedSingleBookCard card) {
        this.card = card;
        synchronized(this) {
            // ORed in so that a pending invalidate-all bit 0x2 is kept.
            dirtyFlags |= 1L;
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
            // Snapshot then clear under the lock, so a setCard during binding schedules another
            // pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FeedSingleBookCard card = this.card;
        // Starts at 0 because the null-card branch does not assign it, so the rating fails the > 5
        // test and stays hidden.
        float cardRatingScoreFloat = 0;
        long cardDirty = dirtyFlags & 0x3L;
        boolean wordCountHidden = true;
        long cardWc;
        String cardAuthorStr;
        boolean limitFreeShown;
        String cardCateTag;
        boolean cardAuthIsFive;
        boolean hasCateTag;
        boolean ratingAboveFive;
        int descVisibility;
        String wordCountText;
        int cateL2Visibility;
        boolean cardIsClickedStatus;
        int cardSubscriptColor;
        String cardTitle;
        String cardOwnerIcon;
        int ratingVisibility;
        String cardDesc;
        String cardCateL2Name;
        String cardCoverUrl;
        String ratingScoreText;
        int titleMaxLines;
        // Card values are derived only for a card change or invalidate-all; otherwise placeholders
        // are assigned and the final view writes are skipped as well.
        if (cardDirty != 0) {
            boolean cardHideLimitFree;
            int cardAuth;
            String cardRatingScore;
            if (card != null) {
                // read card.mDesc
                cardDesc = card.mDesc;
                // read card.mCateTag
                cardCateTag = card.mCateTag;
                // read card.mCoverUrl
                cardCoverUrl = card.mCoverUrl;
                // read card.mRatingScoreFloat
                cardRatingScoreFloat = card.mRatingScoreFloat;
                // read card.hideLimitFree
                cardHideLimitFree = card.hideLimitFree;
                // read card.mWordcount
                cardWc = card.mWordcount;
                // read card.subscriptColor
                cardSubscriptColor = card.subscriptColor;
                // read card.authorStr
                cardAuthorStr = card.authorStr;
                // read card.mAuth
                cardAuth = card.mAuth;
                // read card.mCateL2Name
                cardCateL2Name = card.mCateL2Name;
                // read card.mRatingScore
                cardRatingScore = card.mRatingScore;
                // read card.mIconDest
                cardOwnerIcon = card.mIconDest;
                // read card.isClickedStatus()
                cardIsClickedStatus = card.isClickedStatus();
                // read card.mTitle
                cardTitle = card.getTitle();
            } else {
                // Null-card defaults: null strings, zero numbers and false flags.
                cardDesc = null;
                cardRatingScore = null;
                cardCateL2Name = null;
                cardCateTag = null;
                cardCoverUrl = null;
                cardAuthorStr = null;
                cardTitle = null;
                cardOwnerIcon = null;
                cardAuth = 0;
                cardWc = 0L;
                cardHideLimitFree = false;
                cardSubscriptColor = 0;
                cardIsClickedStatus = false;
            }
            if (cardDirty != 0) {
                // Bits 0x200 and 0x100 only record the clicked state; the selection itself is
                // applied from cardIsClickedStatus at the end.
                if(cardIsClickedStatus) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            boolean descEmpty = TextUtils.isEmpty(cardDesc);
            boolean cateTagEmpty = TextUtils.isEmpty(cardCateTag);
            // The test is strictly greater, so a rating of exactly 5.0 stays hidden while 5.1 is
            // shown.
            ratingAboveFive = cardRatingScoreFloat > 5f;
            // If hideLimitFree is true, the tag label is forced off further down whatever the
            // subscript color is.
            limitFreeShown = !cardHideLimitFree;
            String cardWcStr = BookItem.countTransform(cardWc);
            // An mAuth of 5 later marks the word count as unavailable, regardless of mWordcount.
            cardAuthIsFive = cardAuth == 5;
            boolean cateL2NameEmpty = TextUtils.isEmpty(cardCateL2Name);
            // The rating text is built even when it will be hidden; descText serves only to reach
            // the Resources for the suffix.
            ratingScoreText = cardRatingScore + this.descText.getResources().getString(R.string.book_info_points);

            if ((dirtyFlags & 0x3L) != 0) {
                if(descEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(ratingAboveFive) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x2000 marks limit-free as shown, and subscriptShown below reads it.
                if(limitFreeShown) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x1000000 marks an mAuth other than 5, and wordCountUnavailable reads it to
                // decide whether to test the count itself.
                if(cardAuthIsFive) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }

            boolean hasDesc = !descEmpty;
            // Example: an empty description gives the title 2 lines, while any description text
            // limits it to 1.
            titleMaxLines = descEmpty ? 2 : 1;
            hasCateTag = !cateTagEmpty;
            ratingVisibility = ratingAboveFive ? View.VISIBLE : View.GONE;
            // The converted word count followed by the word suffix; scoreText is used only for its
            // Resources.
            wordCountText = cardWcStr + this.scoreText.getResources().getString(R.string.word);
            boolean hasCateL2Name = !cateL2NameEmpty;

            if ((dirtyFlags & 0x3L) != 0) {
                if(hasDesc) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(hasCateTag) {
                        dirtyFlags = dirtyFlags | 0x20L | 0x20000000L;
                }
                else {
                        // Bits 0x10 and 0x10000000 mark an empty category tag, and they make the
                        // code below read mCateL3Name as a fallback.
                        dirtyFlags = dirtyFlags | 0x10L | 0x10000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(hasCateL2Name) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            descVisibility = hasDesc ? View.VISIBLE : View.GONE;
            cateL2Visibility = hasCateL2Name ? View.VISIBLE : View.GONE;
        } else {
            cardCateL2Name = null;
            cardCoverUrl = null;
            cardDesc = null;
            cardOwnerIcon = null;
            cardAuthorStr = null;
            cardCateTag = null;
            cardTitle = null;
            ratingScoreText = null;
            wordCountText = null;
            cardSubscriptColor = 0;
            descVisibility = 0;
            cardAuthIsFive = false;
            cateL2Visibility = 0;
            cardWc = 0L;
            limitFreeShown = false;
            hasCateTag = false;
            ratingAboveFive = false;
            cardIsClickedStatus = false;
            ratingVisibility = 0;
            titleMaxLines = 0;
        }
        // True when mAuth is not 5 and mWordcount is zero or negative; the mAuth-5 case is added
        // later. Example: mAuth 3 with mWordcount 0 gives true, and mAuth 3 with 120000 gives
        // false.
        boolean wordCountUnavailable = (dirtyFlags & 0x1000000L) != 0 && cardWc <= 0;
        // True when limit-free is shown and a subscript color is set; for instance, hideLimitFree
        // false with color 0 still gives false.
        boolean subscriptShown = (dirtyFlags & 0x2000L) != 0 && cardSubscriptColor != 0;
        String cardCateL3Name;
        boolean cateTagShown;
        // mCateL3Name is read only when the category tag was empty, since only that branch sets
        // one of these bits.
        if ((dirtyFlags & 0x10000010L) != 0) {

            if (card != null) {
                // read card.mCateL3Name
                cardCateL3Name = card.mCateL3Name;
            } else {
                cardCateL3Name = null;
            }

            // With the tag empty, the category label shows only if mCateL3Name has text.
            if ((dirtyFlags & 0x10000000L) != 0) {
                cateTagShown = !TextUtils.isEmpty(cardCateL3Name);
            } else {
                cateTagShown = false;
            }
        } else {
            cardCateL3Name = null;
            cateTagShown = false;
        }
        long cateDirty = dirtyFlags & 0x3L;
        int cateTagVisibility;
        String cateTagText;
        if (cateDirty != 0) {
            // Example: mCateTag "A" shows "A"; an empty mCateTag with mCateL3Name "B" shows "B";
            // if both are empty the label is hidden.
            cateTagText = hasCateTag ? cardCateTag : cardCateL3Name;
            if (!limitFreeShown) {
                subscriptShown = false;
            }
            // An mAuth of 5 makes the word count unavailable whatever mWordcount holds.
            if (cardAuthIsFive) {
                wordCountUnavailable = true;
            }
            // A non-empty tag always shows the label; the mCateL3Name check applies only when the
            // tag is empty.
            if (hasCateTag) {
                cateTagShown = true;
            }

            if (cateDirty != 0) {
                if(subscriptShown) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(wordCountUnavailable) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(cateTagShown) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

            cateTagVisibility = cateTagShown ? View.VISIBLE : View.GONE;
        } else {
            cateTagText = null;
            cateTagVisibility = 0;
            wordCountUnavailable = false;
            subscriptShown = false;
        }
        boolean hasIconDest;
        // mIconDest is tested only when the subscript is shown (bit 0x800); otherwise the tag
        // label stays hidden.
        if ((dirtyFlags & 0x800L) != 0) {
            hasIconDest = !TextUtils.isEmpty(cardOwnerIcon);
        } else {
            hasIconDest = false;
        }
        long wordCountDirty = dirtyFlags & 0x3L;
        int wordCountVisibility;
        if (wordCountDirty != 0) {
            // the word count stays hidden when it is unavailable, otherwise only while the rating is shown
            if (!wordCountUnavailable) {
                // Example: rating 7.5 with 120000 words shows the rating and hides the word count;
                // rating 4.0 with the same count shows the word count and hides the rating.
                wordCountHidden = ratingAboveFive;
            }
            if (wordCountDirty != 0) {
                if(wordCountHidden) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            wordCountVisibility = wordCountHidden ? View.GONE : View.VISIBLE;
        } else {
            wordCountVisibility = 0;
        }
        long iconDirty = dirtyFlags & 0x3L;
        int iconVisibility;
        if (iconDirty != 0) {
            // The tag label needs both a shown subscript and a non-empty mIconDest.
            if (!subscriptShown) {
                hasIconDest = false;
            }
            if (iconDirty != 0) {
                if(hasIconDest) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            iconVisibility = hasIconDest ? View.VISIBLE : View.GONE;
        } else {
            iconVisibility = 0;
        }

        // Views are written only on a card change or invalidate-all; a pass with neither bit
        // leaves them untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            // bookNameText receives authorStr, and authorText receives the description, hidden
            // when it is empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookNameText, cardAuthorStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, cardDesc);
            this.authorText.setVisibility(descVisibility);
            // The cover URL goes to qrCodeImage through LocalStoreImageLoader.
            LocalStoreImageLoader.loadLocalStoreIcon(this.qrCodeImage, cardCoverUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, cardCateL2Name);
            this.categoryText.setVisibility(cateL2Visibility);
            // pagesText shows the category tag or its mCateL3Name fallback, scoreText the word
            // count, and descText the rating text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pagesText, cateTagText);
            this.pagesText.setVisibility(cateTagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, wordCountText);
            this.scoreText.setVisibility(wordCountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, ratingScoreText);
            this.descText.setVisibility(ratingVisibility);
            // The subscript color tints tagText's drawable, and mIconDest becomes its text.
            com.qq.reader.common.utils.ViewBindingAdapters.setDrawableColor(this.tagText, cardSubscriptColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, cardOwnerIcon);
            this.tagText.setVisibility(iconVisibility);
            // priceText carries the title and is selected when the card reports a clicked status;
            // it and tailIconText share the 1- or 2-line limit.
            this.priceText.setMaxLines(titleMaxLines);
            this.priceText.setSelected(cardIsClickedStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, cardTitle);
            this.tailIconText.setMaxlines(titleMaxLines);
        }
    }
    // dirty flag
    private  long dirtyFlags = -1;
}
