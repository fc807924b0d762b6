/*
 * Holds the data for one scored book card, filled from a JSON item, and binds it to a recycled
 * list row. parseData sets the fields and builds a UrlBuilder callback whose bundle carries the
 * title, the page name and the book id. bindView shows the ranked or plain title, the score, the
 * author or anchor, chips for the secondary name, category and word count, the intro, and a cover
 * badge. It keeps the promotional line hidden and sends no events. dispatchEvent opens the
 * audio-book detail for a positive mediaBookId; otherwise it runs the callback jump, which exists
 * only after parseData.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * @Description 书城 top500 卡片
 */

public class BookScoreCardItem extends CallbackItem {
    private long bookId;
    private String title;
    private String author;
    private String categoryName;
    private String secondaryName;
    private String intro;
    private String anchor;
    /**
     * The -1 holds only before parsing. optLong returns 0 for a missing key, and any value that is
     * not above 0 keeps the card out of audio mode.
     */
    private long mediaBookId = -1;
    private String recTitle;
    private String discountText;
    private String rent;
    private String presentPrice;
    private String originalPrice;
    private int origin;
    private int free;
    private int displayDiscount;
    private int discountRate = -1;
    private int finished = -1;
    private JSONObject limitLeftTime;
    private int price;
    private int totalWords;
    /**
     * parseData overwrites this with optDouble, which gives NaN when the key is missing; bindScore
     * hides NaN because NaN >= 1 is false.
     */
    private double bookScore = -1;
    private int star = 75;
    private String label;

    protected String emptyValue = "";
    protected String placeholder = "";

    private String extLeftKey = "";
    private String extRightKey = "";
    private String extLeft = "";
    private String extRight = "";
    private String num = "";
    private String unit = "";
    private int jzCount;
    private int auth; //独家标志
    /**
     * Set true only in parseData, when the dlfile object has a non-empty entry.
     */
    private boolean hasDlFile = false; //实体书标志位

    private String rawKey = null;
    public BookScoreCardItem() {

    }

    /**
     * 调用跳转页面
     *
     * @param holder
     */
    @Override
    public void dispatchEvent(ActivityHolder holder) {
        if (getMediaBookId() > 0) {
            // Uses the overload that takes the id as a long together with a null third argument.
            QurlJumper.openAudioBookDetail(holder.getHostActivity(), getMediaBookId(), null);
        } else {
            // callback is null until parseData has run, so an unparsed card does nothing on click.
            if (callback != null) {
                callback.doJump(holder);
            }
        }
    }

    /**
     * 解析数据
     *
     * @param item
     */
    @Override
    public void parseData(JSONObject item) {
        // 数据解析
        bookId = item.optLong("");
        title = item.optString("title");
        author = item.optString("author");
        categoryName = item.optString("categoryName");
        secondaryName = item.optString("");
        price = item.optInt("price");
        intro = item.optString("intro");//简介
        star = item.optInt("star");
        totalWords = item.optInt("totalWords");
        num = item.optString("num");
        jzCount = item.optInt("jzcount");
        anchor = item.optString("anchor");//主播
        // A missing key gives 0, which dispatchEvent and bindView treat as "not audio".
        mediaBookId = item.optLong("mediaBookId");
        bookScore = item.optDouble("bookScore");
        label = item.optString("");

        limitLeftTime = item.optJSONObject("limitLeftTime");
        // optInt gives 0 for a missing key, so the finished badge needs an explicit 1.
        finished = item.optInt("finished"); // 完结标志
        free = item.optInt("free"); // 是否全本免费标志
        displayDiscount = item.optInt("displayDiscount"); //优惠折扣 扩大10倍
        JSONObject discountObject = item.optJSONObject("discount");
        if (discountObject != null) {
            // Without this object discountRate stays -1, so only an explicit 0 produces the
            // limited-free badge.
            discountRate = discountObject.optInt("discount");
        }
        auth = item.optInt("auth"); //是否是独家
        JSONObject dlObject = item.optJSONObject("dlfile");
        if (dlObject != null && !TextUtils.isEmpty(dlObject.optString(""))) {
            hasDlFile = true;
        }
        // The extra text fields and prices are read only when this nested object exists.
        JSONObject contentObject = item.optJSONObject("");
        if (contentObject != null) {
            extLeft = contentObject.optString("extleft");
            extRight = contentObject.optString("extright");
            extRightKey = contentObject.optString("extrightkey");
            extLeftKey = contentObject.optString("extleftkey");
            unit = contentObject.optString("unit");
            recTitle = contentObject.optString("recTitle");
            discountText = contentObject.optString("discount");
            rent = contentObject.optString("rent");
            JSONObject priceObject = contentObject.optJSONObject("limitPrice");
            if (priceObject != null) {
                presentPrice = priceObject.optString("presentPrice");
                originalPrice = priceObject.optString("originalPrice");
            }
        }

        JSONObject mStatParams = item.optJSONObject("stat_params");
        if (mStatParams != null) {
            origin = mStatParams.optInt("origin");
        }

        // Each parse replaces the callback. The bundle is filled after the fields, so the title
        // and book id are already parsed.
        callback = new UrlBuilder(null);
        Bundle bundle = callback.getBundle();
        bundle.putString("LOCAL_STORE_IN_TITLE", getTitle());
        bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
        bundle.putLong("URL_BUILD_PERE_BOOK_ID", getBookId());
        setStatisic(item, bundle);
    }

