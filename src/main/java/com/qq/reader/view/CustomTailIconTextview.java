package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title with an icon at its end (a book card's title and its tag): a horizontal row whose text
 * child is the title; the number of lines is that of the title.
 */
public class CustomTailIconTextview extends LinearLayout {
    public CustomTailIconTextview(Context context) {
        super(context);
    }

    public CustomTailIconTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTailIconTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The most lines the title may take.
     */
    public void setMaxlines(int maxLines) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setMaxLines(maxLines);
            }
        }
    }
}
