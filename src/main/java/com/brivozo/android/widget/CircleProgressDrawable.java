/*
 * Draws a circular progress indicator as a full track circle plus a progress arc, in one of two
 * modes fixed at construction. In determinate mode, the drawable's level (0 to 10000) sets the
 * arc's sweep through onLevelChange. In indeterminate mode, a looping ValueAnimator, started and
 * stopped through the Animatable methods, rotates a fixed 60-degree arc. All paint settings live
 * in the nested painter, which both the setters and draw use, and each setter invalidates the
 * drawable so the change shows on the next draw.
 */
package com.brivozo.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * <p/>
 * 圆形进度条Drawable 包括一个background 和一个foreground
 * backgroud封闭当前背景矩形内的一个全部的圆
 */
public class CircleProgressDrawable extends Drawable implements Animatable, CircleProgressConfig {

    private CircleProgressPainter painter = new CircleProgressPainter();
    private ValueAnimator animator;
    /**
     * Start angle of the spinning arc; the animator writes it and draw reads it.
     */
    private float rotationAngle;

    /**
     * 当前实际的progress angle
     */
    private float progressAngle;
    /**
     * 当前是不是不确定进度
     */
    private boolean indeterminate;

    public CircleProgressDrawable(Context context, boolean mIndeterminate) {
        // The context is only checked for null and is not used otherwise.
        if (context == null) {
            throw new NullPointerException();
        }
        indeterminate = mIndeterminate;
        // A determinate drawable gets no animator, so start and stop do nothing and isRunning
        // returns false.
        if (indeterminate) {
            initAnimator();
        }
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0F, 1F);
        // One full turn every 960 ms, linear and restarting without end, so the spin speed stays
        // constant; for example, fraction 0.25 gives 90 degrees.
        animator.setDuration(960L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = valueAnimator.getAnimatedFraction();
                float angle = val * 360; //顺时针增加
                rotationAngle = angle;
                invalidateSelf(); //触发invalidate 是自己本次drawable
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        painter.setTrackColor(color);
        invalidateSelf();
    }

    @Override
    public void setForegroundColor(int color) {
        painter.setProgressColor(color);
        invalidateSelf();
    }

    @Override
    public void setStrokeWidth(float widthDP) {
        painter.setStrokeWidth(widthDP);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (animator != null) {
            // Cancelling first means each start begins a new run from fraction 0.
            animator.cancel();
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        boolean ret = false;
        if (animator != null) {
            ret = animator.isRunning();
        }
        return ret;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Half of the bounds' width and height are passed on, and the painter uses them as the
        // center point and as the outer radius. Example: 100 by 100 bounds with stroke width 10
        // give a center at 50,50 and a circle radius of 40.
        int width = getBounds().width() / 2;
        int height = getBounds().height() / 2;
        if (indeterminate) {
            painter.drawIndeterminateArc(canvas, width, height, rotationAngle);
        } else {
            painter.drawDeterminateArc(canvas, width, height, progressAngle);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        painter.setAlpha2(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        painter.setColorFilter2(cf);
        invalidateSelf();
    }

    /**
     * 进度等级变更的回调。level是根据当前的进度angle计算，最大等级的进度为10000。
     */
    @Override
    protected boolean onLevelChange(int level) {
        // An indeterminate drawable ignores level changes and keeps the base Drawable behavior.
        if (indeterminate) {
            return super.onLevelChange(level);
        } else {
            // Example: level 2500 gives 90 degrees, a quarter circle, and 10000 gives a full ring.
            // Returning true tells the caller that the appearance changed.
            progressAngle = 360 * (float) level / 10000;
            invalidateSelf(); //触发自己本次drawable
            return true;
        }
    }

    @Override
    public int getOpacity() {
        // Only stroked shapes are drawn, so the area around the ring stays uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 画笔配置类
     */
    private static class CircleProgressPainter {
        /**
         * 背景画笔
         */
        private Paint trackPaint;
        /**
         * 前景画笔
         */
        private Paint progressPaint;

        /**
         * 画笔颜色参数
         */
        private int trackColor = 0xFFCCCCCC;
        private int progressColor = 0xFFFF0000;
        /**
         * These defaults are used until the setters run, and the same width is shared by both
         * paints.
         */
        private float strokeWidth = 10;

        CircleProgressPainter() {
            initPaints();
        }

        void initPaints() {
            // Only the progress paint gets round caps, so the arc ends are rounded while the
            // closed track circle has none.
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);

            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setColor(trackColor);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        void setStrokeWidth(float widthDP) {
            // The value goes to both paints unchanged, and the draw methods also subtract it from
            // the radius, so a wider stroke shrinks the circle.
            this.strokeWidth = widthDP ;
            progressPaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        void setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            progressPaint.setColor(this.progressColor);
        }

        void setTrackColor(int trackColor) {
            this.trackColor = trackColor;
            trackPaint.setColor(this.trackColor);
        }


        void setAlpha2(int alpha) {
            // Alpha and the color filter reach only the progress paint; the track paint keeps its
            // own settings.
            progressPaint.setAlpha(alpha);
        }

        void setColorFilter2(ColorFilter cf) {
            progressPaint.setColorFilter(cf);
        }

        void drawIndeterminateArc(Canvas canvas, int width, int height, float angle) {
            float strokeWidthPadding = strokeWidth; //画笔的阔-实际的半径时要扣除笔阔,记录笔阔的padding

            // The radius is the half-width minus one stroke width, and the arc's oval is the
            // square of that radius around the point (width, width).
            float rangWidth = width - strokeWidthPadding;//实际圆的半径 需要扣除
            float left = width - rangWidth;
            RectF rang = new RectF(left, left, width + rangWidth, width + rangWidth);
            canvas.drawCircle(width, width, rangWidth, trackPaint);

            canvas.save();
            // Rotating -90 degrees about the center makes angle 0 point up rather than right; the
            // restore after the arc keeps the rotation off any later drawing.
            canvas.rotate(-90F, width, height);

            // The arc starts at the animated angle and always sweeps 60 degrees, so the segment
            // moves around the track.
            canvas.drawArc(rang, angle, 60, false, progressPaint);
            canvas.restore();
        }

        void drawDeterminateArc(Canvas canvas, int width, int height, float angle) {
            float strokeWidthPadding = strokeWidth; //画笔的阔-实际的半径时要扣除笔阔,记录笔阔的padding
            float rangWidth = width - strokeWidthPadding;//实际圆的半径 需要扣除
            float left = width - rangWidth;
            RectF rang = new RectF(left, left, width + rangWidth, width + rangWidth);
            canvas.drawCircle(width, width, rangWidth, trackPaint);

            canvas.save();
            canvas.rotate(-90F, width, height);
            // Sweeps clockwise from the top by the angle derived from the level.
            canvas.drawArc(rang, 0, angle, false, progressPaint);
            canvas.restore();
        }


    }
}
