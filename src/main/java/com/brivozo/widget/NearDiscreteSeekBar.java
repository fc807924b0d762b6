/*
 * A seek bar that snaps to evenly spaced stops from 0 to max. When the theme type is "BP", the
 * platform SeekBar does the measuring, drawing, touch handling and indexing, with tick marks and a
 * listener bridge. Otherwise the view draws and drives itself. Touches move a pixel offset,
 * currentThumbX, along the usable track, and positionToIndex and indexToPosition convert between
 * pixels and stop indices. Animators grow the dots on press, ease them toward stops while
 * dragging, then shrink them and settle on a stop on release. Index changes reach
 * OnDiscreteSeekBarChangeListener with haptic feedback, and an ExploreByTouchHelper reports the
 * index to accessibility services.
 */
package com.brivozo.widget;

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
import android.widget.SeekBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.heytap.nearx.theme1.com.color.support.animation.Theme1BezierInterpolator;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.widget.seekbar.Theme1SectionSeekBar;
import com.brivozo.android.appcompat.widget.NearAppCompatSeekBar;
import com.heytap.nearx.theme1.com.heytap.haptic.HapticUtil;

import java.util.List;

public class NearDiscreteSeekBar extends NearAppCompatSeekBar {
	private static final int DEFAULT_TRACK_COLOR = Color.argb(12, 0, 0, 0);
	private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF2AD181");
	/**
	 * Number of intervals, so stops run from 0 to max; the default of 3 gives four stops. It is
	 * the divisor in all position math, and setNumber keeps it at 1 or more.
	 */
	private int max = 3;
	/**
	 * Only read in the custom path, where a move must pass this distance before it starts a drag.
	 */
	private int touchSlop = 0;
	/**
	 * The committed stop index, kept within 0..max; listeners and accessibility report this value.
	 */
	private int thumbIndex = 0;
	private boolean tracking = false;
	private Paint paint;
	private RectF trackRect = new RectF();
	/**
	 * Thumb offset in pixels from stop 0's centre; -1 means no position yet, and the first onDraw
	 * then derives one from thumbIndex.
	 */
	private float currentThumbX = -1;
	private ColorStateList thumbColor;
	private int thumbRadius;
	/**
	 * Pressed radii; progressScaleRadius also sets the measured height and the track's end insets.
	 */
	private int thumbScaleRadius;
	private int progressScaleRadius;
	private ColorStateList progressColor;
	private int progressRadius;
	private ColorStateList backgroundColor;
	private int backgroundRadius;

	private float lastTouchX;
	/**
	 * 当前的半径
	 */
	private int currentProgressRadius;
	private int currentThumbRadius;

	private ValueAnimator pressAnimator;
	private ValueAnimator releaseAnimator;
	private ValueAnimator pendingAnimator;

	private float touchStartX;
	/**
	 * Finger x and thumb x at the point a drag began; drag offsets are measured from this pair.
	 */
	private float downTouchX;
	private float downThumbX;

	private ValueAnimator dragAnimator;
	/**
	 * Animated snap position, the stop it is heading for, and the raw clamped finger x; the drawn
	 * thumb blends the first and the last.
	 */
	private float thumbPosition;
	private float targetPosition;
	private float dragTargetX;

	public NearDiscreteSeekBar(Context context) {
		this(context, null);
	}

	public NearDiscreteSeekBar(Context context, AttributeSet attrs) {
		// Default style attribute comes from DiscreteSeekBarThemeLookup with argument 0.
		this(context, attrs, DiscreteSeekBarThemeLookup.lookupStyle(0));
	}

	public NearDiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ButtonUtils.setForceDarkAllowed(this, false);

