/*
 * A card view that shows one book from a BookItem: cover, title, intro, serial state, read count,
 * score, an optional coloured tag and a discount tag. bind copies the item's values into this
 * view's own fields through bookInfo, then bindViews pushes those fields into the child views, so
 * bookInfo must run first. The public getters read the copied fields. Each bind call decides again
 * which child views are visible.
 */
package com.qq.reader.module.bookstore.qnative.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ConvertUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.tencent.mars.xlog.Log;

public class BookSingleView extends RelativeLayout {
    private ImageView coverView;
    private TextView authorText;
    private TextView scoreText;
    private TextView tagText;
    private TextView titleText;
    private TextView contentText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;

    private String desc;
    private String cateTag;// 二级标签
    private String categoryName;// cate1的名称
    private String author;
    private int cardIcon;
    private String bookId;
    private String coverUrl;
    private String cateL2Name;
    private String iconColor;
    private String cateL3Name;
    private String iconDest;
    private String title;
    private long readNumber;
    private double score;
    private int timeLimitType;

    private long startTime;
    private long endTime;

    private int serialState;// 连载状态
    private String serialText;
    private long sourceId;


    private int bookType;

    private String promoText;

    private TextView specialText;

    private boolean isSpecial = false;

    /**
     * Recomputed on every bookInfo call; 6 is only the value before the first bind.
     */
    private int maxLength = 6;

    private View coverTagView;

