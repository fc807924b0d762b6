/*
 * Stand-in for the NearX library's EditTextCounter (com.heytap.nearx.theme1.com.color.support.widget),
 * Theme1EditText's word limit, which is not served: the field takes at most the given number of characters
 * and shows "typed/limit" in its bottom end corner in the given colour.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextCounter {
    private final Theme1EditText editText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputFilter.LengthFilter lengthFilter;
    private int maxLength;

    public EditTextCounter(Theme1EditText editText, AttributeSet attrs, int maxLength, int textColor) {
        this.editText = editText;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                editText.getResources().getDisplayMetrics()));
        setTextColor(textColor);
        setMaxLength(maxLength);
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** Replaces the counter's own length filter; the field's other filters stay. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.remove(lengthFilter);
        lengthFilter = new InputFilter.LengthFilter(maxLength);
        filters.add(lengthFilter);
        editText.setFilters(filters.toArray(new InputFilter[0]));
        editText.invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        editText.invalidate();
    }

    public void drawCounter(Canvas canvas) {
        String counter = editText.length() + "/" + maxLength;
        float x = editText.getScrollX() + editText.getWidth() - editText.getPaddingRight();
        float y = editText.getScrollY() + editText.getHeight() - paint.descent();
        canvas.drawText(counter, x, y, paint);
    }
}
