/*
 * Draws a horizontal seek bar with sectionCount + 1 evenly spaced stops: a rounded track, a
 * coloured progress circle and a smaller thumb circle on top, both centred at thumbX. A touch-down
 * snaps to the nearest stop, grows both circles and starts tracking. Each move places the thumb
 * 80% of the way toward an animated stop position and 20% toward the finger, and reports every
 * index change to the listener with haptic feedback. Up or cancel shrinks the circles and slides
 * the thumb onto the stop for thumbIndex, then ends tracking. thumbX, currentPosition,
 * targetPosition and targetX share one coordinate range, 0 to getSeekBarWidth(), measured from the
 * left padding plus progressScaleRadius; an accessibility helper exposes the whole view as one
 * virtual item.
 */
package com.heytap.nearx.theme1.com.color.support.widget.seekbar;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.heytap.nearx.theme1.com.color.support.animation.Theme1BezierInterpolator;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.heytap.haptic.HapticUtil;
import com.brivozo.R;

import java.util.List;

@Deprecated
public class Theme1SectionSeekBar extends View {
    private final String className;
    private final static int BACKGROUND_COLOR = Color.argb(12, 0, 0, 0);
    private final static int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF2AD181");
    private int sectionCount;
    private int touchSlop;
    private int thumbIndex;
    private boolean dragging;
    private RectF trackRect;
    private ColorStateList progressColor;
    private ColorStateList backgroundColorStateList;
    private ColorStateList thumbColor;
    private OnSectionSeekBarChangeListener listener;
    private int progressRadius;
    private int progressScaleRadius;
    private int thumbRadius;
    private int thumbScaleRadius;
    private int backgroundRadius;
    private int animatedProgressRadius;
    private int animatedThumbRadius;
    /**
     * Thumb centre offset from getStart() + progressScaleRadius; -1 means not yet placed, and
     * onDraw then derives it from thumbIndex once a width exists.
     */
    private float thumbX;
    /**
     * Animated position of the stop the thumb is pulled toward while dragging; the press animator
     * moves it between stops.
     */
    private float currentPosition;
    /**
     * Stop the press animator is currently heading for, kept so a move that maps to the same stop
     * does not restart it.
     */
    private float targetPosition;
    /**
     * Latest clamped finger position, read by the press animator's update listener so the 20%
     * finger share keeps following the finger.
     */
    private float targetX;
    private float touchSlopX;
    private float lastX;
    private float downX;
    private float startThumbX;
    private Paint paint;
    private ValueAnimator progressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator opsAnimator;
    private ValueAnimator thumbPressAnimator;
    private SectionAccessibilityHelper accessibilityHelper;

    public Theme1SectionSeekBar(Context context) {
        this(context, null);
    }