    public BookSingleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_book_layout, this, true);
        initViews();
    }

    public BookSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.single_book_layout, this, true);
        initViews();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        coverView = findViewById(R.id.iv_cover);
        authorText = findViewById(R.id.tv_author);
        scoreText = findViewById(R.id.tv_score);
        tagText = findViewById(R.id.tv_tag);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        tag1Text = findViewById(R.id.tv_tag1);
        tag2Text = findViewById(R.id.tv_tag2);
        tag3Text = findViewById(R.id.tv_tag3);
        specialText = findViewById(R.id.tv_special);


        // If the layout has no tv_tag_top, the text inside the book_cover_tag container is used
        // instead, and only on a vendor ROM, where that container is also made visible; otherwise
        // topTagText stays null when it reaches showDiscountTag.
        topTagText = findViewById(R.id.tv_tag_top);
        if (topTagText == null) {
            View tagView = findViewById(R.id.book_cover_tag);
            if (tagView != null&& RomUtils.isVendorRom()) {
                tagView.setVisibility(View.VISIBLE);
                topTagText = tagView.findViewById(R.id.tv_book_cover_tag);
            }
        }
        coverTagView = findViewById(R.id.book_cover_tag);

        // These start hidden; bindViews later shows tag1 and, depending on the read count, tag3,
        // while tag2 and specialText are not changed by bind.
        tag1Text.setVisibility(GONE);
        tag2Text.setVisibility(GONE);
        tag3Text.setVisibility(GONE);
        specialText.setVisibility(GONE);
    }

    /**
     * Order matters: bindViews reads only the fields that bookInfo has just filled.
     */
    public void bind(BookItem item) {
        bookInfo(item);
        bindViews(item);
    }

    TextView topTagText;

    private void bookInfo(BookItem item) {
        serialState = item.getSerialState();
        sourceId = item.sourceId;
        title=item.getTitle();
        readNumber=toLong(item.getReadNumber());
        score=toDouble(item.getScore());
        desc=item.getIntro();
        categoryName=item.getCategoryName();
        author=item.getAuthor();
        serialText = item.getSerialText();
        coverUrl = item.getCoverUrl();// 封面url
        bookId = String.valueOf(item.getBookId());
        isSpecial = item.isSpecial();  // 是否是独家的

        bookType = item.getBookType();

        // Type 5 gets a longer limit than other types, and screens with density below 2 get the
        // shorter value: type 5 at density 3 gives 14, any other type at density 1.5 gives 6.
        if (bookType == 5) {
            if (AppConstant.screen_density < 2) {
                maxLength = 10;
            } else {
                maxLength = 14;
            }
        } else {
            if (AppConstant.screen_density < 2) {
                maxLength = 6;
            } else {
                maxLength = 8;
            }
        }

        // A non-empty promoText takes 3 off the limit, so 14 becomes 11.
        if (!TextUtils.isEmpty(promoText)) {
            maxLength -= 3;
        }
    }


    public void bindViews(BookItem item) {

        // getCoverUrl may replace an empty URL with one derived from the book id before loading.
        loadCover(coverView, getCoverUrl(), null);

        authorText.setVisibility(View.GONE);

        tag1Text.setBackground(null);

        boolean timeLimitStillOut = false;

        // 限时标签在有效时间之外时不显示
        if (timeLimitType != 0) {
            long timeNow = System.currentTimeMillis();
            if (timeNow < startTime || timeNow > endTime) {
                timeLimitStillOut = true;
            }
        }

        boolean aboveTagEmpty = false;
        // The tag above the title needs a colour, a text and an open time window; any one of them
        // missing hides it.
        if (timeLimitStillOut || TextUtils.isEmpty(iconColor) || TextUtils.isEmpty(getIconDest())) {
            aboveTagEmpty = true;
        }

        if (aboveTagEmpty) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            // Color.parseColor throws for a malformed colour string, so a bad colour hides the tag
            // instead of failing the bind.
            try {
                Utility.setViewDrawableColor(tagText, Color.parseColor(iconColor));
                tagText.setText(getIconDest());
            } catch (Exception exception) {
                Log.printErrStackTrace("FeedCardSingleView", exception, null, null);
                Log.e("FeedSingleBookCard", exception.getMessage());
                tagText.setVisibility(View.GONE);
            }

        }

        titleText.setText(getTitle());
        contentText.setText(getDesc());

        String statement;

        // Only state 1 gives the finished text; 0 and any other value give the serializing text.
        if (serialState == 1) {
            statement = getResources().getString(R.string.serialize_state_finished);
        }//连载中
        else {
            statement = getResources().getString(R.string.serialize_state_serialize);

        }

        tag1Text.setText(statement);
        tag1Text.setVisibility(View.VISIBLE);
        // Clears any compound drawable and zeroes the left margin so tag1 sits flush; the cast
        // needs tag1's parent to be a LinearLayout.
        tag1Text.setCompoundDrawables(null, null, null, null);
        LinearLayout.LayoutParams tag1LayoutParams = (LinearLayout.LayoutParams) tag1Text.getLayoutParams();
        tag1LayoutParams.leftMargin = 0;
        tag1Text.setLayoutParams(tag1LayoutParams);

        // Counts below 100 hide tag3; for 12345 the text is ConvertUtil.formatLongCount(12345)
        // followed by the reading-number suffix. The locals here shadow the fields of the same
        // names.
        if (readNumber >= 100) {
            String desc = ConvertUtil.formatLongCount(readNumber);

            String readNumber = getResources().getString(R.string.book_card_reading_number);

            tag3Text.setVisibility(VISIBLE);
            tag3Text.setText(desc + readNumber);
        } else {
            tag3Text.setVisibility(GONE);
        }

        setScore(score, scoreText);

       // The item decides the discount tag itself, given the cover tag container and topTagText,
       // which may be null.
       item.showDiscountTag(coverTagView,topTagText);

    }

    /** The item's counts come as text; text that is no number counts as 0. */
    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Same rule as toLong: "8.5" gives 8.5, while null or "abc" gives 0.
     */
    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Scores below 1 are hidden, including the 0 that unparseable text becomes; 8.5 shows "8.5",
     * and 9 shows "9.0" because String.valueOf formats a double.
     */
    protected void setScore(double score, TextView scoreText) {
        Log.d("testDetail", "BookSingleView bookscore = "+score);
        if (score >= 1) {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(String.valueOf(score));
        } else {
            scoreText.setVisibility(View.GONE);
        }
    }


    // 获得书的简述
    public String getDesc() {
        return desc;
    }

    // 得到两级目录的名称
    public String getCateTag() {
        return cateTag;
    }

    // 得到一级目录的名称
    public String getCategoryName() {
        return categoryName;
    }

    // 获得书的作者
    public String getAuthor() {
        return author;
    }

    // 卡片标头的图标
    public int getCardicon() {
        return cardIcon;
    }

    // 获得当前书的id
    public String getBookid() {
        return bookId;
    }

    // 获得当前书的封面url
    public String getCoverUrl() {
        // A null or whitespace-only URL is replaced by one built from bookId parsed as a long, and
        // the result is stored so later calls reuse it.
        if (coverUrl == null || coverUrl.trim().equalsIgnoreCase("")) {

            coverUrl = CommonUtility.getMatchIconUrlByBid(Long.valueOf(bookId));
        }
        return coverUrl;
    }

    // 获得当前书的二级分类名称
    public String getCateL2Name() {
        return cateL2Name;
    }

    // 获得当前书的三级分类名称
    public String getCateL3Name() {
        return cateL3Name;
    }

    // 获得当前icon上的文字
    public String getIconDest() {
        return iconDest;
    }

    // 获得当前书的名称
    public String getTitle() {
        return title;
    }

    /**
     * Vendor ROMs get rounded 4dp cover options, others the standard cover options; a null
     * listener leaves any existing click listener in place.
     */
    protected void loadCover(ImageView coverView, String coverUrl, OnClickListener listener) {

        if (RomUtils.isVendorRom()) {
            ImageLoaderUtil.loadImage(getContext(), coverUrl, coverView, ImageLoaderUtil.getRoundedCover4dpOptions());
        } else {
            ImageLoaderUtil.loadImage(getContext(), coverUrl, coverView, ImageLoaderUtil.getBookCoverOptions());
        }

        if (listener != null) {
            coverView.setOnClickListener(listener);
        }
    }
}