		TypedArray a = context.obtainStyledAttributes(attrs, com.brivozo.R.styleable.NearDiscreteSeekBar, defStyleAttr, 0);
		thumbColor = a.getColorStateList(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbColor);
		// Radius defaults are given in dp and converted to pixels for this display.
		thumbRadius = a.getDimensionPixelSize(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbRadius, dipToPx(4));
		thumbScaleRadius = a.getDimensionPixelSize(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarThumbScaleRadius, dipToPx(5));
		progressScaleRadius = a.getDimensionPixelSize(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressScaleRadius, dipToPx(12));
		progressColor = a.getColorStateList(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressColor);
		progressRadius = a.getDimensionPixelSize(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarProgressRadius, dipToPx(7));
		backgroundColor = a.getColorStateList(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarBackgroundColor);
		// The fractional dp default uses the float overload and is then truncated to whole pixels.
		backgroundRadius = a.getDimensionPixelSize(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarBackgroundRadius, (int) dipToPx((float) 2.665));
		max = a.getInteger(com.brivozo.R.styleable.NearDiscreteSeekBar_nearDiscreteSeekBarMax, max);
		a.recycle();
		// In "BP" on Lollipop and later, the platform seek bar gets the colours, max and tick
		// marks, and setup stops here. Radius clamping, paint and the accessibility helper are
		// then not prepared. On older releases "BP" falls through to the custom setup.
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setProgressTintList(progressColor);
			setProgressBackgroundTintList(backgroundColor);
			setThumbTintList(thumbColor);
			setMax(max);
			setTickMarkCompat(DrawableUtil.getDrawable(context, com.brivozo.R.drawable.discrete_seekbar_tick_mark_material_theme2));
			initSeekBarListener();
			return;
		}

		/*
		如果三个半径中 thumbScaleRadius < thumbRadius ，那么令 thumbScaleRadius = thumbRadius
		如果progressRadius < thumbRadius 那么令 progressRadius = thumbRadius
		如果 progressScaleRadius < progressRadius 那么令 progressScaleRadius = progressRadius
		 */
		if (thumbScaleRadius < thumbRadius) {
			// The ordering keeps the thumb inside its dot and stops the pressed dot from
			// shrinking; e.g. thumb 4px and progress 3px makes progress 4px.
			thumbScaleRadius = thumbRadius;
		}
		if (progressRadius < thumbRadius) {
			progressRadius = thumbRadius;
		}
		if (progressScaleRadius < progressRadius) {
			progressScaleRadius = progressRadius;
		}
		//在按下和不按下的情况下，progress背景的圆点半径是变化的
		currentProgressRadius = progressRadius;
		currentThumbRadius = thumbRadius;
		// The platform touch slop, scaled for this device.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);//图像抖动
		// One helper instance serves as the accessibility delegate and is refreshed with
		// invalidateRoot.
		accessibilityHelper = new AccessibilityHelper(this);//辅助自定义View辅助功能
		ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);//辅助无障碍设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
		accessibilityHelper.invalidateRoot();
	}

	private void initSeekBarListener() {
		// Forwards platform callbacks to OnDiscreteSeekBarChangeListener without the fromUser
		// flag; used only in the "BP" path.
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onProgressChanged2(NearDiscreteSeekBar.this, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStartTrackingTouch2(NearDiscreteSeekBar.this);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStopTrackingTouch2(NearDiscreteSeekBar.this);
				}
			}
		});
	}

	/**
	 * Start and end come from left and right padding, whatever the layout direction.
	 */
	private int getStart() {
		return getPaddingLeft();
	}

	private int getEnd() {
		return getPaddingRight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			// A width that isn't exact becomes 252dp, even under AT_MOST; a height that isn't
			// exact fits the pressed dot plus vertical padding.
			widthSize = widthMode == MeasureSpec.EXACTLY ? widthSize : dipToPx(252);
			heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : progressScaleRadius * 2 + getPaddingBottom() + getPaddingTop();
			setMeasuredDimension(widthSize, heightSize);
		}
	}

	/**
	 * Picks the colour for the current drawable state, such as pressed or disabled, and uses the
	 * default when no list was set.
	 */
	private int resolveColor(ColorStateList colorStateList, int defaultColor) {
		if (colorStateList == null) {
			return defaultColor;
		}
		return colorStateList.getColorForState(getDrawableState(), defaultColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			super.onDraw(canvas);
		} else {
			// The first draw after creation places the thumb from thumbIndex, now that the width
			// is known.
			if (currentThumbX == -1) {
				syncThumbPosition();
				thumbPosition = currentThumbX;
				targetPosition = thumbPosition;
			}
			// Subtraction binds tighter than the shift, so this is the middle of the padded
			// content height.
			int centerY = getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop() >> 1);
			// Inset the track so its rounded caps centre on the end stops; e.g. pressed radius 12
			// and track radius 3 give inset 9, so the left cap centres at start+12.
			int inset = progressScaleRadius - backgroundRadius;
			int left = getStart() + inset;
			int right = getWidth() - getEnd() - inset;
			trackRect.set(left, centerY - backgroundRadius, right, centerY + backgroundRadius);
			paint.setColor(resolveColor(backgroundColor, DEFAULT_TRACK_COLOR));
			//退个半径
			canvas.drawRoundRect(trackRect, backgroundRadius, backgroundRadius, paint);

			// x of stop 0's centre, which currentThumbX is added to.
			int socket = getStart() + progressScaleRadius;
			paint.setColor(resolveColor(progressColor, DEFAULT_PROGRESS_COLOR));
			//画progress
			canvas.drawCircle(socket + currentThumbX, centerY, currentProgressRadius, paint);
			//画thumb
			paint.setColor(resolveColor(thumbColor, -1));
			// Thumb circle drawn over the progress dot; the fallback -1 is opaque white.
			canvas.drawCircle(socket + currentThumbX, centerY, currentThumbRadius, paint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			return super.onTouchEvent(event);
		}

		// A disabled view returns false, so its events aren't consumed.
		if (!isEnabled()) {
			return false;
		}
		int pointerIndex = event.getActionIndex();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Ends any drag animation and clears pressed state; animateShrinkThumb runs even
				// when no drag began, and its last frame calls onTrackingStopped.
				if (tracking) {
					if (dragAnimator != null) {
						dragAnimator.cancel();
					}
					setPressed(false);
				}
				animateShrinkThumb();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = event.getX();
				if (tracking) {
					onDragMove(event, moveX);
				} else if (Math.abs(moveX - touchStartX) > touchSlop) {
					downTouchX = event.getX();
					downThumbX = currentThumbX;
					beginDrag(event);
				}

				lastTouchX = moveX;
				break;
		}
		return true;

	}

	/**
	 * 震动回调
	 */
	private void performHapticFeedback() {
		// Constants passed to HapticUtil unchanged.
		HapticUtil.performHaptic(NearDiscreteSeekBar.this, 302, 0);
	}

	private void onTouchDown(MotionEvent event) {
		// Jumping the release animation to its end runs its final frame, which settles the index
		// and ends tracking before a new press begins.
		if (releaseAnimator != null && releaseAnimator.isRunning()) {
			releaseAnimator.end();
		}
		downTouchX = event.getX();
		downThumbX = currentThumbX;
		lastTouchX = event.getX();
		// This is zero because lastTouchX equals downTouchX, so the snap start is the stop nearest
		// the thumb; e.g. width 300, max 3, thumb 140 gives index 1 at 100.
		float x = lastTouchX - downTouchX;
		thumbPosition = indexToPosition(positionToIndex(clampToTrack(downThumbX + x)));
		targetPosition = thumbPosition;
		beginDrag(event);

		animateExpandThumb();
	}

	/**
	 * Sets pressed, marks tracking and notifies the listener, then keeps the parent from
	 * intercepting; the event is not read.
	 */
	private void beginDrag(MotionEvent event) {
		setPressed(true);
		onTrackingStarted();
		disallowParentIntercept();
	}

	private void onDragMove(MotionEvent event, float x) {
		if (pendingAnimator != null) {
			pendingAnimator.cancel();
		}

		// Finger travel since the drag anchor, added to the thumb's anchor position and clamped to
		// the track.
		float offset = x - downTouchX;
		float newPos = clampToTrack(downThumbX + offset);
		float targetPos = indexToPosition(positionToIndex(newPos));
		dragTargetX = newPos;

		// 移动停在某个 index 时，动态加上动画效果
		if (thumbPosition != targetPos && targetPosition != targetPos) {
			targetPosition = targetPos;
			// Built once and reused; each update recomputes the blend and can change the index.
			if (dragAnimator == null) {
				dragAnimator = new ValueAnimator();
				dragAnimator.setDuration(100);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					dragAnimator.setInterpolator(new Theme1BezierInterpolator(0.00, 0.00, 0.25, 1.00, true));
				}
				dragAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								thumbPosition = (float) animation.getAnimatedValue();
								// 80/20 blend of snap position and finger; e.g. snap 100 and
								// finger 140 draws at 108.
								currentThumbX = thumbPosition * 0.8f + dragTargetX * 0.19999999f;
								invalidate();
								int newIndex = positionToIndex(currentThumbX);
								if (thumbIndex != newIndex) {
									thumbIndex = newIndex;
									if (listener != null) {
										listener.onProgressChanged2(NearDiscreteSeekBar.this, newIndex);
									}
									performHapticFeedback();
								}
							}
						}
				);
			}
			// Cancel before retargeting, so the new run starts from the current animated position.
			dragAnimator.cancel();
			dragAnimator.setFloatValues(thumbPosition, targetPos);
			dragAnimator.start();
		}
		// Every move redraws with the same blend, so the thumb follows the finger a little between
		// stops.
		currentThumbX = thumbPosition * 0.8f + newPos * 0.19999999f;
		invalidate();
		int newIndex = positionToIndex(currentThumbX);
		if (thumbIndex != newIndex) {
			thumbIndex = newIndex;
			if (listener != null) {
				listener.onProgressChanged2(NearDiscreteSeekBar.this, newIndex);
			}
			performHapticFeedback();
		}
	}

	/**
	 * Keeps scrolling parents from taking over a horizontal drag.
	 */
	private void disallowParentIntercept() {
		if (getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private int dipToPx(int dips) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
	}

	private float dipToPx(float dips) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, getResources().getDisplayMetrics());
	}

	/**
	 * 对x进行限定
	 */
	private float clampToTrack(float x) {
		// Limits x to [0, usable width].
		int seekBarWidth = getSeekBarWidth();
		float atMost = Math.min(x, (float) seekBarWidth);
		return Math.max(0.0f, atMost);
	}

	/**
	 * 通过x计算index
	 */
	private int positionToIndex(float x) {
		int seekBarWidth = getSeekBarWidth();
		// Scales x to stops and rounds; e.g. width 300, max 3, x 160 gives 1.6, so 2, and in RTL
		// (300-160)*3/300 is 1.4, so 1.
		int newPos = Math.round((isRtl() ? (seekBarWidth - x) * max / seekBarWidth : x * max / seekBarWidth));
		return Math.max(0, Math.min(newPos, max));
	}

	/**
	 * index计算x
	 */
	private float indexToPosition(int index) {
		int seekBarWidth = getSeekBarWidth();
		// index*width is integer math before the float divide; the result is clamped to the track
		// and mirrored in RTL.
		float atMost = Math.min((float) (index * seekBarWidth)/ max, (float)seekBarWidth);
		float position = Math.max(0.0f, atMost);
		return (isRtl() ? (float)seekBarWidth - position : position);
	}

	void onTrackingStarted() {
		tracking = true;
		if (listener != null) {
			listener.onStartTrackingTouch2(NearDiscreteSeekBar.this);
		}

	}

	/**
	 * 点击时放大progress背景的圆点和thumb
	 */
	private void animateExpandThumb() {
		// Created once; each update copies the "progress" and "radius" values into the drawn
		// radii.
		if (pressAnimator == null) {
			pressAnimator = new ValueAnimator();
			pressAnimator.setDuration(150);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				pressAnimator.setInterpolator(new Theme1BezierInterpolator(0.00, 0.00, 0.20, 1.00, true));
			}

			pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					currentProgressRadius = (int) animation.getAnimatedValue("progress");
					currentThumbRadius = (int) animation.getAnimatedValue("radius");

					invalidate();
				}
			});
		}
		// Skips when already expanded and starts from the current radii, so an interrupted shrink
		// grows back smoothly.
		if (currentProgressRadius != progressScaleRadius) {
			PropertyValuesHolder thumbRadius = PropertyValuesHolder.ofInt("radius", currentThumbRadius, thumbScaleRadius);
			PropertyValuesHolder progressRadius = PropertyValuesHolder.ofInt("progress", currentProgressRadius, progressScaleRadius);
			pressAnimator.setValues(thumbRadius, progressRadius);
			pressAnimator.start();
		}
	}

	/**
	 * 松手时还原两边progress背景的圆点，移动thumb的位置到最近的圆点处
	 */
	private void animateShrinkThumb() {
		// Pixel position of the committed index, where the thumb settles.
		float finalThumbX = indexToPosition(thumbIndex);
		if (releaseAnimator == null) {
			releaseAnimator = new ValueAnimator();
			releaseAnimator.setDuration(120);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				releaseAnimator.setInterpolator(new Theme1BezierInterpolator(0.00, 0.00, 0.20, 1.00, true));
			}
			releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					currentProgressRadius = (int) animation.getAnimatedValue("progress");
					currentThumbRadius = (int) animation.getAnimatedValue("radius");

					// "thumbX" is present only when the thumb has to move, so it may be null.
					Object offset = animation.getAnimatedValue("thumbX");
					if (offset != null) {
						currentThumbX = (float) offset;
					}

					invalidate();
					// On the final frame the index is re-derived from the settled position and
					// tracking ends; end() in onTouchDown also reaches this frame.
					if (animation.getAnimatedFraction() == 1) {
						int newIndex = positionToIndex(currentThumbX);
						if (thumbIndex != newIndex) {
							thumbIndex = newIndex;
							if (listener != null) {
								listener.onProgressChanged2(NearDiscreteSeekBar.this, newIndex);
							}
							performHapticFeedback();
						}
						onTrackingStopped();
					}
				}
			});
		}

		// Shrinking always starts from the full pressed radii, not the current ones.
		PropertyValuesHolder progressRadius = PropertyValuesHolder.ofInt("progress", progressScaleRadius, this.progressRadius);
		PropertyValuesHolder thumbRadius = PropertyValuesHolder.ofInt("radius", thumbScaleRadius, this.thumbRadius);
		if (currentThumbX != finalThumbX) {
			PropertyValuesHolder offset = PropertyValuesHolder.ofFloat("thumbX", currentThumbX, finalThumbX);
			releaseAnimator.setValues(thumbRadius, progressRadius, offset);
		} else {
			releaseAnimator.setValues(thumbRadius, progressRadius);
		}
		releaseAnimator.start();
	}

	/**
	 * thumbIndex变化时，更新thumb位置
	 */
	private void syncThumbPosition() {
		int curWidth = getSeekBarWidth();
		// Integer division before the float store; e.g. index 1, width 301, max 3 gives 100.
		currentThumbX = thumbIndex * curWidth / max;
		if (isRtl()) {
			currentThumbX = curWidth - currentThumbX;
		}
	}

	void onTrackingStopped() {
		tracking = false;
		if (listener != null) {
			listener.onStopTrackingTouch2(NearDiscreteSeekBar.this);
		}
	}

	/**
	 * getWidth不代表progress背景长度，它的最后和最开头圆点部分是超出背景的长度部分
	 */
	private int getSeekBarWidth() {
		// Usable track length: width minus both paddings minus the pressed dot's diameter; e.g.
		// width 300, no padding, radius 12 gives 276.
		return getWidth() - getStart() - getEnd() - (progressScaleRadius << 1);
	}

	public int getThumbIndex() {
		// In "BP" the platform progress is the index.
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			return super.getProgress();
		} else {
			return thumbIndex;
		}
	}

	/**
	 * 设置thumb的index，0 <= index <= number
	 */
	public void setThumbIndex(int index) {
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			super.setProgress(index);
		} else {
			// Indices outside 0..max are ignored with no error.
			if (index < 0 || index > max) {
				return;
			}

			thumbIndex = index;
			// Before layout only the index is stored, and the first onDraw places the thumb.
			if (getWidth() != 0) {
				syncThumbPosition();
				thumbPosition = currentThumbX;
				targetPosition = thumbPosition;
				invalidate();
			}
		}
	}

	public void setNumber(int number) {
		if (com.heytap.nearx.core.theme.ThemeConfig.getThemeType().equals("BP")) {
			super.setMax(number);
		}
		// Counts below 1 become 1 so position math never divides by zero, and a larger index is
		// pulled back to max.
		max = number < 1 ? 1 : number;
		if (thumbIndex > max) {
			thumbIndex = max;
		}
		if (getWidth() != 0) {
			syncThumbPosition();
			invalidate();
		}
	}

	private OnDiscreteSeekBarChangeListener listener;

	public void setOnDiscreteSeekBarChangeListener(OnDiscreteSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public boolean isRtl() {
		// Layout direction is read on API 17 and later; earlier releases count as left-to-right.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
		} else {
			return false;
		}

	}

	public interface OnDiscreteSeekBarChangeListener {
		void onProgressChanged2(NearDiscreteSeekBar seekBar, int newIndex);

		void onStartTrackingTouch2(NearDiscreteSeekBar seekBar);

		void onStopTrackingTouch2(NearDiscreteSeekBar seekBar);
	}

	private AccessibilityHelper accessibilityHelper;

	/**
	 * Presents the whole view as one virtual item, id 0, whose text is the current index.
	 */
	private final class AccessibilityHelper extends ExploreByTouchHelper {

		private Rect virtualBounds;

		public AccessibilityHelper(View forView) {
			super(forView);
			virtualBounds = new Rect();
		}

		@Override
		public void onInitializeAccessibilityNodeInfo(View host,
													  AccessibilityNodeInfoCompat info) {
			super.onInitializeAccessibilityNodeInfo(host, info);
			// Scroll actions are offered only in directions where the index can still move.
			if (isEnabled()) {
				if (thumbIndex > 0) {
					info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
				}
				if (thumbIndex < max) {
					info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
				}
			}
		}

		@Override
		protected int getVirtualViewAt(float x, float y) {
			// Points inside the view map to virtual item 0, and the rest to the host.
			return (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) ? 0 : ExploreByTouchHelper.HOST_ID;
		}

		@Override
		protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
			int virtualRegionsCount = 1;
			for (int i = 0; i < virtualRegionsCount; i++) {
				virtualViewIds.add(i);
			}
		}

		@Override
		protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
			// Events carry the index as text, the stop count max+1 as item count, and the index as
			// current item.
			String message = thumbIndex + "";
			List<CharSequence> content = event.getText();
			content.add(message);
			event.setItemCount(max + 1);
			event.setCurrentItemIndex(thumbIndex);
		}

		@Override
		public void onPopulateAccessibilityEvent(View host,
												 AccessibilityEvent event) {
			super.onPopulateAccessibilityEvent(host, event);
		}

		@Override
		protected void onPopulateNodeForVirtualView(int virtualViewId,
													AccessibilityNodeInfoCompat node) {
			node.setContentDescription(thumbIndex + "");
			node.setClassName(Theme1SectionSeekBar.class.getName());
			node.setBoundsInParent(getVirtualViewBounds(virtualViewId));
		}

		@Override
		protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
			// Actions only send a selection event and report unhandled; the index does not change.
			sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED);
			return false;
		}

		/**
		 * Reuses one Rect covering the whole view, so callers must not keep it.
		 */
		private Rect getVirtualViewBounds(int virtualViewId) {
			int left = 0;
			int top = 0;
			int right = getWidth();
			int bottom = getHeight();
			virtualBounds.left = left;
			virtualBounds.top = top;
			virtualBounds.right = right;
			virtualBounds.bottom = bottom;
			return virtualBounds;
		}
	}
}
