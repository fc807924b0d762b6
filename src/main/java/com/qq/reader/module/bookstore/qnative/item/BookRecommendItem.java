/*
 * Turns one book entry from a recommendation list into a bound row view and a click action.
 * parseData reads a JSONObject into fields and builds a UrlBuilder callback whose bundle carries
 * the title, a target page name and the book id, so parseData must run before bindView or
 * dispatchEvent. bindView fills the title, cover, author or anchor, score, read percent and intro,
 * and calls updateCoverTag. updateCoverTag picks one corner label from the price and status
 * fields, using different views on different ROMs. A positive mediaBookId marks an audio book:
 * bindView shows it differently, and a click opens the audio detail instead of using the callback.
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
 * 推书集合的列表项
 */
public class BookRecommendItem extends CallbackItem {

    private String title;
    private String author;
    private String categoryName;
    private int price;
    private String intro;
    /**
     * Starts at 75, but parseData replaces it with optInt, which gives 0 when "star" is missing.
     */
    private int star = 75;
    private int totalWords;
    private String num = "";
    private int jzCount;
    private String anchor;
    /**
     * -1 keeps the score label hidden until a score of at least 1.0 is parsed (see showBookScore).
     */
    private double bookScore = -1.0;
    /**
     * Only a value above 0 marks an audio book. parseData's optLong gives 0 when the key is
     * missing, which still counts as not audio.
     */
    private long mediaBookId = -1L;
    private String sourceTag;
    private JSONObject limitLeftTimeInfo = null;
    private long bookId;
    private int finished = -1;//-1 是默认值，1是已完结
    private int freeFlag;//0不免费 1 免费
    private int displayDiscount;//展示的折扣信息：int 类型，50代表5折
    private boolean hasDownloadFile = false;
    /**
     * Stays -1 when the JSON has no "discount" object. If the object exists but lacks its own
     * "discount" key, optInt gives 0, and updateCoverTag shows that as limited-free.
     */
    private int discountRate = -1;//不展示：-1  限免：0  折扣：折扣率
    private int auth;
    private int origin = 0;
    protected String extraSubText = "";
    protected String extLeft = "";
    protected String extRight = "";
    protected String extLeftKey = "";
    protected String extRightKey = "";
    protected String unit = "";
    protected String extraText = "";
    private String bookLabel = null;
    private String recTitle = null;
    //原价
    private String originalPrice = null;
    //现价
    private String presentPrice = null;
    //折扣
    private String discountText = null;
    //租价
    private String rent = null;
    //阅读进度
    private double readPercent = 0.0;

    /**
     * Fields keep their defaults until parseData fills them.
     */
    public BookRecommendItem() {

    }

    // 有 mediaBookId 时直接跳转对应详情，否则交给 callback 处理
    @Override
    public void dispatchEvent(ActivityHolder activityHolder) {
        // Audio books always open their own detail page, whatever the callback holds. Other items
        // rely on the callback that parseData sets; if it is still null, a click does nothing.
        if (getMediaBookId() > 0L) {
            QurlJumper.openAudioBookDetail(activityHolder.getHostActivity(), getMediaBookId(), null);
        } else if (callback != null) {
            callback.doJump(activityHolder);
        }
    }

