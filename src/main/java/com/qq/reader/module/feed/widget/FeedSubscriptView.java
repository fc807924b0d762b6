package com.qq.reader.module.feed.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.qq.reader.common.utils.Utility;
import com.qq.reader.widget.ReaderTextView;

/**
 * The subscript tag on a feed book's cover: a short text on a coloured background shape, whose
 * colour the card's data sets (data binding attribute android:conceptBgColor).
 */
public class FeedSubscriptView extends ReaderTextView {

    public FeedSubscriptView(Context context) {
        super(context);
    }

    public FeedSubscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours the tag's background shape; 0 keeps the colour it has. */
    public void setConceptBgColor(@ColorInt int color) {
        if (color == 0) {
            return;
        }
        Utility.setViewDrawableColor(this, color);
    }
}
