/*
 * Holds the data for one book-store card, filled from a JSON item, and draws it into a recycled
 * list row. parseData sets the fields and builds a UrlBuilder callback whose bundle carries the
 * title, the page name and the book id. bindView reads those fields to fill the title, cover,
 * author or anchor, one promotional line or a pair of tag chips, and the cover badge, and it
 * reports shown events. bindView also stores its tag in source, which dispatchEvent checks before
 * its click report, so a click reports only after the row has been bound. dispatchEvent opens an
 * audio-book detail when mediaBookId is positive; otherwise it runs the callback jump, which
 * exists only after parseData.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * @Description 书城剧情简介卡片
 */

public class BookDetailCardItem extends CallbackItem {
    /**
     * Read from the "isRich" key and passed unchanged to the audio-book detail jump in
     * dispatchEvent.
     */
    private int isRich;
    private String title;
    private String author;
    private long bookId;
    /**
     * A value of -1 means the card has no audio edition. Only values above 0 switch the card to
     * audio mode, which shows the anchor and the mic image and jumps to the audio detail.
     */
    private long mediaBookId = -1;
    /**
     * A raw count string. getNumText formats it only when it is all digits, and bindView shows it
     * as a chip only when it is a positive number; with unit "time" it holds seconds.
     */
    private String num = "";
    private String unit = "";
    private int origin = 0;
    private String recTitle = null;
    private String discountText = null;
    private String rent = null;
    private String presentPrice = null;
    private String originalPrice = null;
    private int free;
    private int displayDiscount;
    /**
     * Stays -1 when the item has no discount object, so only an explicit 0 produces the
     * limited-free badge.
     */
    private int discountRate = -1;
    /**
     * The -1 default holds only before parsing, because optInt turns a missing key into 0.
     */
    private int finished = -1;
    protected String emptyValue = "";
    protected String placeholder = "";
    private String categoryName;
    private String intro;//简介
    private int price;
    private int star = 75;
    private int totalWords = 0;
    private String anchor;//主播名称
    private String subtitle = null;
    private int jzCount = 0;
    private JSONObject limitLeftTime;
    private String rawKey;
    private String source;
    private int auth;
    /**
     * Set true in parseData when the dlfile object is present with a non-empty entry. It drives
     * the hard-copy badge, which ranks just below the discount badges.
     */
    private boolean hasDlFile;
    private String cpushName = "";
    private String recommendReason = "";//推荐语

    public int getIsRich() {
        return isRich;
    }


