/*
 * Inflates a book-pack card and binds a BagVipItem to it: three cover images from the item's first
 * three book ids, a title, a book-count line and description text. setDividerVisible shows or
 * hides the divider line, except on Oppo ROMs.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.item.BagVipItem;

public class FeedBookPackView extends LinearLayout {
    private ImageView coverMiddle;
    private ImageView coverLeft;
    private ImageView coverRight;
    private TextView titleText;  //标题
    private TextView nextText; //作品数
    private TextView contentText; //文案
    private View divider;

    public FeedBookPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.concept_bookpackview, this, true);
        initViews();
    }

    private void initViews() {
        this.coverMiddle = (ImageView) this.findViewById(R.id.iv_cover_middle);
        this.coverLeft = (ImageView) this.findViewById(R.id.iv_cover_left);
        this.coverRight = (ImageView) this.findViewById(R.id.iv_cover_right);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.nextText = (TextView) this.findViewById(R.id.tv_next);
        this.contentText = (TextView) this.findViewById(R.id.tv_content);
        this.divider = this.findViewById(R.id.concept_divider);
    }

    public void setDividerVisible(boolean visible) {
        // On Oppo ROMs the divider keeps the visibility set by the layout.
        if ((this.divider != null) && (!RomUtils.isOppo())) {
            if (visible) {
                this.divider.setVisibility(View.VISIBLE);
            } else {
                this.divider.setVisibility(View.GONE);
            }
        }

    }

    public void setBookBagItemData(BagVipItem item) {
        long[] bookIds = item.getBookIds();
        // Covers are loaded only when there are at least three ids. With fewer, or null, the three
        // image views keep whatever they showed before, so a reused view can still show an older
        // pack's covers. Ids after the third are ignored.
        if (bookIds != null && bookIds.length >= 3) {
            // Each id becomes a cover URL through CommonUtility.getMatchIconUrlByBid, and every
            // load uses the no-cache cover options.
            ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bookIds[0]), this.coverLeft, ImageLoaderUtil.getCoverOptionsNoCache());
            ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bookIds[1]), this.coverMiddle, ImageLoaderUtil.getCoverOptionsNoCache());
            ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bookIds[2]), this.coverRight, ImageLoaderUtil.getCoverOptionsNoCache());
        }

        this.titleText.setText(item.getTitle());
        // The book count is formatted through the author_page_write_book_num string resource
        // rather than shown as a bare number.
        this.nextText.setText(Utility.formatStringById(R.string.author_page_write_book_num, item.getBookCount()));
        this.contentText.setText(item.getContent());
    }
}
