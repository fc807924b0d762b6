package com.qq.reader.readengine.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * The bookmark ribbon over the top right of the page: it slides in when a bookmark is added and
 * stays while the page shown has one.
 */
public class BookmarkView extends View {
    private final int imgWidth;
    private final int imgHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean marked;

    public BookmarkView(Activity activity, int width, int height, int screenWidth, int screenHeight) {
        super(activity);
        this.imgWidth = Math.max(1, width);
        this.imgHeight = Math.max(1, Math.min(height, screenHeight));
        paint.setColor(0xffd94b3f);
        setVisibility(GONE);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!marked) return;
        float w = getWidth();
        float ribbon = Math.min(w / 8f, 60f);
        float left = w - ribbon * 1.5f;
        Path p = new Path();
        p.moveTo(left, 0);
        p.lineTo(left + ribbon, 0);
        p.lineTo(left + ribbon, ribbon * 2);
        p.lineTo(left + ribbon / 2, ribbon * 1.5f);
        p.lineTo(left, ribbon * 2);
        p.close();
        canvas.drawPath(p, paint);
    }

    /** Shows the ribbon, sliding down. */
    public void showAnimation() {
        marked = true;
        setVisibility(VISIBLE);
        TranslateAnimation a = new TranslateAnimation(0, 0, -imgHeight / 4f, 0);
        a.setDuration(300);
        startAnimation(a);
        invalidate();
    }

    public void hide() {
        marked = false;
        setVisibility(GONE);
    }

    /** Draws the ribbon again for the page shown. */
    public void update() {
        invalidate();
    }

    public void clearBookmark() {
        marked = false;
        invalidate();
    }
}
