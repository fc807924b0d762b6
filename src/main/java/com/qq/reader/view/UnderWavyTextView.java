/*
 * Draws, after the text, one wavy stroke per laid-out line. Each stroke spans that line's extent
 * just below its baseline, in the text colour at reduced alpha.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that draws a wavy line under each line of its text, in a lighter shade of the text
 * colour (the book digest of the sign-in dialog).
 */
public class UnderWavyTextView extends AppCompatTextView {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    /**
     * One full wave, up then down, spans waveLength; waveHeight is how far the curve's control
     * points sit from the line.
     */
    private final float waveLength;
    private final float waveHeight;

    public UnderWavyTextView(Context context) {
        this(context, null);
    }

    public UnderWavyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        waveLength = 8 * density;
        waveHeight = 1.5f * density;
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // No layout exists before the text is first measured, so nothing extra is drawn then.
        if (layout == null) {
            return;
        }
        wavePaint.setColor(getCurrentTextColor());
        // This must come after setColor, which replaces the alpha with the colour's own.
        wavePaint.setAlpha(0x66);
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        for (int line = 0; line < layout.getLineCount(); line++) {
            float start = left + layout.getLineLeft(line);
            float end = left + layout.getLineRight(line);
            float y = top + layout.getLineBaseline(line) + waveHeight * 2;
            wavePath.reset();
            wavePath.moveTo(start, y);
            boolean up = true;
            // Each half wave is one quadratic curve whose control point alternates above and below
            // y. At density 2, a 40px line splits into five 8px halves, the last clipped to end,
            // each bulging 1.5px because a quadratic peaks at half its control offset.
            for (float x = start; x < end; x += waveLength / 2) {
                float nextX = Math.min(x + waveLength / 2, end);
                wavePath.quadTo((x + nextX) / 2, up ? y - waveHeight : y + waveHeight, nextX, y);
                up = !up;
            }
            canvas.drawPath(wavePath, wavePaint);
        }
    }
}
