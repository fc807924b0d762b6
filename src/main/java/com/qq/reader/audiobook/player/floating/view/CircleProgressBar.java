/*
 * Draws playback progress as a clockwise arc from the top of a circle and, while running,
 * refreshes it once a second from PlayController. startUpdating posts a delayed message 1001 to a
 * WeakHandler whose callback is this view. handleMessage then reads the current play time,
 * redraws, and posts again until progress reaches the maximum. stopUpdating and resetProgress only
 * clear the running flag, so a tick that is already queued arrives and does nothing.
 */
package com.qq.reader.audiobook.player.floating.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.WeakHandler;

public class CircleProgressBar extends View implements Handler.Callback {

    private Context context;
    private WeakHandler handler;
    private Paint paint;
    private RectF arcBounds; // 圆环的矩形区域

    private int viewWidth; // view的宽
    private int viewHeight; // view的高

    private boolean running;

    private int progress; // 当前进度
    /**
     * Stays 100 until setDuration or resetProgress replaces it.
     */
    private int maxProgress = 100; // 最大进度
    private int strokeWidth; // 圆圈粗细


    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new WeakHandler(this);
        initPaint(context, attrs, defStyle);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initPaint(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = DisplayUtils.dpToPx(context, 3);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);

        // The bounds are inset by half the stroke so that a stroke drawn centred on the edge is
        // not clipped; with a 9 px stroke, integer division gives a 4 px inset.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = viewWidth - strokeWidth / 2;
        arcBounds.bottom = viewHeight - strokeWidth / 2;
    }

    /**
     * An exact spec is used as given; AT_MOST is capped at 200 px, so a 150 spec gives 150 and a
     * 300 spec gives 200; UNSPECIFIED gives 200.
     */
    public int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) // 明确指定了 match_parent or size
            result = specSize;
        else {
            if (specMode == MeasureSpec.AT_MOST) // wrap_content
                result = Math.min(specSize, 200); // 200 是view指定的ideal size
            else
                result = 200;                      // 未指定

        }
        return (result);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth);
        if (RomUtils.isOppo()) {
        }
        // 绘制背景圆环
        if (RomUtils.isHuawei()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(context, AudioResIds.color.audio_play_circle_bg));
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, arcBounds.width() / 2, paint);
        }
        // 绘制当前进度圆弧
        if (RomUtils.isHuawei()) {
            paint.setColor(ContextCompat.getColor(context, AudioResIds.color.color_C106));
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setColor(ContextCompat.getColor(context, AudioResIds.color.new_oppo_color_c301));
        }
        // The sweep is the progress fraction of 360 degrees, starting at -90 (twelve o'clock);
        // progress 30 of max 120 sweeps 90 degrees.
        canvas.drawArc(arcBounds, -90, (progress / (float) maxProgress) * 360, false, paint);

    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Other message codes return false and are left to the handler's own handling.
        if (message.what != 1001) {
            return false;
        }
        if (running) {
            // The value is compared against maxProgress as is, so setDuration must have used the
            // same unit as PlayController's current time.
            progress = (int) PlayController.getInstance().getCurrentTime();
            // The loop stops at the end and no further tick is queued.
            if (progress >= maxProgress) {
                running = false;
            }
            invalidate();
            if (running) {
                startUpdating();
            }
        }
        return true;
    }

    /**
     * 开始每秒更新进度
     */
    public void startUpdating() {
        // Each call queues one delayed tick, and each tick that finds the bar running queues the
        // next.
        running = true;
        Message msg = handler.obtainMessage(1001);
        handler.sendMessageDelayed(msg, 1000);
    }

    public void setDuration(int maxProgress, int progress) {
        this.maxProgress = maxProgress;
        this.progress = progress;
    }

    public void stopUpdating() {
        // Any queued message is not removed; the tick sees running false and skips its read and
        // redraw.
        running = false;
        invalidate();
    }

    /**
     * 重置进度，停止更新
     */
    public void resetProgress() {
        running = false;
        // With the maximum at Integer.MAX_VALUE, the drawn sweep is effectively zero until
        // setDuration supplies a real maximum.
        this.maxProgress = Integer.MAX_VALUE;
        progress = 0;
        this.invalidate();
    }

}
