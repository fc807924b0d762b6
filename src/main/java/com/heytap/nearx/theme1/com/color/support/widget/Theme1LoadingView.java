/*
 * A fixed-size View that draws a background ring with a 60-degree arc circling over it. The arc is
 * driven by a linear ValueAnimator that repeats forever and makes one turn every 960 ms. The
 * constructor reads size, type and colours from styled attributes, and the type picks the stroke
 * width shared by both paints. onSizeChanged derives the centre, radius and arc bounds that onDraw
 * relies on. The animator is built and started on attach or when the view becomes visible, and it
 * is cancelled on hide and released on detach. The two boolean flags keep those paths from
 * building or starting it twice.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.calvofen.support.internal.widget.AccessibilityTouchHelper;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.brivozo.R;

/**
 * A circular loading indicator.
 */
@Deprecated
public class Theme1LoadingView extends View {

    private static final String logTag = "Theme1LoadingView";
    private float[] arcPoints = new float[12];

    private int viewWidth = 0;

    private int viewHeight = 0;

    /**
     * The value 1 selects the medium stroke and 2 the large stroke. Any other value keeps the
     * default stroke width.
     */
    private int loadingType = 1;

    private int strokeWidth = 0;

    private int halfStrokeWidth = 0;

    private Paint strokePaint;
    private float gapAngle = 30;
    private float arcStartAngle;
    private float centerXf;

    private ValueAnimator animator;

