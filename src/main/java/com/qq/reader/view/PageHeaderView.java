/*
 * Draws one line of header text at the top of a reader page straight onto a Canvas, cut short with
 * "..." when it is too wide. The constructor reads the padding and margin dimensions and builds
 * the paint; setText and setColor change what is drawn; draw is called for each frame. The static
 * marginX and offsetY are shared by every instance and shift the horizontal position and the
 * baseline of all headers at once.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.readengine.ReaderResources;
import com.tencent.mars.xlog.Log;

public class PageHeaderView {

    private String text = "";
    private int marginStart;
    private int paddingTop;
    /**
     * Static, so setMarginX and setOffsetY change every header together.
     */
    private static int marginX;
    private static int offsetY;
    private boolean visible = true;
    private Paint paint;
    private Context context;
    /**
     * Filled by initPaint; it is negative because it measures upward from the baseline.
     */
    private float ascent = 0;

    public PageHeaderView(Context ctx) {
        this.context = ctx;
        paddingTop = ctx.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_12);
        if(marginStart == 0){
            marginStart = ctx.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_20);
        }
        // Must run before the adjustment below, because ascent is zero until the paint exists.
        initPaint();

        //ascent为负值，下移基线使文字顶部对齐paddingTop
        paddingTop -= ascent;
    }

    private void initPaint() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(context.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.text_size_class_3));
        ascent = paint.ascent();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        // Takes both margins off each side, e.g. screenWidth 1080, marginStart 60, marginX 0 gives
        // 1080 - 120 = 960.
        int maxWidth = AppConstant.screenWidth - marginStart - marginX - marginStart - marginX;
        String shownText = this.text;
        float width = paint.measureText(text);
        if (width > maxWidth) {
            // breakText counts how many leading characters fit in maxWidth; substring then drops
            // one more to make room for the ellipsis, e.g. subIndex 30 keeps 29 characters plus
            // "...".
            int subIndex = paint.breakText(text, 0, text.length(), true, maxWidth, null);
            shownText = shownText.substring(0, subIndex - 1) + "...";
            Log.d("PageHeaderView", "onDraw maxWidth " + maxWidth + " " + width + " subIndex " + subIndex);
        }

        // x is the left margin, and y is the baseline: the ascent-adjusted padding plus the shared
        // vertical offset.
        canvas.drawText(shownText, marginStart + marginX, paddingTop + offsetY, paint);
    }

    public static void setOffsetY(int y){
        offsetY = y;
    }
    public static void setMarginX(int x){
        marginX = x;
    }
}
