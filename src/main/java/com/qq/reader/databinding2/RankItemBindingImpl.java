/*
 * Fills a ranking row from a WeChatShareData item. On rebind it sets the title, author, subtitle,
 * listen-tag and zone-tag texts, loads the cover through LocalStoreImageLoader, and shows each tag
 * view only when the item reports that tag. setItem and invalidateAll set dirty bits and request a
 * rebind. executeBindings takes and clears the bits under the object lock before reading the item.
 */
package com.qq.reader.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.oppo.book.R;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.common.utils.ShareModels.WeChatShareData;
import com.qq.reader.view.QRImageView;
import com.qq.reader.widget.ReaderTextView;

public class RankItemBindingImpl extends RankItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views without a binding expression are found by id at indexes 7 to 17; for example,
        // books_score lands at 11 and becomes scoreView.
        sViewsWithIds.put(R.id.top_adv_divider, 7);
        sViewsWithIds.put(R.id.top_divider_bg, 8);
        sViewsWithIds.put(R.id.rank_list_bg, 9);
        sViewsWithIds.put(R.id.concept_tag_listen, 10);
        sViewsWithIds.put(R.id.books_score, 11);
        sViewsWithIds.put(R.id.concept_cover_tag, 12);
        sViewsWithIds.put(R.id.concept_tingbook_tag, 13);
        sViewsWithIds.put(R.id.concept_tag_zone, 14);
        sViewsWithIds.put(R.id.concept_special, 15);
        sViewsWithIds.put(R.id.concept_tag_2, 16);
        sViewsWithIds.put(R.id.concept_tag_3, 17);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // dirty flag: 0x1 item changed, 0x2 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public RankItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: 0 is the root layout, 1 to 6 are the views with expressions, and 7 to 17
        // come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RankItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indexes follow the layout, not field order; for example, index 4 is passed as
        // titleView and index 1 as coverImageView.
        super(bindingComponent, root, 0
            , (ReaderTextView) bindings[11]
            , (ReaderTextView) bindings[4]
            , (ReaderTextView) bindings[3]
            , (QRImageView) bindings[1]
            , (ReaderTextView) bindings[12]
            , (ReaderTextView) bindings[15]
            , (ReaderTextView) bindings[5]
            , (ReaderTextView) bindings[16]
            , (ReaderTextView) bindings[17]
            , (ReaderTextView) bindings[6]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[14]
            , (ImageView) bindings[13]
            , (ReaderTextView) bindings[2]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[8]
            );
        // Only the views touched by bindings, plus the root, had layout tags for mapBindings to
        // clear.
        this.titleView.setTag(null);
        this.authorView.setTag(null);
        this.coverImageView.setTag(null);
        this.listenTagView.setTag(null);
        this.zoneTagView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass fills the row even without setItem.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 2 is accepted, and the same id is used for notifyPropertyChanged in setItem.
        if (2 == variableId) {
            setItem((WeChatShareData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable WeChatShareData item) {
        this.item = item;
        synchronized(this) {
            // Runs under the lock shared with executeBindings, so an item set during a pass is
            // kept for the next one.
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeChatShareData item = this.item;
        java.lang.String itemTitle = null;
        java.lang.String itemZoneTag = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemAuthor = null;
        java.lang.String itemCoverUrl = null;
        java.lang.String itemListenTag = null;
        boolean itemHasZoneTag = false;
        boolean itemHasListenTag = false;
        int zoneTagVisibility = 0;
        int listenTagVisibility = 0;

        // Mask 0x3 is item-changed plus initial bind; either bit makes the pass recompute every
        // value below.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, every string stays null and both tag flags stay false.
                if (item != null) {
                    itemTitle = item.title;
                    itemZoneTag = item.zoneTag;
                    itemHasZoneTag = item.hasZoneTag();
                    itemSubtitle = item.subtitle;
                    itemAuthor = item.author;
                    itemCoverUrl = item.coverUrl;
                    itemListenTag = item.listenTag;
                    itemHasListenTag = item.hasListenTag();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasZoneTag) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasListenTag) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // For example, hasZoneTag() true gives View.VISIBLE, while false gives View.GONE,
                // which collapses the zone tag.
                zoneTagVisibility = ((itemHasZoneTag) ? (View.VISIBLE) : (View.GONE));


                listenTagVisibility = ((itemHasListenTag) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            TextViewBindingAdapter.setText(this.authorView, itemAuthor);
            // The cover URL is passed even when it is null, as it is when no item is set.
            LocalStoreImageLoader.loadLocalStoreIcon(this.coverImageView, itemCoverUrl);
            TextViewBindingAdapter.setText(this.listenTagView, itemListenTag);
            this.listenTagView.setVisibility(listenTagVisibility);
            TextViewBindingAdapter.setText(this.zoneTagView, itemZoneTag);
            this.zoneTagView.setVisibility(zoneTagVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
    }
}