    // 背景圆环
    private Paint bgCirclePaint;
    // 默认画笔宽度
    private int defaultStrokeWidth;
    // 中号画笔宽度
    private int mediumStrokeWidth;
    // 大号画笔宽度
    private int largeStrokeWidth;
    // 背景圆画笔颜色
    private int bgCircleColor;
    // 背景圆中心坐标
    private int centerX, centerY;
    // 背景圆半径
    private float radius;
    private float centerYf;
    /**
     * Exposes the whole view as one virtual item with id 0 covering viewWidth by viewHeight. For
     * example, with viewWidth 72, a touch at x=80 returns -1, meaning no item.
     */
    private AccessibilityTouchHelper.Callback accessibilityProvider = new AccessibilityTouchHelper.Callback() {
        private int currentIndex = -1;

        @Override
        public int getVirtualViewAt(float x, float y) {
            return x >= 0.0f && x <= ((float) (viewWidth - 0)) && y >= 0.0f && y <= ((float) (viewHeight - 0)) ? 0 : -1;
        }

        @Override
        public void performAction(int virtualViewId, int action, boolean fromKeyboard) {

        }

        @Override
        public void getItemBounds(int virtualViewId, Rect rect) {

            if (virtualViewId == 0) {
                rect.set(0, 0, viewWidth - 0, viewHeight - 0);
            }

        }

        @Override
        public CharSequence getItemDescription(int index) {
            // Returns the localized string that the constructor loads after registering this
            // callback.
            if (accessibilityText != null) {
                return accessibilityText;
            }
            return this.getClass().getSimpleName();
        }

        @Override
        public int getCurrentPosition() {
            return -1;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public CharSequence getClassName() {
            return null;
        }

        @Override
        public int getDisabledIndex() {
            return -1;
        }
    };
    private Context context;
    private String accessibilityText = null;
    /** 绘制圆弧坐标范围 */
    private RectF arcRect;
    /** 圆弧在圆周范围最小值(0~1) */
    private float minArcRatio = 0.1f;

    /** 圆弧在圆周范围最大值(0~1) */
    private float maxArcRatio = 0.4f;

    private boolean animatorCreated = false;
    private boolean animationStarted = false;
    private AccessibilityTouchHelper accessibilityHelper;

    private int strokeColor;

    private int strokeInset;

    public Theme1LoadingView(Context context) {
        this(context, null);
    }

    public Theme1LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadingViewStyle);
    }

    public Theme1LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr argument is replaced by colorLoadingViewStyle, and defStyleRes is 0.
        this(context, attrs, R.attr.colorLoadingViewStyle, 0);

    }

    public Theme1LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        ButtonUtils.setForceDarkAllowed(this, false);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.colorLoadingView, defStyleAttr, defStyleRes);
        // The same default length applies to both width and height when the attributes are absent.
        int defaultOutputValue = getResources().getDimensionPixelSize(R.dimen.color_loading_view_default_length);
        viewWidth = typedArray.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewWidth, defaultOutputValue);
        viewHeight = typedArray.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewHeight, defaultOutputValue);
        loadingType = typedArray.getInteger(R.styleable.colorLoadingView_colorLoadingViewType, 1);
        int defaultColor = context.getResources().getColor(R.color.color_loading_view_default_color);
        int strokeColorDefaultColor = context.getResources().getColor(R.color.color_loading_view_backgroud_circle__default_color);
        strokeColor = typedArray.getColor(R.styleable.colorLoadingView_colorLoadingViewColor, defaultColor);
        bgCircleColor = typedArray.getColor(R.styleable.colorLoadingView_colorLoadingViewBgCircleColor, strokeColorDefaultColor);
        typedArray.recycle();

        defaultStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        mediumStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_medium_strokewidth);
        largeStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);
        strokeWidth = defaultStrokeWidth;
        if (1 == loadingType) {
            strokeWidth = mediumStrokeWidth;
            minArcRatio = 0.1f;
            maxArcRatio = 0.4f;
        } else if (2 == loadingType) {
            strokeWidth = largeStrokeWidth;
            minArcRatio = 0.215f;
            maxArcRatio = 1f;
        }
        // The shift halves and rounds down, so a stroke of 5 px gives 2.
        halfStrokeWidth = strokeWidth >> 1;
        centerXf = viewWidth >> 1;
        centerYf = viewHeight >> 1;

        accessibilityHelper = new AccessibilityTouchHelper(this);
        accessibilityHelper.setCallback(accessibilityProvider);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Loaded after the helper is registered. The callback reads the field each time it is
        // asked, so it always gets this value.
        accessibilityText = this.context.getString(R.string.color_loading_view_access_string);

        initPaint();
        initBgPaint();
    }

    private void initPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // Round caps give the moving arc rounded ends.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 为动画设置属性
     */
    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(960);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The fraction runs from 0 to 1 and maps to a start angle of 0 to 360. For
                // example, 0.25 gives 90 degrees, and one full turn takes 960 ms before restarting
                // at 0.
                float value = animation.getAnimatedFraction();
                Theme1LoadingView.this.arcStartAngle = value * 360;
                invalidate();
            }
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 释放Animator
     */
    private void releaseAnimator() {
        if (animator != null) {
            // Cancelled before its listeners are removed, and then nulled so that the next attach
            // builds a fresh animator.
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    /**
     * 创建并启动动画
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flags stop an attach that follows a visibility change from building or starting a
        // second animator.
        if (!animatorCreated) {
            createAnimator();
            animatorCreated = true;
        }
        if (!animationStarted) {
            startAnimation();
            animationStarted = true;
        }
    }

    /**
     * 释放动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimator();
        // Clearing both flags lets the next attach or visible change rebuild the animator and
        // start it again.
        animatorCreated = false;
        animationStarted = false;
    }

    /**
     * 启动动画
     */
    private void startAnimation() {
        if (animator != null) {
            // Cancelling a running animator first makes start() begin again from fraction 0.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when the view whose visibility changed is a Theme1LoadingView. Changes on
        // ancestors of other types fall through.
        if (changedView instanceof Theme1LoadingView) {
            if (visibility == VISIBLE) {
                if (!animatorCreated) {
                    createAnimator();
                    animatorCreated = true;
                }
                if (!animationStarted) {
                    startAnimation();
                    animationStarted = true;
                }
            } else {
                // The animator is only cancelled here, not released. Clearing animationStarted
                // lets the next VISIBLE event restart it.
                stopAnimation();
                animationStarted = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always asks for the size taken from the attributes.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBgCircle(canvas);
        canvas.save();
        // Rotating -90 degrees about the centre moves drawArc's zero angle from 3 o'clock to 12
        // o'clock. save and restore keep that rotation from reaching later drawing.
        canvas.rotate(-90, centerX, centerY);
        canvas.drawArc(arcRect, arcStartAngle, 60f, false, strokePaint);
        canvas.restore();

    }

    private void initBgPaint() {
        bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgCirclePaint.setColor(bgCircleColor);
        bgCirclePaint.setStyle(Paint.Style.STROKE);
        // Uses the same width as the arc's paint, so the arc lies exactly over the ring.
        bgCirclePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is derived from the width alone and inset by half the stroke, so the stroke's
        // outer edge stays inside the view. For example, a width of 72 and a stroke of 6 give
        // centerX 36, an inset of 3 and a radius of 33.
        strokeInset = strokeWidth / 2;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = centerX - strokeInset;
        // The circle is centered on centerX horizontally and centerY vertically.
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * 绘制背景，画圆
     */
    private void drawBgCircle(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, bgCirclePaint);
    }

}
