/*
 * Shows one recommended book as a card: cover, title, intro, shortened author, a status tag, an
 * optional read-percent tag, a score and an optional corner label. Callers pass a BookBean to
 * bind, which copies its fields into this view's own state and then calls updateViews to push that
 * state into the child views cached once by initViews. Because updateViews reads only the copied
 * fields, it can run again without a bean, but bind must have filled them first. The divider
 * setters work apart from binding.
 */
package com.qq.reader.module.readendpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.json.gsonbean.BookBean;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.util.ReadEngineViewUtils;
import com.qq.reader.view.CustomTailIconTextview;
import com.tencent.mars.xlog.Log;

public class RecommondBookSingleView extends RelativeLayout {
    private TextView authorView;
    private ImageView coverImageView;
    private TextView titleView;
    private TextView descView;
    private TextView tag1View;
    private TextView tag2View;
    private TextView tag3View;
    private TextView tag4View;
    private TextView scoreView;
    private TextView tagSubscriptView;
    private View dividerView;
    private View fullDividerView;
    CustomTailIconTextview feedTitleContainer;


    private String author;
    private String title;
    /**
     * Decimal text of the bid; getCoverUrl parses it back to a long when the cached cover URL is
     * blank.
     */
    private String bookid;
    /** 标签颜色带# */
    private String tagColor;
    /** 标签内容 */
    private String iconDest;
    /**
     * 时间戳标签生效时间
     */
    private long startTime;
    /**
     * 时间戳标签失效时间
     */
    private long endTime;
    /**
     * 0：无时间标签，1：有时间标签
     */
    private int timeLimitType;
    private String coverUrl;
    private String readPercent;
    private int cardicon;
    private String subTitle;

    private String intro;

    private int finished;

    private long totalWords;

    private String categoryName;

    /**
     * Longest author text shown whole; extractBookData recomputes it on each bind from screen
     * density, style and subTitle.
     */
    private int authorMaxLength = 6;