    /**
     * Missing keys fall back to JSONObject defaults: optInt and optLong give 0, optString gives
     * "", optDouble gives NaN. So the defaults of star, mediaBookId and finished are overwritten,
     * while fields read only inside nested objects keep theirs when the nested object is absent.
     */
    @Override
    public void parseData(JSONObject object) {
        bookId = object.optLong("");
        title = object.optString("title");
        author = object.optString("author");
        categoryName = object.optString("categoryName");
        price = object.optInt("price");
        intro = object.optString("intro");
        star = object.optInt("star");
        totalWords = object.optInt("totalWords");
        num = object.optString("num");
        jzCount = object.optInt("jzcount");
        anchor = object.optString("anchor");
        mediaBookId = object.optLong("mediaBookId");
        // Gives NaN when the key is missing; NaN fails the >= 1.0 test in showBookScore, so the
        // score stays hidden.
        bookScore = object.optDouble("bookScore");
        sourceTag = object.optString("");
        limitLeftTimeInfo = object.optJSONObject("limitLeftTime");//限免时间数据
        finished = object.optInt("finished");
        freeFlag = object.optInt("free");
        displayDiscount = object.optInt("displayDiscount");
        // discountRate changes only when a nested discount object is present; otherwise it stays
        // -1.
        JSONObject discount = object.optJSONObject("discount");
        if (discount != null) {
            discountRate = discount.optInt("discount");
        }
        auth = object.optInt("auth");
        JSONObject dlfile = object.optJSONObject("dlfile");
        if (dlfile != null) {
            String openUrl = dlfile.optString("");
            if (!TextUtils.isEmpty(openUrl)) {
                hasDownloadFile = true;
            }
        }

        JSONObject userData = object.optJSONObject("");
        if (userData != null) {
            extLeft = userData.optString("extleft");
            extRight = userData.optString("extright");
            extRightKey = userData.optString("extrightkey");
            extLeftKey = userData.optString("extleftkey");
            unit = userData.optString("unit");
            // Gives NaN when "read_percent" is missing; bindView's readPercent > 0 check is false
            // for NaN, so the tag is hidden.
            readPercent = userData.optDouble("read_percent");
            recTitle = userData.optString("recTitle");
            discountText = userData.optString("discount");
            rent = userData.optString("rent");
            // Present and original prices stay null unless a nested limitPrice object exists.
            JSONObject jObj = userData.optJSONObject("limitPrice");
            if (jObj != null) {
                presentPrice = jObj.optString("presentPrice");
                originalPrice = jObj.optString("originalPrice");
            }
        }
        JSONObject stat_params = object.optJSONObject("stat_params");
        if (stat_params != null) {
            origin = stat_params.optInt("origin");
        }
        // Built after title and bookId are parsed, because the bundle copies getTitle() and
        // getBookId(). Each parseData call replaces any earlier callback.
        callback = new UrlBuilder(null);
        Bundle valuePairs = callback.getBundle();
        valuePairs.putString("LOCAL_STORE_IN_TITLE", getTitle());
        valuePairs.putString("KEY_JUMP_PAGENAME", "DetailPage");
        valuePairs.putLong("URL_BUILD_PERE_BOOK_ID", getBookId());
        // Hands the raw JSON and the same bundle to the inherited statistics setup, so the
        // statistics share the bundle that now holds the jump values.
        setStatisic(object, valuePairs);
    }

    /**
     * The cover URL is derived from bookId alone, so it changes only when parseData reads a new
     * id.
     */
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

    public String getIntro() {
        return intro;
    }

    public String getAnchor() {
        return anchor;
    }

    public long getMediaBookId() {
        return mediaBookId;
    }

    /**
     * viewType must not be null, because equalsIgnoreCase is called on it. Every view except
     * tv_tag4 is used without a null check, so the layout must contain them.
     */
    @Override
    public void bindView(View view, int currentScrollState, String viewType) {
        TextView bookTitle = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);

