/*
 * Text button that paints a rounded background, fills part of it from the left in proportion to a
 * download progress value, then draws its text on top. Colors come from layout attributes read
 * once at construction. A touch down swaps the background to the pressed color and a release
 * restores it, while setProgress and setComplete change the fill; each of these calls invalidate
 * so onDraw repaints with the new state.
 */
package com.qq.reader.pluginmodule.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.widget.ReaderTextView;

/**
 * 自定义按钮，
 * 该按钮带有下载进度值
 */

public class ProgressButton extends ReaderTextView {

    private Context context;

    //按钮的圆角半径
    private int cornerRadius = dpToPx(10);

    private Paint paint;

    //进度颜色，进度的背景颜色，按钮按下时颜色，当前按钮显示背景颜色
    private int downloadingColor, downloadingBgColor, pressedBgColor, currentBgColor;

    //当前进度和总进度
    private float progress = 100f, maxProgress = 100f;

    private PorterDuffXfermode xfermode;

    /**
     * Pixel gap, 1 dp, left between each view edge and the painted background.
     */
    private int inset;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inset = dpToPx(1);
        TypedArray array = this.context.obtainStyledAttributes(attrs, PluginResources.styleable.ProgressButton);
        // Attributes missing from the layout fall back to 0, a fully transparent color, so that
        // layer paints nothing.
        downloadingColor = array.getColor(PluginResources.styleable.ProgressButton_downloadingColor, 0);
        downloadingBgColor = array.getColor(PluginResources.styleable.ProgressButton_downloadingBgColor, 0);
        pressedBgColor = array.getColor(PluginResources.styleable.ProgressButton_pressedBgColor, 0);
        array.recycle();
        // Set on the paint while onDraw paints the progress, so it lands only on the background.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Idle background; onTouchEvent swaps this field and onDraw paints whatever it holds.
        currentBgColor = downloadingBgColor;
        // A software layer gives the view its own bitmap, so SRC_ATOP composites against only this
        // view's rounded background and the fill takes on its rounded corners.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        RectF rectF = new RectF();
        rectF.left = inset;
        rectF.top = inset;
        rectF.right = getMeasuredWidth() - inset;
        rectF.bottom = getMeasuredHeight() - inset;
        paint.setColor(currentBgColor);
        paint.setStyle(Paint.Style.FILL);
        //将该圆角矩形作为背景
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        //在背景上按进度画出下载颜色
        paint.setColor(downloadingColor);
        paint.setXfermode(xfermode);
        // Fill width scales with progress: with a 200 px view and a 2 px inset the box spans 2 to
        // 198, and progress 50 of 100 moves right to 2 + 196 * 0.5 = 100.
        rectF.right = rectF.left + (rectF.right - rectF.left) * progress / maxProgress;
        canvas.drawRect(rectF, paint);
        // Cleared so the next frame's background draw, which reuses this paint, is not clipped by
        // SRC_ATOP.
        paint.setXfermode(null);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentBgColor = pressedBgColor;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                currentBgColor = downloadingBgColor;
                invalidate();
                break;
        }
        // Delegating keeps the normal click and press handling; the color swap above only adds to
        // it.
        return super.onTouchEvent(event);
    }

    /**
     * 设置进度
     */
    public void setProgress(float mProgress) {
        // Values above maxProgress - 1 snap to full: 99 stays 99 but 99.5 becomes 100.
        if (mProgress <= maxProgress - 1) {
            progress = mProgress;
        } else {
            progress = maxProgress;
        }
        Log.d("ProgressButton","mProgress: "+progress);
        invalidate();
    }


    /**
     * 下载完成设置进度100
     */
    public void setComplete() {
        progress = maxProgress;
        invalidate();
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: at density 2.625, 10 dp is 26.25 and becomes 26 px.
        return (int) (dp * density);
    }
}