    public Theme1SectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSectionSeekBarStyle);
    }

    public Theme1SectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.className = this.getClass().getSimpleName();
        this.sectionCount = 3;
        this.touchSlop = 0;
        this.thumbIndex = 0;
        this.dragging = false;
        this.trackRect = new RectF();
        this.thumbX = -1.0F;
        ButtonUtils.setForceDarkAllowed(this, false);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Theme1SectionSeekBar, defStyleAttr, 0);
        this.thumbColor = attributes.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbColor);
        this.thumbRadius = attributes.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbRadius, (int) this.dpToPxFloat(4.0F));
        this.thumbScaleRadius = attributes.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarThumbScaleRadius, (int) this.dpToPxFloat(5.0F));
        this.progressScaleRadius = attributes.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressScaleRadius, (int) this.dpToPxFloat(12.0F));
        this.progressColor = attributes.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressColor);
        this.progressRadius = attributes.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarProgressRadius, (int) this.dpToPxFloat(7.0F));
        this.backgroundColorStateList = attributes.getColorStateList(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarBackgroundColor);
        this.backgroundRadius = attributes.getDimensionPixelSize(R.styleable.Theme1SectionSeekBar_colorSectionSeekBarBackgroundRadius, (int) this.dpToPxFloat(2.665F));
        attributes.recycle();
        // The three clamps keep the thumb no larger than the progress circle and each pressed size
        // no smaller than its resting size. The order matters: progressRadius is raised before it
        // is compared, so progressScaleRadius also ends at least thumbRadius. Example: thumbRadius
        // 4, progressRadius 3, progressScaleRadius 3 becomes 4, 4, 4.
        if (this.thumbScaleRadius < this.thumbRadius) {
            this.thumbScaleRadius = this.thumbRadius;
        }

        if (this.progressRadius < this.thumbRadius) {
            this.progressRadius = this.thumbRadius;
        }

        if (this.progressScaleRadius < this.progressRadius) {
            this.progressScaleRadius = this.progressRadius;
        }

        this.animatedProgressRadius = this.progressRadius;
        this.animatedThumbRadius = this.thumbRadius;
        // touchSlop starts at 0 above and takes the platform slop here, once the context is
        // available.
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.accessibilityHelper = new SectionAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, this.accessibilityHelper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // Tells the helper its node tree changed, so services query the single virtual item again.
        this.accessibilityHelper.invalidateRoot();
    }

    /**
     * Uses the physical left padding in both layout directions; RTL mirroring is done on positions
     * instead.
     */
    private int getStart() {
        return this.getPaddingLeft();
    }

    private int getEnd() {
        return this.getPaddingRight();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY falls back to a fixed 252 dp width.
        int width = wMode != MeasureSpec.EXACTLY ? this.dpToPx(252) : wSize;
        // With no exact height, the view is as tall as the largest circle plus vertical padding;
        // for a 36 px progressScaleRadius and no padding that is 72 px.
        int height = hMode != MeasureSpec.EXACTLY ? (this.progressScaleRadius << 1) + this.getPaddingBottom() + this.getPaddingTop() : hSize;
        this.setMeasuredDimension(width, height);
    }

    /**
     * The colour depends on getDrawableState(), so pressed or disabled variants take effect when
     * setPressed or setEnabled changes state and the view redraws.
     */
    private int resolveColor(ColorStateList colorList, int defaultColor) {
        if (colorList == null) {
            return defaultColor;
        } else {
            return colorList.getColorForState(this.getDrawableState(), defaultColor);
        }
    }

    protected void onDraw(Canvas canvas) {
        // The first draw after construction places the thumb from thumbIndex and parks both stop
        // positions there, so a drag starts with no jump.
        if (this.thumbX == -1.0F) {
            this.updateThumbPositionFromIndex();
            this.currentPosition = this.thumbX;
            this.targetPosition = this.currentPosition;
        }

        int centerY = this.getPaddingTop() + (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop() >> 1);
        // The track is inset so it spans backgroundRadius beyond the thumb's travel at each end;
        // its rounded caps then centre on the outermost stop positions.
        int corner = this.progressScaleRadius - this.backgroundRadius;
        int left = this.getStart() + corner;
        int right = this.getWidth() - this.getEnd() - corner;
        this.trackRect.set(left, centerY - this.backgroundRadius, right, this.backgroundRadius + centerY);
        this.paint.setColor(this.resolveColor(this.backgroundColorStateList, BACKGROUND_COLOR));
        canvas.drawRoundRect(this.trackRect, (float) this.backgroundRadius, (float) this.backgroundRadius, this.paint);
        // Circle centres are drawn relative to this origin, matching the range used by
        // getSeekBarWidth().
        int start = this.getStart() + this.progressScaleRadius;
        this.paint.setColor(this.resolveColor(this.progressColor, DEFAULT_PROGRESS_COLOR));
        canvas.drawCircle(this.thumbX + (float) start, (float) centerY, (float) this.animatedProgressRadius, this.paint);
        // -1 as a colour int is opaque white, used when no thumb colour is styled; the thumb is
        // drawn after the progress circle so it sits on top.
        this.paint.setColor(this.resolveColor(this.thumbColor, -1));
        canvas.drawCircle(this.thumbX + (float) start, (float) centerY, (float) this.animatedThumbRadius, this.paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the gesture goes to other views; otherwise every event
        // is consumed so the view keeps receiving the rest of the gesture.
        if (!this.isEnabled()) {
            return false;
        } else {
            event.getActionIndex();
            switch (event.getAction()) {
                // Cancel is handled like up, so the thumb always snaps back.
                case MotionEvent.ACTION_DOWN:
                    this.onTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.dragging) {
                        // Stops the press animator so its listener cannot overwrite thumbX while
                        // the release animator slides the thumb to its stop.
                        if (this.thumbPressAnimator != null) {
                            this.thumbPressAnimator.cancel();
                        }

                        this.setPressed(false);
                    }

                    // Runs even when no drag was active, so the circles always shrink back and
                    // tracking always ends.
                    this.animateToReleased();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    if (this.dragging) {
                        this.onDragMove(event, x);
                    } else if (Math.abs(x - this.touchSlopX) > this.touchSlop) {
                        this.downX = event.getX();
                        this.startThumbX = this.thumbX;
                        this.startDrag(event);
                    }

                    this.lastX = x;
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    private void performSectionHaptic() {
        HapticUtil.performHaptic(this, 302, 0);
    }

    /**
     * Since lastX equals downX here, dx is 0 and currentPosition becomes the stop nearest the
     * thumb's current spot. Example: width 300, 3 sections, thumbX 110 gives round(1.1) = 1, which
     * is position 100.
     */
    private void onTouchDown(MotionEvent event) {
        this.downX = event.getX();
        this.startThumbX = this.thumbX;
        this.lastX = event.getX();
        float dx = this.lastX - this.downX;
        this.currentPosition = this.indexToPosition(this.positionToIndex(this.clampToWidth(this.startThumbX + dx)));
        this.targetPosition = this.currentPosition;
        this.startDrag(event);
        this.animateToPressed();
    }

    /**
     * Marks the view pressed, fires onStartTrackingTouch and stops scrolling parents from taking
     * over the horizontal drag.
     */
    private void startDrag(MotionEvent event) {
        this.setPressed(true);
        this.beginDrag();
        this.disallowParentIntercept();
    }

    private void onDragMove(MotionEvent event, float x) {
        if (this.opsAnimator != null) {
            this.opsAnimator.cancel();
        }

        // Movement is measured from the down point and added to the thumb's start, so the finger
        // can grab the thumb anywhere without snapping it under the finger.
        float dx = x - this.downX;
        float currentEventX = this.clampToWidth(this.startThumbX + dx);
        float eventPosition = this.indexToPosition(this.positionToIndex(currentEventX));
        this.targetX = currentEventX;
        // Starts a 100 ms slide only when the finger maps to a stop different from both the
        // current and the target stop, so repeated moves inside one stop do not restart it.
        if (this.currentPosition != eventPosition && this.targetPosition != eventPosition) {
            this.targetPosition = eventPosition;
            if (this.thumbPressAnimator == null) {
                // Created lazily on the first stop change and reused; its listener repeats the
                // blend and index check below on each frame.
                this.thumbPressAnimator = new ValueAnimator();
                this.thumbPressAnimator.setDuration(100L);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    this.thumbPressAnimator.setInterpolator(new Theme1BezierInterpolator(0.0D, 0.0D, 0.25D, 1.0D, true));
                }

                this.thumbPressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Theme1SectionSeekBar.this.currentPosition = (Float) animation.getAnimatedValue();
                        Theme1SectionSeekBar.this.thumbX = Theme1SectionSeekBar.this.currentPosition * 0.8F + Theme1SectionSeekBar.this.targetX * 0.19999999F;
                        Theme1SectionSeekBar.this.invalidate();
                        int index = Theme1SectionSeekBar.this.positionToIndex(Theme1SectionSeekBar.this.thumbX);
                        if (Theme1SectionSeekBar.this.thumbIndex != index) {
                            Theme1SectionSeekBar.this.thumbIndex = index;
                            if (Theme1SectionSeekBar.this.listener != null) {
                                Theme1SectionSeekBar.this.listener.onProgressChanged(Theme1SectionSeekBar.this, index);
                            }

                            Theme1SectionSeekBar.this.performSectionHaptic();
                        }

                    }
                });
            }

            // Cancelling before setting new values restarts the slide from wherever
            // currentPosition is now, even mid-animation.
            this.thumbPressAnimator.cancel();
            this.thumbPressAnimator.setFloatValues(new float[]{this.currentPosition, eventPosition});
            this.thumbPressAnimator.start();
        }

        // The index comes from this blend, not from the finger. Example: width 300, 3 sections,
        // currentPosition 100, finger 160 gives thumbX 112 and index 1; after the slide brings
        // currentPosition to 200, thumbX is 232 and index 2.
        this.thumbX = this.currentPosition * 0.8F + currentEventX * 0.19999999F;
        this.invalidate();
        int index = this.positionToIndex(this.thumbX);
        // The listener and the haptic fire only when the index actually changes, not on every
        // move.
        if (this.thumbIndex != index) {
            this.thumbIndex = index;
            if (this.listener != null) {
                this.listener.onProgressChanged(this, index);
            }

            this.performSectionHaptic();
        }

    }

    private void disallowParentIntercept() {
        if (this.getParent() instanceof ViewGroup) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.getResources().getDisplayMetrics());
    }

    private float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Keeps positions inside 0 to getSeekBarWidth(), so a finger beyond either end holds the thumb
     * at the last stop.
     */
    private float clampToWidth(float x) {
        return Math.max(0.0F, Math.min(x, (float) this.getSeekBarWidth()));
    }

    /**
     * Rounds to the nearest stop and clamps to 0 to sectionCount; RTL measures from the right.
     * Example: width 300, 3 sections, position 160 gives round(1.6) = 2 in LTR and round(1.4) = 1
     * in RTL. With width 0, float division gives NaN or infinity, which Math.round and the clamp
     * turn into 0 or sectionCount.
     */
    private int positionToIndex(float position) {
        int totalWidth = this.getSeekBarWidth();
        return Math.max(0, Math.min(Math.round((float) (this.isRtl() ? totalWidth - position : position) * (float) this.sectionCount / (float) totalWidth), this.sectionCount));
    }

    /**
     * The inverse of positionToIndex, mirrored for RTL. Example: index 2, width 300, 3 sections
     * gives 200 in LTR and 100 in RTL.
     */
    private float indexToPosition(int index) {
        int totalWidth = this.getSeekBarWidth();
        float rawPosition = (float) (index * totalWidth) / (float) this.sectionCount;
        float clampedPosition = Math.max(0.0F, Math.min(rawPosition, (float) totalWidth));
        return this.isRtl() ? (float) totalWidth - clampedPosition : clampedPosition;
    }

    void beginDrag() {
        this.dragging = true;
        if (this.listener != null) {
            this.listener.onStartTrackingTouch(this);
        }

    }

    /**
     * The 150 ms grow starts from the current animated radii, so a grow that interrupts a shrink
     * continues from the present size; nothing starts when the progress circle is already at its
     * pressed size.
     */
    private void animateToPressed() {
        if (this.progressAnimator == null) {
            this.progressAnimator = new ValueAnimator();
            this.progressAnimator.setDuration(150L);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.progressAnimator.setInterpolator(new Theme1BezierInterpolator(0.0D, 0.0D, 0.2D, 1.0D, true));
            }

            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Theme1SectionSeekBar.this.animatedProgressRadius = (Integer) animation.getAnimatedValue("progress");
                    Theme1SectionSeekBar.this.animatedThumbRadius = (Integer) animation.getAnimatedValue("radius");
                    Theme1SectionSeekBar.this.invalidate();
                }
            });
        }

        if (this.animatedProgressRadius != this.progressScaleRadius) {
            PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofInt("radius", this.animatedThumbRadius, this.thumbScaleRadius);
            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofInt("progress", this.animatedProgressRadius, this.progressScaleRadius);
            this.progressAnimator.setValues(radiusHolder, progressHolder);
            this.progressAnimator.start();
        }

    }

    private void animateToReleased() {
        // The thumb's destination is the stop for the last reported index, not the nearest stop to
        // the finger.
        float targetPosition = this.indexToPosition(this.thumbIndex);
        if (this.releaseAnimator == null) {
            this.releaseAnimator = new ValueAnimator();
            this.releaseAnimator.setDuration(120L);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.releaseAnimator.setInterpolator(new Theme1BezierInterpolator(0.0D, 0.0D, 0.2D, 1.0D, true));
            }

            this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Theme1SectionSeekBar.this.animatedProgressRadius = (Integer) animation.getAnimatedValue("progress");
                    Theme1SectionSeekBar.this.animatedThumbRadius = (Integer) animation.getAnimatedValue("radius");
                    // getAnimatedValue returns null for a property the animator was not given,
                    // which happens when the thumb already sat on its stop.
                    Float val = (Float) animation.getAnimatedValue("thumbX");
                    if (val != null) {
                        Theme1SectionSeekBar.this.thumbX = val;
                    }

                    Theme1SectionSeekBar.this.invalidate();
                    // Only the final frame rechecks the index and ends tracking, so
                    // onStopTrackingTouch comes after the thumb has settled.
                    if (animation.getAnimatedFraction() == 1.0F) {
                        int index = Theme1SectionSeekBar.this.positionToIndex(Theme1SectionSeekBar.this.thumbX);
                        if (Theme1SectionSeekBar.this.thumbIndex != index) {
                            Theme1SectionSeekBar.this.thumbIndex = index;
                            if (Theme1SectionSeekBar.this.listener != null) {
                                Theme1SectionSeekBar.this.listener.onProgressChanged(Theme1SectionSeekBar.this, index);
                            }

                            Theme1SectionSeekBar.this.performSectionHaptic();
                        }

                        Theme1SectionSeekBar.this.endDrag();
                    }

                }
            });
        }

        // Unlike the press animation, the shrink always starts from the full pressed sizes,
        // whatever the radii are now.
        PropertyValuesHolder animatedProgressRadius = PropertyValuesHolder.ofInt("progress", this.progressScaleRadius, this.progressRadius);
        PropertyValuesHolder animatedThumbRadius = PropertyValuesHolder.ofInt("radius", this.thumbScaleRadius, this.thumbRadius);
        boolean positionChanged = this.thumbX != targetPosition;
        if (positionChanged) {
            PropertyValuesHolder animatedThumbX = PropertyValuesHolder.ofFloat("thumbX", this.thumbX, targetPosition);
            this.releaseAnimator.setValues(new PropertyValuesHolder[]{animatedThumbRadius, animatedProgressRadius, animatedThumbX});
        } else {
            this.releaseAnimator.setValues(new PropertyValuesHolder[]{animatedThumbRadius, animatedProgressRadius});
        }

        this.releaseAnimator.start();
    }

    /**
     * Uses integer division, so the position truncates: width 301, 3 sections, index 1 gives 100
     * rather than 100.33.
     */
    private void updateThumbPositionFromIndex() {
        int totalWidth = this.getSeekBarWidth();
        this.thumbX = (float) (this.thumbIndex * totalWidth / this.sectionCount);
        if (this.isRtl()) {
            this.thumbX = (float) totalWidth - this.thumbX;
        }

    }

    void endDrag() {
        this.dragging = false;
        if (this.listener != null) {
            this.listener.onStopTrackingTouch(this);
        }

    }

    /**
     * Usable thumb travel: view width minus horizontal padding and one progressScaleRadius at each
     * end. Example: width 300, no padding, radius 12 gives 276.
     */
    private int getSeekBarWidth() {
        return this.getWidth() - this.getStart() - this.getEnd() - (this.progressScaleRadius << 1);
    }

    public int getThumbIndex() {
        return this.thumbIndex;
    }

    /**
     * Indexes outside 0 to sectionCount are ignored. Before layout only the index is stored, and
     * onDraw places the thumb later; the listener is not notified for indexes set this way.
     */
    public void setThumbIndex(int index) {
        if (index >= 0 && index <= this.sectionCount) {
            this.thumbIndex = index;
            if (this.getWidth() != 0) {
                this.updateThumbPositionFromIndex();
                this.currentPosition = this.thumbX;
                this.targetPosition = this.currentPosition;
                this.invalidate();
            }

        }
    }

    public void setNumber(int number) {
        // Keeping at least one section avoids dividing by zero in the position maths; a thumb
        // beyond the new last stop is moved down to it.
        this.sectionCount = number < 1 ? 1 : number;
        if (this.thumbIndex > this.sectionCount) {
            this.thumbIndex = this.sectionCount;
        }

        if (this.getWidth() != 0) {
            this.updateThumbPositionFromIndex();
            this.invalidate();
        }

    }

    public void setOnSectionSeekBarChangeListener(OnSectionSeekBarChangeListener l) {
        this.listener = l;
    }

    public boolean isRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Before API 17, layout is always treated as left-to-right.
            return this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    /**
     * Call order in a gesture: onStartTrackingTouch when the drag starts, onProgressChanged for
     * each index change, onStopTrackingTouch when the release animation finishes.
     */
    public interface OnSectionSeekBarChangeListener {
        void onStartTrackingTouch(Theme1SectionSeekBar seekBar);

        void onStopTrackingTouch(Theme1SectionSeekBar seekBar);

        void onProgressChanged(Theme1SectionSeekBar seekBar, int index);
    }

    /**
     * Exposes the bar as one virtual item with id 0 that covers the whole view and announces
     * thumbIndex.
     */
    private final class SectionAccessibilityHelper extends ExploreByTouchHelper {
        private Rect rect = new Rect();

        public SectionAccessibilityHelper(View forView) {
            super(forView);
        }

        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            if (Theme1SectionSeekBar.this.isEnabled()) {
                if (Theme1SectionSeekBar.this.thumbX > Theme1SectionSeekBar.this.getStart() + Theme1SectionSeekBar.this.progressScaleRadius - Theme1SectionSeekBar.this.backgroundRadius) {
                    // Scrolling backward and forward are each offered only while the thumb is away
                    // from that end.
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }

                // In LTR, thumbX equals getSeekBarWidth() at the last stop, so forward scrolling
                // is not offered there.
                if (Theme1SectionSeekBar.this.thumbX < Theme1SectionSeekBar.this.getSeekBarWidth()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                }
            }

        }

        protected int getVirtualViewAt(float x, float y) {
            // Any point inside the view maps to item 0; points outside return -1,
            // ExploreByTouchHelper's host id.
            return x >= 0.0F && x <= (float) Theme1SectionSeekBar.this.getWidth() && y >= 0.0F && y <= (float) Theme1SectionSeekBar.this.getHeight() ? 0 : -1;
        }

        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            for (int i = 0; i < 1; ++i) {
                virtualViewIds.add(i);
            }

        }

        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            // The announced text is just the index in decimal, for example "2".
            CharSequence contentText = "" + Theme1SectionSeekBar.this.thumbIndex;
            event.getText().add(contentText);
            // Reports the stop count as sectionCount + 1 and the current stop as thumbIndex.
            event.setItemCount(Theme1SectionSeekBar.this.sectionCount + 1);
            event.setCurrentItemIndex(Theme1SectionSeekBar.this.thumbIndex);
        }

        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
            CharSequence contentText = "" + Theme1SectionSeekBar.this.thumbIndex;
            info.setContentDescription(contentText);
            info.setClassName(Theme1SectionSeekBar.class.getName());
            info.setBoundsInParent(this.getRectForVirtualView(virtualViewId));
        }

        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // No action changes the index.
            this.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED);
            return false;
        }

        /**
         * One Rect is reused and overwritten on every call, so callers must copy it if they keep
         * it.
         */
        private Rect getRectForVirtualView(int virtualViewId) {
            this.rect.left = 0;
            this.rect.top = 0;
            this.rect.right = Theme1SectionSeekBar.this.getWidth();
            this.rect.bottom = Theme1SectionSeekBar.this.getHeight();
            return this.rect;
        }
    }
}
