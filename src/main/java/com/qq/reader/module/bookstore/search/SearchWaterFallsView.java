/*
 * Lays out hot-word TextView children left to right in wrapped rows, up to maxRows rows. onMeasure
 * walks the children, counts the rows their measured widths need and stores in wordCount how many
 * fit; onLayout then places the first wordCount children and sets the rest GONE, so a measure pass
 * must come before layout. Sizes start as dp values from TextSizes and are turned into pixels once
 * in loadAttributes, and createWordView builds the styled, clickable TextViews that a caller adds
 * as children.
 */
package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.reader.common.config2.TextSizes;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.databinding.ResourceIds;

public class SearchWaterFallsView extends ViewGroup
{
    /**
     * These start as dp numbers and hold pixels once loadAttributes has run; for big tags the
     * large variants replace the small ones.
     */
    protected int smallPaddingH = TextSizes.smallGap;
    protected int largePaddingH = TextSizes.mediumGap;
    protected int paddingV = 0;
    protected int horizontalGap = TextSizes.iconGap;	// （横坐标）项目之间的间隔
    protected int largeHorizontalGap = TextSizes.bodyTextSize;
    protected int verticalGap = TextSizes.captionGap;   // （纵坐标）上下行之间的间隔
    protected int largeVerticalGap = TextSizes.subtitleGap;
    /**
     * Overwritten in onMeasure by the first child's measured height, which onLayout then uses as
     * the row height.
     */
    protected int itemHeight = TextSizes.titleTextSize;          // 项目的高度

    /**
     * Not converted in loadAttributes: both are passed to setTextSize as dp.
     */
    protected int textSize = TextSizes.labelTextSize;
    protected int largeTextSize = TextSizes.hintTextSize;
    protected int textColor = 0xff000000;
    protected int altTextColor = 0xffec7251;
    protected int leftMargin = 0;    // 左边空白
    protected int rightMargin = 0;   // 右边空白
    protected int topPadding = 0;    // (第一行)项目上面的空白
    protected int bottomPadding = 0; // 最后一行下面的空白

    protected final int maxCount = 10;
    /**
     * Written by onMeasure and read by onLayout to decide which children stay visible.
     */
    protected int wordCount = 0;     // 实际显示的项目数
    protected int next = 0;        // 下一个热词的偏移，在 0-4 之间循环
    protected int maxRows = 3;       // 最多显示的行数

