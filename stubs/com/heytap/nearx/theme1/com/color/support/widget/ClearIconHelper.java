/*
 * Stand-in for the NearX library's ClearIconHelper (com.heytap.nearx.theme1.com.color.support.widget),
 * Theme1EditText's operate button, which is not served: while it is enabled, a small button (its text on its
 * background colour) stands at the field's end, and a tap on it goes to its click listener. Other touches go
 * to the field's own handling.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClearIconHelper {
    private final Theme1EditText editText;
    private final ButtonDrawable button = new ButtonDrawable();
    private boolean enabled;
    private boolean pressedOnButton;
    private View.OnClickListener clickListener;

    public ClearIconHelper(Theme1EditText editText, AttributeSet attrs, boolean enabled) {
        this.editText = editText;
        button.textPaint.setTextSize(editText.getTextSize());
        button.resize();
        setEnabled(enabled);
    }

    public void setText(String text) {
        button.text = text;
        changed();
    }

    public void setTextSize(int size) {
        button.textPaint.setTextSize(size);
        changed();
    }

    public void setTextColor(int color) {
        button.textPaint.setColor(color);
        changed();
    }

    public void setBackgroundColor(int color) {
        button.backgroundPaint.setColor(color);
        changed();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Drawable[] drawables = editText.getCompoundDrawablesRelative();
        if (enabled) {
            editText.setCompoundDrawablesRelative(drawables[0], drawables[1], button, drawables[3]);
        } else if (drawables[2] == button) {
            editText.setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN ? onButton(event) : pressedOnButton) {
            if (action == MotionEvent.ACTION_DOWN) {
                pressedOnButton = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressedOnButton = false;
                if (action == MotionEvent.ACTION_UP && onButton(event) && clickListener != null) {
                    clickListener.onClick(editText);
                }
            }
            return true;
        }
        return editText.superOnTouchEvent(event);
    }

    private boolean onButton(MotionEvent event) {
        int width = button.getBounds().width();
        if (editText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return event.getX() <= editText.getPaddingLeft() + width;
        }
        return event.getX() >= editText.getWidth() - editText.getPaddingRight() - width;
    }

    /** A new size is taken by the field only when the drawable is set again. */
    private void changed() {
        button.resize();
        if (enabled) {
            setEnabled(true);
        }
        editText.invalidate();
    }

    private static final class ButtonDrawable extends Drawable {
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text;

        ButtonDrawable() {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        void resize() {
            float padding = textPaint.getTextSize() / 2;
            float textWidth = text == null ? 0 : textPaint.measureText(text);
            int width = (int) Math.ceil(textWidth + padding * 2);
            int height = (int) Math.ceil(textPaint.descent() - textPaint.ascent() + padding);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.drawRect(bounds, backgroundPaint);
            if (text != null) {
                float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            textPaint.setAlpha(alpha);
            backgroundPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
