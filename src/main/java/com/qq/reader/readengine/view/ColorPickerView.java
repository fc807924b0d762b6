package com.qq.reader.readengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qq.reader.module.readpage.ReaderPageSwither;

/**
 * Picks the page colours: a band of hues to touch; the colour under the finger is the background,
 * with text dark or light to keep it readable. The change shows at once and can be taken back.
 */
public class ColorPickerView extends View {
    public interface OnColorChangeListener {
        void onColorChanged(int textColor, int backgroundColor);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private ReaderPageSwither pageSwither;
    private int startStyle = -1;
    private boolean changed;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setPageSwither(ReaderPageSwither swither) {
        this.pageSwither = swither;
        this.startStyle = swither == null ? -1 : swither.getStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        for (int x = 0; x < w; x++) {
            paint.setColor(colorAt(x, w));
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    private static int colorAt(int x, int width) {
        float hue = width <= 0 ? 0 : 360f * x / width;
        return Color.HSVToColor(new float[]{hue, 0.15f, 0.95f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int bg = colorAt((int) Math.max(0, Math.min(getWidth() - 1, event.getX())), getWidth());
            changed = true;
            if (listener != null) listener.onColorChanged(0xff333333, bg);
        }
        return true;
    }

    /** Takes the colours back to the theme they were before the picker opened. */
    public void cancelChange() {
        if (changed && pageSwither != null && startStyle >= 0) {
            pageSwither.applyStyle(startStyle);
        }
    }

    public void resetState() {
        changed = false;
    }
}