        ImageView bookCover = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);

        TextView bookAuthor = (TextView) ViewHolderUtil.getView(view, R.id.tv_author);

        TextView bookContent = (TextView) ViewHolderUtil.getView(view, R.id.tv_content);

        TextView bookTag4 = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag4);

        TextView bookTag3 = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag3);

        TextView bookTagSpecail = (TextView) ViewHolderUtil.getView(view, R.id.tv_special);

        ImageView bookTagIcon = (ImageView) ViewHolderUtil.getView(view, R.id.img_tag1);

        TextView bookScore = (TextView) ViewHolderUtil.getView(view, R.id.tv_score);

        TextView bookTag2 = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag2);

        TextView bookTag1 = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag1);

        View coverTag = ViewHolderUtil.getView(view, R.id.book_cover_tag);

        TextView coverText = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag_top);

        // When the layout has no tv_tag_top, on Huawei the text view inside book_cover_tag is used
        // instead and its container is made visible. This lets updateCoverTag's Huawei branch find
        // a label.
        if(null == coverText){
            coverTag = ViewHolderUtil.getView(view, R.id.book_cover_tag);
            if(null != coverTag && RomUtils.isHuawei()){
                coverTag.setVisibility(View.VISIBLE);
                coverText = coverTag.findViewById(R.id.tv_book_cover_tag);
            }
        }

        updateCoverTag(coverTag, coverText);

        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), getCoverUrl(), bookCover,
                ImageLoaderUtil.getBookCoverOptions());

        // In charts mode currentScrollState is used as a zero-based rank. Java adds the ints
        // before joining strings, so index 2 gives "3.Title". Only indexes 0 to 9 get a rank
        // background image.
        if (viewType.equalsIgnoreCase("charts")) {
            bookTitle.setText(currentScrollState + 1 + "." + getTitle());
            ImageView iv = (ImageView) ViewHolderUtil.getView(view, R.id.rank_list_bg);
            if (currentScrollState >= 0 && currentScrollState < 10) {
                iv.setVisibility(View.VISIBLE);
                int id = Utility.getRankListItemBgId(currentScrollState);
                iv.setImageResource(id);
            } else {
                iv.setVisibility(View.GONE);
            }

        } else {
            String title = getTitle();
            bookTitle.setText(title == null ? "" : title);
        }

        // Audio books show the anchor instead of the author and a tag icon. On ROMs other than
        // Oppo, a mic drawable is also placed left of the text.
        if (getMediaBookId() > 0) {
            bookTagIcon.setVisibility(View.VISIBLE);
            if (!RomUtils.isOppo()) {
                bookAuthor.setCompoundDrawablesWithIntrinsicBounds(ReaderApplication.getReaderApplication().getResources().getDrawable(
                        R.drawable.mic_icon), null, null, null);
            }
            bookAuthor.setText(getAnchor());
        } else {
            bookTagIcon.setVisibility(View.GONE);
            bookAuthor.setText(getAuthor());
        }

        String rank = finished == 1 ? "" : "";

        // The local TextView bookScore hides the field of the same name, so this.bookScore is
        // needed to pass the double.
        showBookScore(this.bookScore, bookScore);
        if (readPercent > 0) {
            // The percent is shown as Double.toString output, so 12.5 appears as "12.5".
            bookTag2.setText(readPercent + "");
            bookTag2.setVisibility(View.VISIBLE);
        } else {
            bookTag2.setVisibility(View.GONE);
        }
        bookTag1.setText(rank);
        bookTag1.setVisibility(View.VISIBLE);
        bookTagSpecail.setVisibility(View.GONE);
        bookTag3.setVisibility(View.GONE);
        // tv_tag4 is optional in the layout, so it is hidden only when present.
        if (bookTag4 != null) {
            bookTag4.setVisibility(View.GONE);
        }
        bookContent.setText(getIntro());
    }

    /**
     * Logs the score, returns at once for a null view, and shows the score only when it is at
     * least 1.0. For example 8.6 shows "8.6", while -1 or NaN hides the view.
     */
    protected void showBookScore(double score, TextView billboardBookScore) {
        Log.d("testDetail", "ListBookItemRecommond bookscore = " + score);
        if (billboardBookScore == null) return;
        if (score >= 1.0) {
            billboardBookScore.setVisibility(View.VISIBLE);
            billboardBookScore.setText(String.valueOf(score));
        } else {
            billboardBookScore.setVisibility(View.GONE);
        }
    }

    public double getReadPercent() {
        return readPercent;
    }


    /**
     * Does nothing on ROMs other than Oppo, Vivo or Huawei, or when the needed view is null. Both
     * branches test the same order and show only the first match: free, limited-free (discountRate
     * 0), a discount from 1 to 99, a downloadable file, then finished with auth not 5. If none
     * match, the tag is hidden.
     */
    public void updateCoverTag(View coverTag, TextView coverText) {
        if(null != coverTag && (RomUtils.isOppo() || RomUtils.isVivo())){
            ImageView img22 = (ImageView) coverTag.findViewById(R.id.img_book_cover_tag);
            TextView coverText22 = (TextView)coverTag.findViewById(R.id.tv_book_cover_tag);
            // Text is cleared before choosing, so no label from an earlier bind of this view
            // remains when the tag is shown.
            img22.setVisibility(View.GONE);
            coverText22.setText("");
            if (freeFlag == 1) {
                coverTag.setVisibility(View.VISIBLE);
                coverText22.setBackgroundResource(R.drawable.book_cover_tag_orange);
                coverText22.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) {
                coverTag.setVisibility(View.VISIBLE);
                coverText22.setBackgroundResource(R.drawable.book_cover_tag_orange);
                coverText22.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) {
                coverTag.setVisibility(View.VISIBLE);
                coverText22.setBackgroundResource(R.drawable.book_cover_tag_orange);
                // displayDiscount counts tenths. 80 gives integer 8 and shows "8" plus the
                // discount suffix. 85 is divided as a double and shows "8.5" plus the suffix.
                if (displayDiscount%10 == 0) {
                    coverText22.setText(displayDiscount / 10 + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    coverText22.setText((double)(displayDiscount) / 10 + Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDownloadFile) {
                coverTag.setVisibility(View.VISIBLE);
                coverText22.setBackgroundResource(R.drawable.book_cover_tag_red);
                coverText22.setText(R.string.hardcover_book);
            } else if (auth != 5 && finished == 1) {
                coverTag.setVisibility(View.VISIBLE);
                coverText22.setBackgroundResource(R.drawable.book_cover_tag_green);
                coverText22.setText(R.string.finish_book);
            } else {
                coverTag.setVisibility(View.GONE);
            }
        }else if(null != coverText && RomUtils.isHuawei()){
            // Resets the background and text first, so a view bound before does not keep its old
            // colour or label.
            coverText.setBackgroundResource(R.drawable.translucent);
            coverText.setText("");
            if (freeFlag == 1) {
                coverText.setVisibility(View.VISIBLE);
                coverText.setBackgroundResource(R.drawable.bg_tag_yellow);
                coverText.setText(Utility.getStringById(R.string.detail_status_free));
            } else if (discountRate == 0) {
                coverText.setVisibility(View.VISIBLE);
                coverText.setBackgroundResource(R.drawable.bg_tag_yellow);
                coverText.setText(Utility.getStringById(R.string.detail_status_limit_free));
            } else if (displayDiscount > 0 && displayDiscount < 100) {
                coverText.setVisibility(View.VISIBLE);
                coverText.setBackgroundResource(R.drawable.bg_tag_yellow);
                if (displayDiscount%10 == 0) {
                    coverText.setText(displayDiscount / 10 + Utility.getStringById(R.string.charge_price_discount));
                } else {
                    coverText.setText((double)(displayDiscount) / 10 +Utility.getStringById(R.string.charge_price_discount));
                }
            } else if (hasDownloadFile) {
                coverText.setVisibility(View.VISIBLE);
                coverText.setBackgroundResource(R.drawable.bg_tag_red);
                coverText.setText(Utility.getStringById(R.string.hardcover_book));
            } else if (auth != 5 && finished == 1) {
                coverText.setVisibility(View.VISIBLE);
                coverText.setBackgroundResource(R.drawable.bg_tag_yellow);
                coverText.setText(Utility.getStringById(R.string.finish_book));
            } else {
                coverText.setVisibility(View.GONE);
            }
        }
    }
}