    /**
     * 调用跳转页面
     *
     * @param holder
     */
    @Override
    public void dispatchEvent(ActivityHolder holder) {
        // The audio branch wins whenever mediaBookId is positive, so the callback jump and the
        // click report are skipped for audio books.
        if (getMediaBookId() > 0) {
            QurlJumper.openAudioBookDetail(holder.getHostActivity(), String.valueOf(getMediaBookId()), getIsRich());
        } else {
            // callback is null until parseData has run, so an unparsed card neither jumps nor
            // reports.
            if (callback != null) {
                callback.doJump(holder);
                // 统计as点击
                if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("classify_from_movie_area")) {
                    new ClickEvent.ClickEventBuilder("moviebook_stack").setDataType("").setDataId(
                            String.valueOf(bookId)).build().report();
                }
            }
        }
        if (!TextUtils.isEmpty(getRecTitle())) {

        }
    }

    /**
     * 解析数据
     *
     * @param item
     */
    @Override
    public void parseData(JSONObject item) {
        Log.d("card", "parseData " + item.toString());
        // 数据解析
        bookId = item.optLong("");
        title = item.optString("title");
        author = item.optString("author");
        categoryName = item.optString("categoryName");
        price = item.optInt("price");
        intro = item.optString("intro");
        star = item.optInt("star");
        totalWords = item.optInt("totalWords");
        num = item.optString("num");
        jzCount = item.optInt("jzcount");
        anchor = item.optString("anchor");
        // A missing or empty value keeps mediaBookId at -1. A non-numeric string makes
        // Long.valueOf throw NumberFormatException out of parseData.
        if (!TextUtils.isEmpty(item.optString("mediaBookId"))) {
            mediaBookId = Long.valueOf(item.optString("mediaBookId"));
        }
        rawKey = item.optString("");
        isRich = item.optInt("isRich");
        limitLeftTime = item.optJSONObject("limitLeftTime");

        finished = item.optInt("finished"); // 完结标志
        free = item.optInt("free"); // 是否全本免费标志
        displayDiscount = item.optInt("displayDiscount"); //优惠折扣 扩大10倍
        JSONObject discountObject = item.optJSONObject("discount");
        // Without this object discountRate keeps its -1 default rather than becoming 0, which
        // keeps the limited-free badge off.
        if (discountObject != null) {
            discountRate = discountObject.optInt("discount");
        }
        auth = item.optInt("auth"); //是否是独家
        JSONObject dlObject = item.optJSONObject("dlfile");
        if (dlObject != null && !TextUtils.isEmpty(dlObject.optString(""))) {
            hasDlFile = true;
        }

        JSONObject contentObject = item.optJSONObject("");
        // The text fields and the limit price are read only when the nested object exists;
        // otherwise they keep their earlier values. bindView checks each one with
        // TextUtils.isEmpty, so a null value is handled like an empty one.
        if (contentObject != null) {
            extLeft = contentObject.optString("extleft");
            extRight = contentObject.optString("extright");
            extRightKey = contentObject.optString("extrightkey");
            extLeftKey = contentObject.optString("extleftkey");
            unit = contentObject.optString("unit");
            recTitle = contentObject.optString("recTitle");
            discountText = contentObject.optString("discount");
            rent = contentObject.optString("rent");
            cpushName = contentObject.optString("cpushname");
            recommendReason = contentObject.optString("recommend_reason");
            JSONObject priceObject = contentObject.optJSONObject("limitPrice");
            // Without limitPrice, both prices stay null and bindView skips the strikethrough price
            // branch, because that branch requires a non-empty presentPrice.
            if (priceObject != null) {
                presentPrice = priceObject.optString("presentPrice");
                originalPrice = priceObject.optString("originalPrice");
            }
        }

        JSONObject mStatParams = item.optJSONObject("stat_params");
        if (mStatParams != null) {
            origin = mStatParams.optInt("origin");
        }

        // Each parse replaces the previous callback. The bundle is filled after the fields above,
        // so getTitle and getBookId already hold the parsed values.
        callback = new UrlBuilder(null);
        Bundle bundle = callback.getBundle();
        bundle.putString("LOCAL_STORE_IN_TITLE", getTitle());
        bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
        bundle.putLong("URL_BUILD_PERE_BOOK_ID", getBookId());

        setStatisic(item, bundle);
    }

    public String getNumText() {
        // Only all-digit strings are reformatted through ConvertUtil.formatLongCount; any other
        // text is returned unchanged.
        if (TextUtils.isDigitsOnly(num)) {
            return ConvertUtil.formatLongCount(Integer.valueOf(num));
        }

        return num;
    }

    public String getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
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

    public String getIntro() {
        return intro;
    }

    public String getAnchor() {
        return anchor;
    }

    public long getMediaBookId() {
        return mediaBookId;
    }

    public int getOrigin() {
        return origin;
    }


    /**
     * 返回字数
     *
     * @return 要显示的字数
     */
    public String getWordCountText() {
        // Rounds to the nearest thousand and shows tens of thousands with one decimal. For
        // example, 123456 becomes 123956, then 123956 / 10000 = 12 and (123956 % 10000) / 1000 =
        // 3, which gives "12.3".
        return new StringBuffer().append((totalWords + 500) / 10000).append(".").append(((totalWords + 500) % 10000) / 1000).toString();
    }

    public String getRecTitle() {
        return recTitle;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getRent() {
        return rent;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCpushName() {
        return cpushName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }


    private String extLeftKey = "";
    private String extRightKey = "";
    private String extLeft = "";
    private String extRight = "";

    @Override
    public void bindView(View convertView, int position , String tag) {
        // Kept for dispatchEvent, which reports a click only for the movie-area tag.
        source =tag;
        TextView title = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_title);
        ImageView cover = (ImageView) ViewHolderUtil.getView(convertView,
                R.id.iv_cover);
        TextView author = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_author);
        TextView content = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_content);

        TextView mTagFirstTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag1);
        TextView mTagSecondTextView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_tag2);
        ImageView mAnchorView = (ImageView) ViewHolderUtil.getView(convertView,
                R.id.img_tag1);
        TextView mDiscountView = (TextView) ViewHolderUtil.getView(convertView,
                R.id.tv_special);

        //角标
        View mCoverTagView = ViewHolderUtil.getView(convertView, R.id.book_cover_tag);
        TextView mCoverTagTextView = (TextView) ViewHolderUtil.getView(convertView, R.id.tv_tag_top);
        // Some layouts have no tv_tag_top view. On top-tag ROMs the badge text view inside
        // book_cover_tag is used instead, and that container is made visible so the text can show.
        if (mCoverTagTextView == null) {
            View tempCoverTagView = ViewHolderUtil.getView(convertView, R.id.book_cover_tag);
            if (tempCoverTagView != null) {
                if (RomUtils.isTopTagRom()) {
                    tempCoverTagView.setVisibility(View.VISIBLE);
                    mCoverTagTextView = (TextView) tempCoverTagView.findViewById(R.id.tv_book_cover_tag);
                }
            }
        }
        // bindCoverTag uses the container on primary or secondary ROMs and the single text view on
        // top-tag ROMs.
        bindCoverTag(mCoverTagView, mCoverTagTextView);

        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), getCoverUrl(), cover, ImageLoaderUtil.getBookCoverOptions());
        // Chart rows get a 1-based rank prefix; for example, position 0 with title "A" shows
        // "1.A".
        if (tag.equalsIgnoreCase("charts")) { //针对排行榜特殊处理下
            title.setText((position + 1) + "." + getTitle());
        } else {
            String tempTitle = getTitle();
            // A null title is shown as an empty string so the recycled view does not keep the
            // previous row's text.
            title.setText(tempTitle == null ? "" : tempTitle);
        }

        // Audio books show the anchor name with the anchor image; other books hide that image.
        if (getMediaBookId() > 0) {
            mAnchorView.setVisibility(View.VISIBLE);
            author.setText(getAnchor());
        } else {
            mAnchorView.setVisibility(View.GONE);

            if (RomUtils.isPrimaryRom()){

                String authorStr = "    "+getAuthor();
                SpannableString spannableString = new SpannableString(authorStr);

                Drawable drawable = BaseApplication.Companion.getInstance().getResources().getDrawable(R.drawable.card_author_icon);
                drawable.setBounds(0, 0, Utility.dip2px(12), Utility.dip2px(12));
                ImageSpan image_span = new ImageSpan(drawable);
                spannableString.setSpan(image_span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                author.setText(getAuthor());
            }else {
                author.setText(getAuthor());
            }
        }

        // Visibility is reset on every bind because rows are reused. The chain below then shows
        // either the single promotional line or the tag chips, never both.
        mDiscountView.setVisibility(View.VISIBLE);
        mTagSecondTextView.setVisibility(View.GONE);
        mTagFirstTextView.setVisibility(View.GONE);
        //1、推荐标题
        if (!TextUtils.isEmpty(getRecTitle())) {
            mDiscountView.setText(getRecTitle());
        }// 2、促销
        else if (!TextUtils.isEmpty(getDiscountText())) {
            mDiscountView.setText(getDiscountText());
        }//原价+限时促销
        else if (!TextUtils.isEmpty(getPresentPrice())) {
            // Example: original "10" and present "5" give "10 5". Characters 0 to 2 get the
            // strikethrough and the discount color, and characters 3 to 4 get the price color.
            String priceStr = getOriginalPrice() + " " + getPresentPrice();
            SpannableString spannableString = new SpannableString(priceStr);
            StrikethroughSpan styleSpan = new StrikethroughSpan();
            spannableString.setSpan(styleSpan, 0, getOriginalPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ReaderApplication.getReaderApplication().getResources().getColor(R.color.book_store_card_discount_color)), 0, getOriginalPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ReaderApplication.getReaderApplication().getResources().getColor(R.color.book_store_card_price_color)), priceStr.length() - getPresentPrice().length(), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDiscountView.setText(spannableString);
        }//3、租
        else if (!TextUtils.isEmpty(getRent())) {
            mDiscountView.setText(getRent());
            mDiscountView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.book_store_card_rent_color));
        } else {
            mDiscountView.setVisibility(View.GONE);

            mTagSecondTextView.setVisibility(View.VISIBLE);
            mTagFirstTextView.setVisibility(View.VISIBLE);

            // The category chip hides when no category name was parsed.
            if (!TextUtils.isEmpty(getCategoryName())) {
                mTagSecondTextView.setText(getCategoryName());
            } else {
                mTagSecondTextView.setVisibility(View.GONE);
            }

            // The count chip needs a unit and a positive, digits-only num. With unit "time", num
            // is read as seconds and multiplied by 1000 to get milliseconds, so num "90" becomes
            // 90000 ms. Any other unit shows the formatted count followed by the unit.
            if (!TextUtils.isEmpty(getUnit()) && !TextUtils.isEmpty(getNum()) && TextUtils.isDigitsOnly(getNum()) && Long.parseLong(getNum()) > 0) {
                mTagFirstTextView.setVisibility(View.VISIBLE);
                if ("time".equals(getUnit())) {
                    mTagFirstTextView.setText(DateTimeUtils.formatRelativeDay(Long.parseLong(getNum()) * 1000));

                } else {
                    mTagFirstTextView.setText(getNumText() + getUnit());
                }
            } else {
                mTagFirstTextView.setVisibility(View.GONE);
            }

        }

        // 统计as曝光
        if (!TextUtils.isEmpty(source) &&source.equalsIgnoreCase("classify_from_movie_area")) {
            new ShownEvent.ShownEventBuilder("").setDataType(
                    "").setDataId(String.valueOf(bookId)).build().report();
        }

        // Sent on every bind with any non-empty tag, so a row reports again each time it is
        // rebound. It carries origin and the current time in milliseconds.
        if (!TextUtils.isEmpty(tag)) {
            new ShownEvent.ShownEventBuilder(tag).putExtra("origin", String.valueOf(origin)).setDataType("").setDataId(String.valueOf(bookId)).putExtra("time", String.valueOf(System.currentTimeMillis())).build().report();
        }

        content.setText(getIntro());
    }

    /*角标判断业务逻辑*/
    public void bindCoverTag(View parent, TextView mCoverTag) {
        // There are two badge styles. Primary and secondary ROMs use a container holding an image
        // and a text view, and top-tag ROMs use one text view. When neither condition holds, the
        // views are left unchanged.
        if (parent != null && (RomUtils.isPrimaryRom() || RomUtils.isSecondaryRom())) {

            ImageView mImageView = (ImageView) parent.findViewById(R.id.img_book_cover_tag);
            TextView mView = (TextView) parent.findViewById(R.id.tv_book_cover_tag);
            // The image is hidden and the text cleared first, so a recycled row cannot keep the
            // previous book's badge.
            mImageView.setVisibility(View.GONE);
            mView.setText("");

            // Only one badge shows, chosen in this order: whole book free, limited-time free,
            // discount, hard copy, then finished.
            if (free == 1) { //全本免费
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_red);
                mView.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) { //限时免费
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_red);
                mView.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) { //限时折扣
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_red);
                // displayDiscount holds ten times the discount. For example, 80 shows as 8 and 85
                // shows as 8.5, each followed by the discount string; 0 or 100 and above skip this
                // badge.
                if (displayDiscount % 10 == 0) {
                    mView.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    mView.setText((displayDiscount / 10.0) + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDlFile) { //有实体书
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_red);
                mView.setText(Utility.getStringById(R.string.hardcover_book));
            } else if (auth != 5 && finished == 1) { //完结
                parent.setVisibility(View.VISIBLE);
                mView.setBackgroundResource(R.drawable.book_cover_tag_green);
                mView.setText(Utility.getStringById(R.string.finish_book));
            } else {
                parent.setVisibility(View.GONE);
            }
        } else if (mCoverTag != null && RomUtils.isTopTagRom()) {

            // The translucent background and empty text reset the recycled view before the badge
            // is chosen.
            mCoverTag.setBackgroundResource(R.drawable.translucent);
            mCoverTag.setText("");

            if (free == 1) { //全本免费
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.book_cover_tag_red);
                mCoverTag.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) { //限时免费
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.book_cover_tag_red);
                mCoverTag.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) { //限时折扣
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.book_cover_tag_red);
                if (displayDiscount % 10 == 0) {
                    mCoverTag.setText((displayDiscount / 10) + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    mCoverTag.setText((displayDiscount / 10.0) + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDlFile) { //有实体书
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.book_cover_tag_green);
                mCoverTag.setText(Utility.getStringById(R.string.hardcover_book));
            } else if (auth != 5 && finished == 1) { //完结
                mCoverTag.setVisibility(View.VISIBLE);
                mCoverTag.setBackgroundResource(R.drawable.book_cover_tag_green);
                mCoverTag.setText(Utility.getStringById(R.string.finish_book));
            } else {
                mCoverTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Overrides the parsed free flag. The change appears at the next bindCoverTag call, where it
     * outranks every other badge.
     */
    public void setFree(int free) {
        this.free = free;
    }


}
