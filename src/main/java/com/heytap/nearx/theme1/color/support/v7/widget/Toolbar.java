package com.heytap.nearx.theme1.color.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The NearX toolbar: the AppCompat toolbar whose title size and bottom divider colour can be set.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {

    private float titleTextSize = -1;
    /** No divider until a colour is set. */
    private final Paint dividerPaint = new Paint();

    {
        dividerPaint.setColor(Color.TRANSPARENT);
    }

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Title size in sp; it holds for titles set later too.
     */
    public void setTitleTextSize(float size) {
        titleTextSize = size;
        applyTitleTextSize();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        applyTitleTextSize();
    }

    private void applyTitleTextSize() {
        if (titleTextSize <= 0) {
            return;
        }
        // The title view is created by the first non-empty setTitle; it is the toolbar's TextView
        // showing the title text.
        CharSequence title = getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && title != null && title.equals(((TextView) child).getText())) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            }
        }
    }

    /** Titles stand at the start of this toolbar; it has no centred-title style. */
    public boolean getIsTitleCenterStyle() {
        return false;
    }

    /** The colour of the one-pixel line along the bottom edge; a transparent colour hides it. */
    public void setBottomDividerBackground(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerPaint.getAlpha() != 0) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