    public int getWordCount()
    {
        return wordCount;
    }
    public void setNext(int next)
    {
        this.next = next;
    }
    public int getNext()
    {
        // Advances before returning, so starting from 0 successive calls give 1, 2, 3, 4, 0, 1 and
        // so on; setNext only sets the base for the next step.
        next++;
        next = next > 4 ? 0 : next;
        return next;
    }
    /**
     * Data for one tag; createWordView reads text and style and attaches the whole item to the
     * view as its tag.
     */
    public static class WordItem
    {
        public int style;               // 字词样式，0 为热词样式
        public String text;             // 字词文本
        public boolean highlighted;
        public String link;
    }
    public SearchWaterFallsView(Context context)
    {
        super(context);
        loadAttributes(null);
    }
    public SearchWaterFallsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }
    public SearchWaterFallsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs)
    {
        // Only is_big_tag is read from the attributes, defaulting to false when it is not given.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                ResourceIds.styleable.BaseTagView);
        Boolean isBigTag = typedArray.getBoolean(
                ResourceIds.styleable.BaseTagView_is_big_tag, false);
        typedArray.recycle();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        textColor = getResources().getColor(ResourceIds.color.search_hotwords_low_tab_text_color);
        altTextColor = getResources().getColor(ResourceIds.color.search_hotwords_high_tab_text_color);

        // 尺寸从 dp 转换为像素
        smallPaddingH = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, smallPaddingH, metrics);
        largePaddingH = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, largePaddingH, metrics);
        paddingV = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, paddingV, metrics);
        horizontalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalGap, metrics);
        largeHorizontalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                largeHorizontalGap, metrics);
        verticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalGap, metrics);
        largeVerticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                largeVerticalGap, metrics);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                itemHeight, metrics);
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftMargin, metrics);
        rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightMargin, metrics);
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                topPadding, metrics);
        bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                bottomPadding, metrics);

        // 对于大标签 各种尺寸都取大值
        wordCount = 0;
        next = 0;
        // Only the horizontal padding and the two gaps switch to the large values; text size and
        // item height stay the same for big tags.
        if (isBigTag)
        {
            smallPaddingH = largePaddingH;
            horizontalGap = largeHorizontalGap;
            verticalGap = largeVerticalGap;
        }
    }
    // 定制最多显示多少行
    public  void setMaxRaw(int raw)
    {
        // Negative values are ignored, keeping the previous limit (3 by default).
        if (raw >= 0)
        {
            maxRows = raw;
        }
    }
    // 显示的标签数目取决于布局（不超过总数）
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the width constrains the result; the measured height is derived from the row count
        // below.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        final int count = getChildCount();
        if (count == 0)
        {
            setMeasuredDimension(0, 0);
            return;
        }
        int startX = leftMargin;
        int rows = 1;       // 多少行
        // Starts as every child and is lowered only when a row beyond maxRows would be needed.
        wordCount = count;  // 候选数目为全部
        for (int i = 0; i < count; i++)
        {
            final TextView v = (TextView) getChildAt(i);
            v.setHeight(itemHeight);
            // 先把自己的项目量一下
            v.measure(MeasureSpec.makeMeasureSpec(width - leftMargin - rightMargin, MeasureSpec.AT_MOST), itemHeight);
            int measureWidth = v.getMeasuredWidth();
            startX += measureWidth + horizontalGap;
            // Example with width 300, no margins and a 10 px gap: three 100 px words push startX
            // to 110, 220, 330; the third exceeds 300, so it opens row 2 and startX restarts at
            // 110, giving two words per row.
            if (startX > width - rightMargin)
            {
                ++rows;
                if (rows > maxRows)
                {
                    rows = maxRows;     // 不超过最大行数
                    // i is the first child that does not fit, so children 0 to i-1 are shown; with
                    // maxRows 3 and two words per row, the seventh word (i = 6) stops the loop.
                    wordCount = i;
                    break;
                }
                startX = leftMargin + measureWidth + horizontalGap;
                // 单项宽度超出开始位置
                if (startX - horizontalGap > width)
                {
                    // An item wider than the whole view is charged one extra row.
                    ++rows;
                    if (rows > maxRows)
                    {
                        rows = maxRows;     // 不超过最大行数
                        wordCount = i;
                        break;
                    }
                }
            }
        }
        final View v = getChildAt(0);
        // The row height comes from the first child's measured height, replacing the configured
        // itemHeight for this and later passes.
        itemHeight = v.getMeasuredHeight();
        // Example: 3 rows of 40 px with a 10 px gap and no padding give 40*3 + 10*2 = 140 px.
        int realHeight = (itemHeight * rows + verticalGap * (rows - 1))
                + (topPadding + bottomPadding);
        setMeasuredDimension(width, realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // 只显示前几个
        final int width = getWidth();
        final int count = getChildCount();
        int startX = 0;
        int startY = 0;
        for (int i = 0; i < count; i++)
        {
            View v = getChildAt(i);
            // Children cut off in onMeasure are hidden. Hidden children are made visible again
            // here if a later pass fits more.
            if (i >= wordCount)
            {
                v.setVisibility(GONE);
                continue;
            }
            if (v.getVisibility() == GONE)
            {
                v.setVisibility(VISIBLE);
            }

            int measureWidth = v.getMeasuredWidth();
            int endX = startX + measureWidth + horizontalGap;
            // 单项超出最大宽度 才需要考虑换行
            if (endX > width)
            {
                // Wrapping moves down by itemHeight plus verticalGap and puts the item at the
                // start of the new row.
                endX = leftMargin + measureWidth + horizontalGap;
                startY += itemHeight + verticalGap;
                startX = 0;
            }
            // The right edge leaves out the trailing gap, so the gap only becomes space before the
            // next child.
            v.layout(startX, startY, endX - horizontalGap, startY + itemHeight);
            startX = endX;
        }
    }

    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y)
    {
        return false;
    }

    /**
     * Builds a centered, single-line, end-ellipsized tag for item and returns it for the caller to
     * add. Type 1 uses the plain search text color, types 2 and 3 pick a highlighted look when
     * item.style is 0, and any other type keeps only the base setup with no padding set.
     */
    public View createWordView(int type, WordItem item, Context context, OnClickListener clickListener)
    {
        TextView detailTag = new TextView(context);
        detailTag.setText(item.text);
        detailTag.setGravity(Gravity.CENTER);
        detailTag.setBackgroundResource(ResourceIds.drawable.hotword_item_bg_selector);
        detailTag.setSingleLine(true);
        detailTag.setSingleLine();
        detailTag.setEllipsize(TextUtils.TruncateAt.END);
        detailTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        detailTag.setOnClickListener(clickListener);

        switch (type)  // 按类型设置样式
        {
            case 1:
                detailTag.setMinWidth(CommonUtility.dip2px(64.0f));
                detailTag.setTextColor(context.getResources().getColor(
                        ResourceIds.color.search_text_color));
                detailTag.setPadding(smallPaddingH, paddingV, smallPaddingH,
                        paddingV);
                break;
            case 2:
                detailTag.setMinWidth(CommonUtility.dip2px(64.0f));
                // style 0 marks a hot word, which gets the accent color and the hot background;
                // any other style gets the normal color and the default selector.
                detailTag.setTextColor(item.style == 0 ? this.altTextColor
                        : this.textColor);
                detailTag
                        .setBackgroundResource(item.style == 0 ? ResourceIds.drawable.search_word_hot_bg
                                : ResourceIds.drawable.hotword_item_bg_selector);
                detailTag.setPadding(smallPaddingH, paddingV, smallPaddingH,
                        paddingV);
                break;
            case 3:
                // Large tags use a medium sans-serif face, largeTextSize and the large horizontal
                // padding, with no minimum width.
                detailTag.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
                detailTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeTextSize);
                detailTag.setTextColor(item.style == 0 ? getResources().getColor(
                        ResourceIds.color.new_oppo_color_c301) : this.textColor);
                detailTag
                        .setBackgroundResource(item.style == 0 ? ResourceIds.drawable.book_store_hot_words_high_bg_selector
                                : ResourceIds.drawable.book_store_hot_words_bg_selector);
                detailTag.setPadding(largePaddingH, paddingV, largePaddingH,
                        paddingV);
                break;
        }
        // Keeps the WordItem on the view so the shared click listener can recover the tapped word
        // through getTag.
        detailTag.setTag(item);
        return detailTag;
    }
}
