/*
 * Models one featured-book card in a bookstore list. parseData fills the fields from a JSON
 * object, then builds a fresh callback UrlBuilder whose bundle carries the title, a detail-page
 * jump name and the book id. bindView writes those fields into a card layout looked up through
 * ViewHolderUtil, and it loads the cover twice: a sharp copy from a density-specific URL and a
 * blurred copy for the background, each with its own lazily built RequestOptions. The shelf
 * button's look comes from favor and from whether the local mark database already holds the book.
 * parseData must run before bindView, which reads only parsed fields.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.netconfig.FeatureFlags;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONObject;

public class BigBookItem extends CallbackItem {

    private long bookId;
    private String bookName;
    private String author;
    @Deprecated
    private String mark;
    private String secondCategory;
    private String thirdCategory;
    private String finished;
    private String description;
    /**
     * Shelf count shown on the button; 0, when the book is also not on the shelf, selects the
     * plain add label instead of a number.
     */
    private long favor;
    /**
     * "2" marks limited free, which picks the month corner badge ahead of labelName.
     */
    private String free;
    /**
     * "1" marks a serial, which hides the word-count tag.
     */
    private String form;
    /**
     * Mapped to a corner badge drawable by setDiscountBadge.
     */
    private String labelName;
    private float score = 0;
    private String scoreText = "";
    private int totalWords = 0;
    private String externalTagDesc; // 分类信息
    /**
     * Built on first use by the synchronized getters and then reused for every bind of this item.
     */
    private RequestOptions coverOptions;
    private RequestOptions blurOptions;

    @Override
    public void parseData(JSONObject object) {
        bookId = object.optLong("bid");
        bookName = object.optString("btitle");
        author = object.optString("author");
        mark = object.optString("mark");
        secondCategory = object.optString("category2");
        thirdCategory = object.optString("category3");
        totalWords = object.optInt("totalWords");
        finished = object.optString("finished");
        description = object.optString("bdesc");
        favor = object.optInt("favor");
        free = object.optString("free");
        form = object.optString("form");
        labelName = object.optString("labelname");
        externalTagDesc = object.optString("externalTagDesc");
        // scoreInfo is optional; without it score stays 0 and scoreText stays "", so the rating
        // bar is empty and no score text shows.
        JSONObject scoreObj = object.optJSONObject("scoreInfo");
        if (scoreObj != null) {
            // optString yields "" for a missing score and Float.valueOf("") throws; the catch logs
            // it and score keeps its previous value. A score of "8.5" becomes 8.5f.
            try {
                score = Float.valueOf(scoreObj.optString("score"));
            } catch (Exception e) {
                Log.printErrStackTrace("BigBookItem", e, null, null);
                Log.e("BigBookItem", e.getMessage());
            }
            scoreText = scoreObj.optString("scoretext");
        }
        // The bundle is filled only after the fields above are parsed, because getBookName and
        // getBookId read them.
        callback = new UrlBuilder(null);
        Bundle bundle = callback.getBundle();
        bundle.putString("LOCAL_STORE_IN_TITLE", getBookName());
        bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
        bundle.putLong("URL_BUILD_PERE_BOOK_ID", getBookId());
        setStatisic(object, bundle);
    }

    /**
     * Produces the compact count that bindView shows in the third tag with a suffix.
     */
    public String getWordCountText() {
        return ConvertUtil.formatLongCount(totalWords);
    }

    /**
     * Cover URL derived from the numeric id through CommonUtility; bindView uses it only for the
     * blurred background.
     */
    public String getCoverUrl() {
        return CommonUtility.getMatchIconUrlByBid(bookId);

    }

    /**
     * Picks the base address from the domain config (a test key when the test flag is set),
     * appends the id, then a density suffix. Density 1.0 gives "_M.png", 1.5 gives "_H.png", 2.0
     * gives "_XH.png", and 3.0 falls through to "_XXH.png".
     */
    public String buildCoverUrl(long bid) {
        float density = AppConstant.screen_density;
        StringBuffer coverurl = new StringBuffer();
        if (FeatureFlags.testEnvironment) {
            coverurl.append(DomainConfig.getDomainConfig().optString("solomotest_ttcpplatform"));
        } else {
            coverurl.append(DomainConfig.getDomainConfig().optString("wfqqreader_cover"));
        }
        coverurl.append(bid + "");
        if (density <= 1.0f) {
            coverurl.append("_M.png");
        } else if (density <= 1.5) {
            coverurl.append("_H.png");
        } else if (density <= 2.0f) {
            coverurl.append("_XH.png");
        } else {
            coverurl.append("_XXH.png");
        }

        return coverurl.toString();

    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSerial() {
        return "1".equalsIgnoreCase(form);
    }

    public boolean isFinished() {
        return "1".equalsIgnoreCase(finished);
    }

    public boolean isLimitedFree() {
        return "2".equalsIgnoreCase(free);
    }

    public String getScoreText() {

        return scoreText;
    }

    public float getScore() {

        return score;
    }

    /**
     * Maps a label name to its badge drawable. Any other name, including null
     * (equalsIgnoreCase(null) is false), sets a translucent background, so a reused view loses any
     * earlier badge.
     */
    public void setDiscountBadge(ImageView imageView, String name) {
        int recommendId = 0;
        if ("1折".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_1discount;
        } else if ("3折".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_3discount;
        } else if ("5折".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_5discount;
        } else if ("名家".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_author;
        } else if ("经典".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_classical;
        } else if ("独家".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_exclusive;
        } else if ("免费".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_free;
        } else if ("热销".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_hot;
        } else if ("抢鲜".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_pre;
        } else if ("力荐".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_rec;
        } else if ("限免".equalsIgnoreCase(name)) {
            recommendId = R.drawable.bigbook_time;
        } else {
            recommendId = 0;
        }
        if (recommendId != 0) {
            imageView.setBackgroundResource(recommendId);
        } else {
            imageView.setBackgroundResource(R.color.translucent);
        }
    }

    /**
     * Order of work: look up all child views, load both cover images, set the corner badge, text,
     * rating and tags, then set up the shelf button from favor and the local shelf lookup.
     */
    @Override
    public void bindView(final View view, int position, String pName) {
        ImageView detailLogo = (ImageView) ViewHolderUtil.getView(view, R.id.bigbook_detail_cover);
        TextView detailBookName = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_detail_book_name);
        TextView detailAuthor = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_detail_author);
        RatingBar detailRatingBar = (RatingBar) ViewHolderUtil.getView(view, R.id.bigbook_detail_ratingbar);
        TextView detailRatingText = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_detail_ratingbar_text);
        TextView detailBookDesc = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_detail_intro);
        ImageView detailGaussianBlurBackground = (ImageView) ViewHolderUtil.getView(view, R.id.bigbook_detail_gaussian_blur_bg);
        TextView tag1 = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_tag_1);
        TextView tag2 = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_tag_2);
        TextView tag3 = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_tag_3);
        TextView tag4 = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_tag_4);
        ImageView corner = (ImageView) ViewHolderUtil.getView(view, R.id.bigbook_detail_corner);
        TextView buyText = (TextView) ViewHolderUtil.getView(view, R.id.bigbook_detail_button_text);
        ImageView buyImage = (ImageView) ViewHolderUtil.getView(view, R.id.bigbook_detail_button_img);
        RelativeLayout buyButton = (RelativeLayout) ViewHolderUtil.getView(view, R.id.bigbook_detail_button);
        RelativeLayout conbuttonInlayout = (RelativeLayout) ViewHolderUtil.getView(view, R.id.bigbook_detail_layout_inner);
        conbuttonInlayout.setBackgroundResource(R.color.localstore_div_bg);
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
            buildCoverUrl(bookId), detailLogo, getCoverOptions());
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
            getCoverUrl(), detailGaussianBlurBackground, getBlurOptions());
        // Limited-free status wins over labelName for the corner badge.
        if (isLimitedFree()) {
            corner.setBackgroundResource(R.drawable.bigbook_month);
        } else {
            setDiscountBadge(corner, labelName);
        }
        detailBookName.setText(getBookName());
        detailAuthor.setText(getAuthor());
        detailRatingBar.setRating(getScore());
        // Empty score text clears the field rather than showing the suffix alone.
        if (TextUtils.isEmpty(getScoreText())) {
            detailRatingText.setText("");
        } else {
            detailRatingText.setText(getScoreText() + "分");
        }
        tag1.setText(secondCategory);
        // "".equalsIgnoreCase(null) is false, so a null value passes the first test and is stopped
        // by the null check; either case falls back to thirdCategory.
        if (!"".equalsIgnoreCase(externalTagDesc) && externalTagDesc != null) {
            tag2.setText(externalTagDesc);
        } else {
            tag2.setText(thirdCategory);
        }
        // Serials hide the word count; otherwise it is shown with a suffix after ConvertUtil's
        // compact format.
        if (isSerial()) {
            tag3.setVisibility(View.GONE);
        } else {
            tag3.setVisibility(View.VISIBLE);
            tag3.setText(getWordCountText() + "字");
        }
        if (!isFinished()) {
            tag4.setVisibility(View.GONE);
        } else {
            tag4.setVisibility(View.VISIBLE);
        }
        detailBookDesc.setText(getDescription());
        // The book counts as shelved when the local mark database returns a record for its id as a
        // string.
        boolean inShelf = (MarkDbHandler.getInstance().getMark(bookId + "", true) != null);
        // Three states: favor 0 and not shelved shows the add label; shelved shows a disabled
        // button with favor+1; any other favor while not shelved shows the count and stays
        // clickable. With favor 120 and not shelved, the button reads the formatted 120 and a
        // click changes it to 121.
        if (favor == 0 && !inShelf) {
            buyButton.setEnabled(true);
            buyButton.setBackgroundResource(R.drawable.bigbook_btn_bg);
            buyImage.setBackgroundResource(R.drawable.bigbook_btn_icon);
            buyText.setText("加入书架");
            buyText.setTextColor(ReaderApplication.getReaderApplication().getResources()
                    .getColorStateList(R.color.bigbook_item_text_color_selector));
            // The click only redraws this view; it does not disable the button or change favor,
            // and the next bindView re-reads the shelf state from the mark database.
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnlineBookActions books = new OnlineBookActions(bookId + "");
                    books.addToBookshelf(true);
                    // The displayed count adds one locally; the favor field itself stays
                    // unchanged.
                    buyText.setText(ConvertUtil.formatLongCount(favor + 1));
                    buyText.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(
                        R.color.text_color_c103));
                    buyButton.setBackgroundResource(R.drawable.greenlinebt_dis_24);
                    buyImage.setBackgroundResource(R.drawable.bigbook_btn2);
                }
            });

        } else {
            // Same look a click leaves behind: disabled, grey background, second icon, count shown
            // as favor+1.
            if (inShelf) {
                buyButton.setEnabled(false);
                buyButton.setBackgroundResource(R.drawable.greenlinebt_dis_24);
                buyImage.setBackgroundResource(R.drawable.bigbook_btn2);
                buyText.setText(ConvertUtil.formatLongCount(favor + 1));
                buyText.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(
                    R.color.text_color_c103));
            } else {
                buyButton.setEnabled(true);
                buyButton.setBackgroundResource(R.drawable.bigbook_btn_bg);
                buyImage.setBackgroundResource(R.drawable.bigbook_btn_icon);
                buyText.setText(ConvertUtil.formatLongCount(favor));
                buyText.setTextColor(ReaderApplication.getReaderApplication().getResources()
                        .getColorStateList(R.color.bigbook_item_text_color_selector));
                buyButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OnlineBookActions books = new OnlineBookActions(bookId + "");
                        books.addToBookshelf(true);
                        buyText.setText(ConvertUtil.formatLongCount(favor + 1));
                        buyText.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(
                            R.color.text_color_c103));
                        buyButton.setBackgroundResource(R.drawable.greenlinebt_dis_24);
                        buyImage.setBackgroundResource(R.drawable.bigbook_btn2);
                    }
                });

            }
        }
    }

    /**
     * synchronized so concurrent first calls on this item build a single instance; placeholder and
     * error use the same default drawable.
     */
    public synchronized RequestOptions getCoverOptions() {
        if (coverOptions == null) {
            coverOptions = new RequestOptions()
                    .placeholder(R.drawable.bigbook_default_img)
                    .error(R.drawable.bigbook_default_img);
        }
        return coverOptions;
    }

    public synchronized RequestOptions getBlurOptions() {
        if (blurOptions == null) {
            RequestOptions options = new RequestOptions();
            // Blur radius 25 is passed to BlurTransformation, with a separate default drawable for
            // placeholder and error.
            blurOptions = options.bitmapTransform(new BlurTransformation(25))
                    .placeholder(R.drawable.bigbook_default_gauss_img)
                    .error(R.drawable.bigbook_default_gauss_img);
        }
        return blurOptions;
    }
}
