/*
 * Abstract binding for one row of a ranking list. It exposes seventeen located views as final
 * public fields: text views for the score, title, author, subtitle and several tags, the cover
 * image, icon views, a zone layout and divider views. It also declares one bindable
 * WeChatShareData item. A subclass finds the views and implements setItem to fill the row from the
 * item.
 */
package com.qq.reader.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qq.reader.common.utils.ShareModels.WeChatShareData;
import com.qq.reader.view.QRImageView;
import com.qq.reader.widget.ReaderTextView;

public abstract class RankItemBinding extends ViewDataBinding {
    /**
     * Every view field here is final and non-null, set once by the constructor from the views the
     * subclass located.
     */
    @NonNull
    public final ReaderTextView scoreView;
        @NonNull
    public final ReaderTextView titleView;
        @NonNull
    public final ReaderTextView authorView;
        @NonNull
    public final QRImageView coverImageView;
        @NonNull
    public final ReaderTextView conceptCoverTagView;
        @NonNull
    public final ReaderTextView conceptSpecialView;
        @NonNull
    public final ReaderTextView listenTagView;
        @NonNull
    public final ReaderTextView conceptTag2View;
        @NonNull
    public final ReaderTextView conceptTag3View;
        @NonNull
    public final ReaderTextView zoneTagView;
        @NonNull
    public final ImageView listenIconView;
        @NonNull
    public final RelativeLayout zoneLayout;
        @NonNull
    public final ImageView tingbookTagIcon;
        @NonNull
    public final ReaderTextView subtitleView;
        @NonNull
    public final ImageView rankBgView;
        @NonNull
    public final LinearLayout topAdvDivider;
        @NonNull
    public final ImageView topDividerBgView;
        // variables
    @Bindable
    protected WeChatShareData item;

    /**
     * The seventeen arguments are matched to fields purely by position, so a subclass must pass
     * the views in exactly this order.
     */
    protected RankItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ReaderTextView scoreView
        , ReaderTextView titleView
        , ReaderTextView authorView
        , QRImageView coverImageView
        , ReaderTextView conceptCoverTagView
        , ReaderTextView conceptSpecialView
        , ReaderTextView listenTagView
        , ReaderTextView conceptTag2View
        , ReaderTextView conceptTag3View
        , ReaderTextView zoneTagView
        , ImageView listenIconView
        , RelativeLayout zoneLayout
        , ImageView tingbookTagIcon
        , ReaderTextView subtitleView
        , ImageView rankBgView
        , LinearLayout topAdvDivider
        , ImageView topDividerBgView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scoreView = scoreView;
        this.titleView = titleView;
        this.authorView = authorView;
        this.coverImageView = coverImageView;
        this.conceptCoverTagView = conceptCoverTagView;
        this.conceptSpecialView = conceptSpecialView;
        this.listenTagView = listenTagView;
        this.conceptTag2View = conceptTag2View;
        this.conceptTag3View = conceptTag3View;
        this.zoneTagView = zoneTagView;
        this.listenIconView = listenIconView;
        this.zoneLayout = zoneLayout;
        this.tingbookTagIcon = tingbookTagIcon;
        this.subtitleView = subtitleView;
        this.rankBgView = rankBgView;
        this.topAdvDivider = topAdvDivider;
        this.topDividerBgView = topDividerBgView;
    }

    /**
     * May receive null; the implementation then blanks the bound texts and hides both tag views.
     */
    public abstract void setItem(@Nullable WeChatShareData item);

}
