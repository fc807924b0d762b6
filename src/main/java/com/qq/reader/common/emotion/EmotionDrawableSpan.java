package com.qq.reader.common.emotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * Spans that put small pictures (emotions, marks) into text.
 */
public class EmotionDrawableSpan {

    /**
     * The text with its emotion codes drawn as pictures of the given size, keeping the text's own
     * spans (links, HTML styles). The app ships no emotion pictures, so every code stays as its
     * text; null text gives an empty text.
     */
    public static CharSequence parseEmotion(Context context, CharSequence text, float size) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    /**
     * An image span centred on the text line instead of sitting on its baseline.
     */
    public static class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            android.graphics.Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.descent - pfm.ascent;
                int drHeight = rect.bottom - rect.top;
                int center = pfm.ascent + fontHeight / 2;
                fm.ascent = center - drHeight / 2;
                fm.top = fm.ascent;
                fm.descent = center + drHeight / 2;
                fm.bottom = fm.descent;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