    public String getCoverUrl() {
        return CommonUtility.getMatchIconUrlByBid(bookId);
    }

    public long getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getAnchor() {
        return anchor;
    }

    public long getMediaBookId() {
        return mediaBookId;
    }


    @Override
    public void bindView(View convertView, int position, String tag) {

        TextView title = (TextView) ViewHolderUtil.getView(convertView, R.id.tv_title);
        ImageView cover = (ImageView) ViewHolderUtil.getView(convertView, R.id.iv_cover);
        TextView author = (TextView) ViewHolderUtil.getView(convertView, R.id.tv_author);
        TextView content = (TextView) ViewHolderUtil.getView(convertView, R.id.tv_content);
        TextView mTagForthTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag4);
        TextView mTagThirdTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag3);
        TextView mTagSecondTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag2);
        TextView mTagFirstTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag1);
        TextView mDiscountView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_special);
        ImageView mAnchorView = (ImageView) ViewHolderUtil.getView(convertView,
                R.id.img_tag1);
        TextView mScoreView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_score);

        //角标
        View mCoverTagView = ViewHolderUtil.getView(convertView, R.id.book_cover_tag);
        TextView mCoverTagTextView = (TextView) ViewHolderUtil.getView(convertView, R.id.tv_tag_top);
        if (mCoverTagTextView == null) {
            View tempCoverTagView = ViewHolderUtil.getView(convertView, R.id.book_cover_tag);
            if (tempCoverTagView != null) {
                if (RomUtils.isTopTagRom()) {
                    tempCoverTagView.setVisibility(View.VISIBLE);
                    mCoverTagTextView = (TextView) tempCoverTagView.findViewById(R.id.tv_book_cover_tag);
                }
            }
        }
        bindCoverTag(mCoverTagView, mCoverTagTextView);

        //封面
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), getCoverUrl(), cover, ImageLoaderUtil.getBookCoverOptions());
        // Chart rows get a 1-based rank prefix; for example, position 2 shows "3.Title".
        if (tag.equalsIgnoreCase("charts")) { //针对排行榜特殊化
            title.setText((position + 1) + "." + getTitle());
            ImageView mRankListBg = (ImageView) ViewHolderUtil.getView(convertView, R.id.rank_list_bg);
            if (mRankListBg != null) {
                // Only positions 0 to 9 get a rank background, chosen by
                // Utility.getRankListItemBgId. Other positions hide it so a recycled row drops an
                // old badge.
                if (position >= 0 && position < 10) {
                    mRankListBg.setVisibility(View.VISIBLE);
                    mRankListBg.setImageResource(Utility.getRankListItemBgId(position));
                } else {
                    mRankListBg.setVisibility(View.GONE);
                }
            }
        } else {
            String tempTitle = getTitle();
            title.setText(tempTitle == null ? "" : tempTitle);
        }
        // The score view shows only for scores of 1 or more.
        bindScore(bookScore, mScoreView);

        //作者名
        if (getMediaBookId() > 0) {
            mAnchorView.setVisibility(View.VISIBLE);
            // On non-primary ROMs a mic drawable is placed left of the anchor name.
            if (!RomUtils.isPrimaryRom()){
                author.setCompoundDrawablesWithIntrinsicBounds(ReaderApplication.getReaderApplication().getResources().getDrawable(R.drawable.mic_icon), null, null, null);
            }
            author.setText(getAnchor());
        } else {
            mAnchorView.setVisibility(View.GONE);
            author.setText(getAuthor());
        }

        // This card always hides the promotional line, whatever promotion fields were parsed.
        mDiscountView.setVisibility(View.GONE);

        //标签、分类、字数
        bindText(getSecondaryName(), mTagFirstTextView);
        bindText(getCategoryName(), mTagThirdTextView);//分类名
        bindTotalWords(totalWords, mTagForthTextView);//字数
        content.setText(getIntro());
        // The second chip slot is always hidden in this card.
        mTagSecondTextView.setVisibility(View.GONE);
    }

    /**
     * 默认隐藏该项目
     */
    private void bindText(String text, TextView v) {
        if (!TextUtils.isEmpty(text)) {
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 默认隐藏该项目
     */
    private void bindTotalWords(int totalWords, TextView v) {
        if (v == null) {
            return;
        }
        // Zero or negative counts hide the chip. Positive counts are formatted through
        // ConvertUtil.formatLongCount.
        if (totalWords <= 0) {
            v.setVisibility(View.GONE);
        } else {
            v.setText(ConvertUtil.formatLongCount(this.totalWords));
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 默认隐藏该项目
     */
    protected void bindScore(double score, TextView v) {
        Log.d("testDetail","ListBookItemCategoryHotBooks bookscore = "+ score);
        if (v == null) {
            return;
        }
        // Scores below 1, and NaN from a missing key, hide the view. Shown scores use
        // String.valueOf, so 8.5 shows "8.5" and 8 shows "8.0".
        if (score >= 1) {
            v.setVisibility(View.VISIBLE);
            v.setText(String.valueOf(score));
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /*角标判断业务逻辑*/
    public void bindCoverTag(View parent, TextView mCoverTag) {
        // The badge choice follows the same order as the detail card (free, limited free,
        // discount, hard copy, finished), but the backgrounds here are orange or yellow.
        if (parent != null && (RomUtils.isPrimaryRom() || RomUtils.isSecondaryRom())) {

            ImageView mImageView = parent.findViewById(R.id.img_book_cover_tag);
            TextView mView = parent.findViewById(R.id.tv_book_cover_tag);
            mImageView.setVisibility(View.GONE);
            // The text is cleared first so a recycled row cannot keep the previous badge.
            mView.setText("");

            if (free == 1) { //全本免费
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_orange);
                mView.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) { //限时免费
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_orange);
                mView.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) { //限时折扣
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_orange);
                // displayDiscount holds ten times the discount. For example, 70 shows "7" and 75
                // shows "7.5", each followed by the discount string; values outside 1 to 99 skip
                // this badge.
                if (displayDiscount % 10 == 0) {
                    mView.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    mView.setText((displayDiscount / 10.0) + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDlFile) { //有实体书
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_red);
                mView.setText(R.string.hardcover_book);
            } else if (auth != 5 && finished == 1) { //完结
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_green);
                mView.setText(R.string.finish_book);
            } else {
                parent.setVisibility(View.GONE);
            }
        } else if (mCoverTag != null && RomUtils.isTopTagRom()) {

            // The translucent background and empty text reset the reused view before a badge is
            // picked.
            mCoverTag.setBackgroundResource(R.drawable.translucent);
            mCoverTag.setText("");

            if (free == 1) { //全本免费
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.bg_tag_yellow);
                mCoverTag.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) { //限时免费
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.bg_tag_yellow);
                mCoverTag.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) { //限时折扣
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.bg_tag_yellow);
                if (displayDiscount % 10 == 0) {
                    mCoverTag.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    mCoverTag.setText((displayDiscount / 10.0) + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDlFile) { //有实体书
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.bg_tag_red);
                mCoverTag.setText(Utility.getStringById(R.string.hardcover_book));
            } else if (auth != 5 && finished == 1) { //完结
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.bg_tag_yellow);
                mCoverTag.setText(Utility.getStringById(R.string.finish_book));
            } else {
                mCoverTag.setVisibility(View.GONE);
            }
        }
    }
}
