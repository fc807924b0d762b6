/*
 * Small rounded label styled from three settings: solid or outlined, big or small, and an integer
 * colour code. The attribute constructor reads them and runs the full styling pass. setTagColor
 * later rebuilds only the background and text colour from the same fields. Solid tags get a filled
 * background in the tag colour and a fixed text colour; outlined tags get a thin stroke and text
 * in the tag colour.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.databinding.ResourceIds;

public class BaseTagView extends ReaderTextView {
    /**
     * Stays false when the view is built from code, so such a tag draws as an outline with
     * tag-coloured text.
     */
    private boolean isSolid;
    /**
     * Colour code resolved by getTagColor; the attribute default of -1 falls through to the
     * translucent black default.
     */
    private int tagColor;
    private boolean isBigTag;
    private Context context;

    /**
     * Skips styling; setTagColor then gives a view built this way its background and text colour.
     */
    public BaseTagView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.BaseTagView);
        isBigTag = typedArray.getBoolean(ResourceIds.styleable.BaseTagView_is_big_tag, false);
        isSolid = typedArray.getBoolean(ResourceIds.styleable.BaseTagView_is_solid, true);
        tagColor = typedArray.getInt(ResourceIds.styleable.BaseTagView_tag_color, -1);
        typedArray.recycle();

        applyStyle();
    }

    /**
     * Each step reads only the fields, so the order of the four calls does not change the result.
     */
    private void applyStyle() {
        applyBackground();
        applyTextColor();
        applyTextStyle();
        applyPadding();
    }

    private void applyTextStyle() {
        if (isBigTag) {
            // TextView.setTextSize(float) takes scaled pixels, so big tags use 10sp and small tags
            // 8sp.
            setTextSize(10);
        } else {
            setTextSize(8);
        }
        setTypeface(TypefaceUtils.sansSerifMediumTypeface);
    }

    private void applyTextColor() {
        if (isSolid) {
            setTextColor(context.getResources().getColor(ResourceIds.color.new_oppo_color_c101));
        } else {
            setTextColor(getTagColor());
        }
    }

    private void applyPadding() {
        if (isBigTag) {
            // Big tags keep a content-driven height; small tags are pinned to 12dp with 3dp side
            // padding.
            setPadding(dpToPx(5), 0, dpToPx(5), 0);
        } else {
            setPadding(dpToPx(3), 0, dpToPx(3), 0);
            setHeight(dpToPx(12));
        }
    }

    private void applyBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (isSolid) {
            gradientDrawable.setColor(getTagColor());
        } else {
            // Outlined tags have no fill, only a 0.4dp stroke in the tag colour, so whatever is
            // behind shows through.
            gradientDrawable.setStroke(dpToPx(0.4f), getTagColor());
        }
        if (isBigTag) {
            gradientDrawable.setCornerRadius(dpToPx(5));
        } else {
            gradientDrawable.setCornerRadius(dpToPx(3));
        }
        setBackground(gradientDrawable);
    }

    /**
     * Codes are single bits from 1 to 256, each mapped to one colour; any other value, including
     * combined bits or -1, returns translucent black (#80000000).
     */
    @ColorInt
    private int getTagColor() {
        switch (tagColor) {
            case 1:
                return context.getResources().getColor(ResourceIds.color.new_oppo_color_c301);
            case 2:
                return context.getResources().getColor(ResourceIds.color.new_oppo_color_c501);
            case 4:
                return context.getResources().getColor(ResourceIds.color.new_oppo_color_c401);
            case 8:
                return context.getResources().getColor(ResourceIds.color.new_oppo_color_c502);
            case 16:
                return Color.parseColor("#007AFF");
            case 32:
                return Color.parseColor("#7828FF");
            case 64:
                return Color.parseColor("#38d7d5");
            case 128:
                return context.getResources().getColor(ResourceIds.color.new_oppo_color_c106);
            case 256:
                return context.getResources().getColor(ResourceIds.color.feed_books_score_bg_color);
            default:
                return Color.parseColor("#80000000");
        }
    }

    /**
     * Rebuilds the background and the text colour, so an outlined tag's text follows the new colour.
     */
    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
        applyBackground();
        applyTextColor();
    }

    /**
     * Padding, corner radii and stroke width all go through this, so they scale with the display
     * density.
     */
    private int dpToPx(float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
