/*
 * Draws an indeterminate loading indicator as a ProgressBar subclass that paints itself on every
 * frame. The constructor or setLoadingViewType fixes size, stroke width and color, then initPaints
 * and initBounds build the paints and the inset drawing rectangle. updateAnimation reads arcBounds
 * and arcPath, so both methods must run before the first onDraw. On each draw, updateAnimation
 * turns the time elapsed since the last restart into either an arc path or three dot angles and
 * alphas, and stores which one to draw in drawState. It then posts an invalidate so drawing
 * repeats, while an accessibility helper exposes the whole view as one described item.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import color.support.v7.appcompat.R;
import com.calvofen.support.internal.widget.AccessibilityTouchHelper;

public class ColorLoadingView extends ProgressBar {
    private final int arcMode = 1;
    private final int dotMode = 2;
    /**
     * Shared by both paints; setLoadingViewType(2) replaces the styled value with a fixed resource
     * color.
     */
    private int color;
    private Context context;
    private LinearInterpolator interpolator;
    private AccessibilityTouchHelper hoverHelper;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private final int normalStrokeWidth;
    /**
     * Stroke width in pixels, also used by initBounds as the inset so the stroke stays inside the
     * view.
     */
    private int strokeWidth = 0;
    private final int largeStrokeWidth;
    private float startAngle = 0.0f;
    private float sweepAngle = 0.0f;
    /**
     * 1 makes onDraw stroke arcPath and 0 makes it draw the three dots; updateAnimation sets it
     * before each draw.
     */
    private int drawState = 0;
    /**
     * Dot phase state, with angles in degrees clockwise from twelve o'clock and alphas from 0 to
     * 1, scaled to 0..255 when drawn.
     */
    private float baseAngle = 0.0f;
    private float secondDotAlpha = 0.0f;
    private float thirdDotAlpha = 0.0f;
    private float secondDotAngle = 0.0f;
    private float thirdDotAngle = 0.0f;
    private Path arcPath = null;
    private RectF arcBounds = null;
    private Paint arcPaint = null;
    private Paint dotPaint = null;
    private long startTime = 0;
    /**
     * 0 is the default, 1 medium and 2 large; only 2 adds the dot phase and the large stroke.
     */
    private int loadingType = 0;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    /**
     * Makes the next updateAnimation restart the clock at that frame rather than at the time the
     * paints were built.
     */
    private boolean startPending = false;
    private boolean typeSet = false;
    private String accessString = null;
    private AccessibilityTouchHelper.Callback accessHelper = new AccessibilityTouchHelper.Callback() {
        private int hoveredIndex = -1;

        @Override
        public int getVirtualViewAt(float x, float y) {
            // Any point inside the configured size maps to virtual item 0, the only item; points
            // outside return -1 for no item.
            if (x < 0.0f || x > ColorLoadingView.this.viewWidth || y < 0.0f || y > ColorLoadingView.this.viewHeight) {
                return -1;
            }
            return 0;
        }

        @Override
        public CharSequence getItemDescription(int virtualViewId) {
            // accessString is assigned only at the end of the constructor, so queries made before
            // then get the fallback name.
            if (ColorLoadingView.this.accessString != null) {
                return ColorLoadingView.this.accessString;
            }
            return getClass().getSimpleName();
        }
    };

    public ColorLoadingView(Context context) {
        this(context, null);
    }

    public ColorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadingViewStyle);
    }

    public ColorLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = null;
        this.context = context;
        // defStyle is the default style attribute, so theme values apply where the layout leaves
        // an attribute unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.colorLoadingView, defStyle, 0);
        int dimen = getResources().getDimensionPixelSize(R.dimen.color_loading_view_default_length);
        this.viewWidth = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewWidth, dimen);
        this.viewHeight = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewHeight, dimen);
        this.loadingType = a.getInteger(R.styleable.colorLoadingView_colorLoadingViewType, 0);
        this.normalStrokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        this.largeStrokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);
        this.strokeWidth = this.normalStrokeWidth;
        // A large type set through XML gets the thick stroke but keeps the styled color, unlike
        // setLoadingViewType(2).
        if (2 == this.loadingType) {
            this.strokeWidth = this.largeStrokeWidth;
        }
        int defaultColor = this.context.getResources().getColor(R.color.color_circle_loading_paintcolor);
        this.color = a.getColor(R.styleable.colorLoadingView_colorLoadingViewColor, defaultColor);
        a.recycle();
        // Paints need strokeWidth and color, so they are built only after the styled values are
        // read.
        initPaints();
        if (!this.typeSet) {
            initBounds();
        }
        this.interpolator = new LinearInterpolator();
        this.hoverHelper = new AccessibilityTouchHelper(this);
        this.hoverHelper.setCallback(this.accessHelper);
        ViewCompat.setAccessibilityDelegate(this, this.hoverHelper);
        // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so accessibility services see the view even though
        // it has no text.
        ViewCompat.setImportantForAccessibility(this, 1);
        this.accessString = context.getString(R.string.color_loading_view_access_string);
    }

    private void initPaints() {
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setDither(true);
        this.arcPaint.setColor(this.color);
        this.startTime = System.currentTimeMillis();
        this.dotPaint = new Paint();
        this.dotPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint.setStrokeWidth(this.strokeWidth);
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setDither(true);
        this.dotPaint.setColor(this.color);
        // Round caps make each drawPoint render as a circle whose diameter is the stroke width;
        // the arc paint keeps butt caps.
        this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
        this.startPending = true;
    }

    public void setLoadingViewType(int loadingViewType) {
        this.typeSet = true;
        // Starts from the default type, so an unknown value leaves type 0, the normal stroke and
        // the current size.
        this.loadingType = 0;
        this.strokeWidth = this.normalStrokeWidth;
        int viewWidth = -1;
        int viewHeight = -1;
        if (loadingViewType == 1) {
            this.loadingType = 1;
            viewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_width);
            viewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_height);
        }
        if (loadingViewType == 2) {
            this.loadingType = 2;
            this.strokeWidth = this.largeStrokeWidth;
            this.color = this.context.getResources().getColor(R.color.C04);
            viewWidth = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_width);
            viewHeight = this.context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_height);
        }
        // -1 means no preset matched, so the previous size is kept.
        if (viewWidth != -1) {
            this.viewWidth = viewWidth;
        }
        if (viewWidth != -1) {
            this.viewHeight = viewHeight;
        }
        // Rebuilding the paints applies the new stroke and color and restarts the clock; the
        // bounds then follow the new size and inset.
        initPaints();
        initBounds();
    }

    private void initBounds() {
        // Inset by the full stroke on each side. Example: width 100 and stroke 4 give left 4,
        // right 96 and centerX (96 - 4) / 2 + 4 = 50.
        int left = 0 + this.strokeWidth;
        int top = 0 + this.strokeWidth;
        int right = this.viewWidth - this.strokeWidth;
        int bottom = this.viewHeight - this.strokeWidth;
        this.arcBounds = new RectF(left, top, right, bottom);
        this.centerX = ((right - left) / 2.0f) + left;
        this.centerY = ((bottom - top) / 2.0f) + top;
        this.arcPath = new Path();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        // Updating first means each frame draws the state for the current time; the call also
        // schedules the next frame.
        updateAnimation();
        switch (this.drawState) {
            case 0:
                for (int i = 0; i < 3; i++) {
                    canvas.save();
                    // Every dot is drawn at the same spot and placed by rotating the canvas around
                    // the arc center; save and restore stop one dot's rotation from adding to the
                    // next.
                    canvas.translate(this.centerX, this.centerY);
                    switch (i) {
                        case 0:
                            canvas.rotate(this.baseAngle);
                            // The lead dot is always opaque, while the other two fade with their
                            // alphas; for example 0.5 becomes (int) 127.5 = 127.
                            this.dotPaint.setAlpha(255);
                            break;
                        case 1:
                            canvas.rotate(this.secondDotAngle);
                            this.dotPaint.setAlpha((int) (this.secondDotAlpha * 255.0f));
                            break;
                        case 2:
                            canvas.rotate(this.thirdDotAngle);
                            this.dotPaint.setAlpha((int) (this.thirdDotAlpha * 255.0f));
                            break;
                    }
                    // arcBounds.top - centerY is negative, so before rotation the point sits
                    // straight above the center, on the arc's circle.
                    canvas.drawPoint(0.0f, this.arcBounds.top - this.centerY, this.dotPaint);
                    canvas.restore();
                }
                return;
            case 1:
                canvas.drawPath(this.arcPath, this.arcPaint);
                return;
            default:
                return;
        }
    }

    @Override // android.widget.ProgressBar, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the size comes only from viewWidth and viewHeight.
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    // The large type runs an arc phase followed by a rotating dots phase; other types only draw the arc.
    private void updateAnimation() {
        long time;
        if (this.startPending) {
            this.startTime = System.currentTimeMillis();
            this.startPending = false;
        }
        // One cycle lasts 1500 ms for the arc types and 3000 ms for the large type, whose first
        // half is the arc and second half the dots.
        if (2 != this.loadingType) {
            time = (System.currentTimeMillis() - this.startTime) % 1500;
        } else {
            time = (System.currentTimeMillis() - this.startTime) % 3000;
        }
        // Cleared every frame because arcTo appends to the path; in the dot phase the path stays
        // empty.
        this.arcPath.reset();
        if (2 != this.loadingType) {
            this.drawState = 1;
            float percent = clamp(0.0f, 1.0f, ((float) time) / 1500.0f);
            this.startAngle = computeArcStart(percent);
            this.sweepAngle = computeArcSweep(this.startAngle);
            // Android puts 0 degrees at three o'clock, so subtracting 90 moves it to twelve; the
            // arc ends at startAngle and trails back by sweepAngle. Example: time 375 gives
            // percent 0.25, start 247.5 and sweep 135, so the arc starts at 22.5 and spans 135.
            this.arcPath.arcTo(this.arcBounds, (this.startAngle - this.sweepAngle) - 90.0f, this.sweepAngle);
        }
        // At exactly 1500 ms the large type still draws the arc, with percent 1 and a sweep of 0.
        if (2 == this.loadingType && time <= 1500) {
            this.drawState = 1;
            float percent = clamp(0.0f, 1.0f, ((float) time) / 1500.0f);
            this.startAngle = computeArcStart(percent);
            this.sweepAngle = computeArcSweep(this.startAngle);
            this.arcPath.arcTo(this.arcBounds, (this.startAngle - this.sweepAngle) - 90.0f, this.sweepAngle);
        }
        if (2 == this.loadingType && time > 1500) {
            this.drawState = 0;
            // Time after the arc half maps to 0..1, and the linear interpolator makes baseAngle
            // percent times 360; 750 ms into this phase gives 180 degrees.
            float percent = clamp(0.0f, 1.0f, ((float) (time - 1500)) / 1500.0f);
            this.baseAngle = this.interpolator.getInterpolation(percent) * 360.0f;
            this.secondDotAngle = computeSecondAngle(this.baseAngle);
            this.thirdDotAngle = computeThirdAngle(this.baseAngle);
            this.secondDotAlpha = computeSecondAlpha(this.baseAngle);
            this.thirdDotAlpha = computeThirdAlpha(this.baseAngle);
        }
        // Posting invalidate on the next animation frame keeps onDraw, and so this method, running
        // for as long as the view draws.
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ColorLoadingView.this.invalidate();
            }
        });
    }

    private float computeThirdAlpha(float baseAngle) {
        // The third dot is hidden up to 90 and after 300 degrees, fades in over 90..120, stays
        // opaque up to 270 and fades out over 270..300. Example: 105 gives 0.5.
        if (baseAngle <= 90.0f || baseAngle > 300.0f) {
            return 0.0f;
        }
        if (baseAngle > 120.0f && baseAngle <= 270.0f) {
            return 1.0f;
        }
        if (baseAngle > 90.0f && baseAngle <= 120.0f) {
            return (float) (((baseAngle - 90.0f) * 1.0d) / 30.0d);
        }
        return (float) (1.0d - (((baseAngle - 270.0f) * 1.0d) / 30.0d));
    }

    private float computeSecondAlpha(float baseAngle) {
        // The second dot fades in over 30..60 degrees, stays opaque up to 330 and fades out to 0
        // at 360. Example: 45 gives 0.5.
        if (baseAngle <= 30.0f) {
            return 0.0f;
        }
        if (baseAngle > 60.0f && baseAngle <= 330.0f) {
            return 1.0f;
        }
        if (baseAngle > 30.0f && baseAngle <= 60.0f) {
            return (float) (((baseAngle - 30.0f) * 1.0d) / 30.0d);
        }
        return (float) (1.0d - (((baseAngle - 330.0f) * 1.0d) / 30.0d));
    }

    private float computeThirdAngle(float baseAngle) {
        // Trails the lead dot by 30 degrees; over 270..300 it moves 1.5 times as fast, from 240 to
        // 285, ending 15 behind as its alpha falls to 0.
        if (baseAngle <= 270.0f || baseAngle > 300.0f) {
            return this.baseAngle - 30.0f;
        }
        return (float) ((((3.0f * (this.baseAngle - 270.0f)) * 1.0d) / 2.0d) + 270.0d - 30.0d);
    }

    private float computeSecondAngle(float baseAngle) {
        // Trails by 15 degrees up to 330, then moves 1.5 times as fast, from 315 to 360, so it
        // meets the lead dot as the cycle ends.
        if (baseAngle <= 330.0f) {
            return this.baseAngle - 15.0f;
        }
        return (float) ((((3.0f * (this.baseAngle - 330.0f)) * 1.0d) / 2.0d) + 330.0d - 15.0d);
    }

    private float computeArcStart(float percent) {
        // The linear interpolator makes the end angle rise from 0 to 495 over the first half and
        // from 495 to 720 over the second; 720 is two full turns, so each cycle ends where it
        // began.
        return percent <= 0.5f ? 495.0f * this.interpolator.getInterpolation(2.0f * percent) : (225.0f * this.interpolator.getInterpolation((float) (2.0d * (percent - 0.5d)))) + 495.0f;
    }

    private float computeArcSweep(float startAngle) {
        // The sweep grows with the end angle to 270 at 495, then shrinks to 0 at 720. Example:
        // 607.5 gives 270 - 135 = 135.
        if (startAngle <= 495.0f) {
            return (float) ((270.0f * startAngle) / 495.0d);
        }
        return (float) (270.0d - (((270.0f * (startAngle - 495.0f)) * 1.0d) / 225.0d));
    }

    public static float clamp(float min, float max, float value) {
        // Arguments come in the order min, max, value; a value below min returns min and one above
        // max returns max.
        return Math.max(min, Math.min(max, value));
    }

    @Override // android.view.View
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets the event first; if there is no helper or it does not consume the event,
        // normal view handling runs.
        return (this.hoverHelper != null && this.hoverHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
    }
}
