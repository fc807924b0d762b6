/*
 * Stand-in for the NearX library's edit text hint helper (com.heytap.nearx.theme1.com.color.support.widget,
 * the one Theme1EditText keeps as its "ui and hint util"), which is not served: the top hint is drawn over
 * the field (in the text's place while the field is empty and unfocused, small above the text otherwise,
 * without animation), and the box's bottom line is drawn with the normal or focused paint it is given.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EditTextHintHelper {
    /** The box mode whose background draws the box itself. */
    private static final int BOX_BACKGROUND_HINT = 2;

    private final Theme1EditText editText;
    private final TextPaint hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect boxBounds = new Rect();
    private CharSequence hint;
    private boolean hintEnabled;
    private float collapsedTextSize;
    private ColorStateList hintColors;
    private int hintPaddingTop;
    private int horizontalPadding;
    private Paint normalPaint;
    private Paint focusedPaint;
    private int focusedStrokeColor;
    private int boxBackgroundMode;
    private boolean refreshSuspended;

    public EditTextHintHelper(Theme1EditText editText, AttributeSet attrs, int defStyle, boolean enableTopHint) {
        this.editText = editText;
        collapsedTextSize = editText.getTextSize() * 0.75f;
        hintColors = editText.getHintTextColors();
        hint = editText.getHint();
        hintEnabled = !enableTopHint;
        setHintEnabled(enableTopHint);
    }

    /** The top hint takes the field's own hint over while it is enabled, and gives it back when it is not. */
    public void setHintEnabled(boolean enabled) {
        if (enabled == hintEnabled) {
            return;
        }
        hintEnabled = enabled;
        if (enabled) {
            if (!TextUtils.isEmpty(editText.getHint())) {
                hint = editText.getHint();
            }
            editText.setHint(null);
        } else if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        editText.invalidate();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        editText.invalidate();
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHintTextColor(int collapsedTextSize, ColorStateList colors) {
        this.collapsedTextSize = collapsedTextSize;
        if (colors != null) {
            hintColors = colors;
        }
        editText.invalidate();
    }

    public void setHintPaddingTop(int paddingTop) {
        hintPaddingTop = paddingTop;
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        editText.invalidate();
    }

    /** The padding above the text that leaves room for the top hint. */
    public int getTextPaddingTop() {
        return hintEnabled ? hintPaddingTop * 2 + collapsedLineHeight() : hintPaddingTop;
    }

    public int getHintHalfHeight() {
        return collapsedLineHeight() / 2;
    }

    public Rect getBoxBounds() {
        return boxBounds;
    }

    public void setNormalPaint(Paint paint) {
        normalPaint = paint;
        editText.invalidate();
    }

    public void setFocusedPaint(Paint paint) {
        focusedPaint = paint;
        if (paint != null) {
            focusedStrokeColor = paint.getColor();
        }
        editText.invalidate();
    }

    public void setFocusedStrokeColor(int color) {
        focusedStrokeColor = color;
        if (focusedPaint != null) {
            focusedPaint.setColor(color);
        }
        editText.invalidate();
    }

    public int getFocusedStrokeColor() {
        return focusedStrokeColor;
    }

    public void setBoxBackgroundMode(int mode) {
        boxBackgroundMode = mode;
        editText.invalidate();
    }

    /** The hint moves at once in this stand-in, with or without animation. */
    public void setHintAnimationEnabled(boolean enabled) {
    }

    /** While suspended, a state change (focus, press) does not redraw the hint. */
    public void setRefreshSuspended(boolean suspended) {
        refreshSuspended = suspended;
    }

    public void init() {
        updateBoxBounds(editText.getWidth(), editText.getHeight());
        editText.invalidate();
    }

    public void onRefresh() {
        if (!refreshSuspended) {
            editText.invalidate();
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateBoxBounds(right - left, bottom - top);
    }

    public void draw(Canvas canvas) {
        int x0 = editText.getScrollX();
        int y0 = editText.getScrollY();
        Paint line = editText.hasFocus() && focusedPaint != null ? focusedPaint : normalPaint;
        if (line != null && boxBackgroundMode != BOX_BACKGROUND_HINT) {
            float y = y0 + boxBounds.bottom - line.getStrokeWidth() / 2;
            canvas.drawLine(x0 + boxBounds.left + horizontalPadding, y, x0 + boxBounds.right - horizontalPadding, y, line);
        }
        if (!hintEnabled || TextUtils.isEmpty(hint)) {
            return;
        }
        if (hintColors != null) {
            hintPaint.setColor(hintColors.getColorForState(editText.getDrawableState(), hintColors.getDefaultColor()));
        }
        float x = x0 + (horizontalPadding > 0 ? horizontalPadding : editText.getCompoundPaddingLeft());
        float y;
        if (editText.hasFocus() || editText.length() > 0) {
            hintPaint.setTextSize(collapsedTextSize);
            y = y0 + hintPaddingTop - hintPaint.ascent();
        } else {
            hintPaint.setTextSize(editText.getTextSize());
            x = x0 + editText.getCompoundPaddingLeft();
            y = y0 + editText.getBaseline();
        }
        canvas.drawText(hint, 0, hint.length(), x, y, hintPaint);
    }

    private int collapsedLineHeight() {
        hintPaint.setTextSize(collapsedTextSize);
        return (int) Math.ceil(hintPaint.descent() - hintPaint.ascent());
    }

    private void updateBoxBounds(int width, int height) {
        boxBounds.set(0, hintEnabled ? getHintHalfHeight() : 0, width, height);
    }
}