    private int style;
    private String cateL2Name;
    private String cateL3Name;
    private String cateTag;
    private double score;
    private boolean highlighted = false;
    public RecommondBookSingleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ReaderResources.LayoutRes2.recommond_single_bookitem_layout, this, true);
        initViews();
    }

    public RecommondBookSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ReaderResources.LayoutRes2.recommond_single_bookitem_layout, this, true);
        initViews();
    }

    /**
     * true inflates the same layout as the other constructors; false inflates
     * recommond_single_bookitem_land_layout instead.
     */
    public RecommondBookSingleView(Context context, boolean useSimpleLayout) {
        super(context);
        int layoutId = useSimpleLayout ?
                ReaderResources.LayoutRes2.recommond_single_bookitem_layout :
                ReaderResources.LayoutRes2.recommond_single_bookitem_land_layout;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        initViews();
    }

    /**
     * Caches child views once per inflation. tag1 to tag4 start hidden; updateViews later reveals
     * tag1 and, when there is data, tag4, while tag2 and tag3 stay hidden. The cover, author,
     * title, description and tag views are used without null checks, so each layout passed to
     * inflate must contain them; the subscript, score and divider views are checked before use.
     */
    private void initViews() {
        coverImageView = findViewById(ReaderResources.IdRes2.concept_cover_img);
        authorView = findViewById(ReaderResources.IdRes2.concept_author);
        scoreView = findViewById(ReaderResources.IdRes2.books_score);
        tagSubscriptView = findViewById(ReaderResources.IdRes2.concept_tag_subscript);
        titleView = findViewById(ReaderResources.IdRes2.concept_title);
        descView = findViewById(ReaderResources.IdRes2.concept_content);
        tag1View = findViewById(ReaderResources.IdRes2.concept_tag_1);
        tag2View = findViewById(ReaderResources.IdRes2.concept_tag_2);
        tag3View = findViewById(ReaderResources.IdRes2.concept_tag_3);
        tag4View = findViewById(ReaderResources.IdRes2.concept_tag_4);

        feedTitleContainer = findViewById(ReaderResources.IdRes2.feed_title_container);
        tag1View.setVisibility(GONE);
        tag2View.setVisibility(GONE);
        tag3View.setVisibility(GONE);
        tag4View.setVisibility(GONE);

        dividerView = findViewById(ReaderResources.IdRes2.concept_bookitem_divider);
        fullDividerView = findViewById(ReaderResources.IdRes2.concept_bookitem_divider_full);
    }

    /**
     * Copy first, then render: updateViews reads every field that extractBookData sets.
     */
    public void bind(BookBean book) {
        extractBookData(book);
        updateViews();
    }

    private void extractBookData(BookBean book) {
        finished = book.getFinished();
        totalWords = book.getTotalWords();
        title = book.getTitle();
        score = book.getBookScore();
        intro = book.getIntro();
        categoryName = book.getCategoryName();
        author = book.getAuthor();
        // readPercent is cleared when ext is null, so a reused view does not keep the previous
        // book's value.
        if (book.getExt() != null) {
            readPercent = book.getExt().getRead_percent();
        } else {
            readPercent = null;
        }
        // The cover URL is built from the bid alone.
        coverUrl = CommonUtility.getMatchIconUrlByBid(book.getBid());
        bookid = String.valueOf(book.getBid());
        // Example: with a style other than 5, density 1.5 gives a limit of 6 and density 3 gives
        // 8; style 5 gives 10 or 14. A non-empty subTitle takes 3 off, so 8 becomes 5.
        if (style == 5) {
            authorMaxLength = AppConstant.screen_density < 2f ? 10 : 14;
        } else {
            authorMaxLength = AppConstant.screen_density < 2f ? 6 : 8;
        }
        if (!TextUtils.isEmpty(subTitle)) {
            authorMaxLength -= 3;
        }
    }

    public void updateViews() {
        loadCover(coverImageView, getCoverUrl(), null);

        String displayAuthor = getAuthor();
        // The ellipsis counts toward the limit: with a limit of 6, a 9-character name becomes its
        // first 5 characters plus "…", 6 in all. Names at or under the limit are shown whole;
        // author must be non-null here.
        if (displayAuthor.length() > authorMaxLength) {
            displayAuthor = displayAuthor.substring(0, authorMaxLength - 1) + "…";
        }
        authorView.setText(displayAuthor);

        // 处理时间标签
        boolean tagTimeOver = false;
        // When timeLimitType is non-zero, the label counts as expired outside the inclusive window
        // from startTime to endTime in epoch milliseconds; one millisecond past endTime already
        // hides it.
        if (timeLimitType != 0) {
            long tempTime = System.currentTimeMillis();
            tagTimeOver = tempTime < startTime || tempTime > endTime;
        }
        if (tagSubscriptView != null) {
            if (tagTimeOver || TextUtils.isEmpty(tagColor)
                    || TextUtils.isEmpty(getIconDest())) {
                tagSubscriptView.setVisibility(GONE);
            } else {
                tagSubscriptView.setVisibility(VISIBLE);
                // Color.parseColor throws on a malformed tagColor; the catch logs it and hides the
                // label instead of showing it with no color.
                try {
                    ReadEngineViewUtils.setGradientColor(tagSubscriptView,
                            Color.parseColor(tagColor));
                    tagSubscriptView.setText(getIconDest());
                } catch (Exception e) {
                    Log.printErrStackTrace("FeedCardSingleView", e, null, null);
                    Log.e("FeedSingleBookCard", e.getMessage());
                    tagSubscriptView.setVisibility(GONE);
                }
            }
        }

        titleView.setText(getTitle());
        descView.setText(getDesc());

        // Only finished == 1 gives the complete label; 0 or any other value gives the other one.
        String status = finished == 1 ? "完本" : "连载";
        tag1View.setText(status);
        tag1View.setVisibility(View.VISIBLE);

        // readPercent is appended as it is, so "35" renders as "35%读过"; null or empty hides the
        // tag, which also clears the tag a reused view showed for its last book.
        if (!TextUtils.isEmpty(readPercent)) {
            tag4View.setText(readPercent + "%读过");
            tag4View.setVisibility(View.VISIBLE);
        } else {
            tag4View.setVisibility(View.GONE);
        }

        setScore(score, scoreView);
    }

    /**
     * The full-width divider is always hidden here, so the two dividers never show together
     * through this call.
     */
    public void setDividerVisible(boolean visible) {
        if (dividerView != null) {
            dividerView.setVisibility(visible ? VISIBLE : GONE);
        }
        if (fullDividerView != null) {
            fullDividerView.setVisibility(GONE);
        }
    }
    /**
     * Keeps the two dividers opposite: true shows the full-width one and hides the regular one,
     * false does the reverse.
     */
    public void setFullDividerVisible(boolean visible){
        if (fullDividerView != null) {
            fullDividerView.setVisibility(visible ? VISIBLE : GONE);
        }
        if(dividerView != null){
            dividerView.setVisibility(visible ? GONE : VISIBLE);
        }
    }
    /**
     * 设置分数
     */
    protected void setScore(double bookscore, TextView scoreView) {
        if (scoreView == null) {
            return;
        }
        Log.d("testDetail", "RecommondBookSingleView bookscore = " + bookscore);
        // Scores below 1.0, including an unset 0.0, hide the view; 8.5 shows as "8.5", and a whole
        // score of 9 shows as "9.0" because String.valueOf formats a double.
        if (bookscore >= 1.0) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(bookscore));
        } else {
            scoreView.setVisibility(View.GONE);
        }
    }
    public String getDesc() {
        return intro;
    }

    public String getCateTag() {
        return cateTag;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAuthor() {
        return author;
    }

    public int getCardicon() {
        return cardicon;
    }

    public String getBookid() {
        return bookid;
    }

    public String getCoverUrl() {
        // Falls back to the bid when the cached URL is null or blank; Long.valueOf needs bookid to
        // hold the decimal bid that bind stored, so this throws NumberFormatException if no bind
        // came first.
        if (coverUrl == null || coverUrl.trim().equalsIgnoreCase("")) {
            coverUrl = CommonUtility.getMatchIconUrlByBid(Long.valueOf(bookid));
        }
        return coverUrl;
    }

    public String getCateL2Name(){
        return cateL2Name;
    }

    public String getCateL3Name(){
        return cateL3Name;
    }

    public String getIconDest() {
        return iconDest;
    }

    public String getTitle() {
        return title;
    }

    protected void loadCover(ImageView imageView, String imgUrl, OnClickListener listener) {
        // Loads through the application context instead of this view's context; a null listener
        // leaves any existing click listener on the image as it was.
        ImageLoaderUtil.loadImage(BaseApplication.Companion.getInstance().getApplicationContext(), imgUrl, imageView, ImageLoaderUtil.getCoverOptions());
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
    }
}
