/*
 * Provides a tab strip that, when StyleUtil.isOppoStyle passes, replaces the base scrolling tab
 * container with one that sizes tabs from their measured labels and draws a sliding selection
 * drawable. onMeasure reads the available width, picks a base share per tab, measures every label,
 * counts labels that overflow and from that sets tabWidth and tabWidthLimit. TabLinearLayout then
 * gives each tab an exact width through getTabWidth and places the tabs in order, or reversed for
 * right-to-left layout. TabIndicator, built in the constructor, loads the sizes and drawables the
 * measuring code reads, handles tab clicks and selection changes, and is painted in dispatchDraw.
 * A selection change that does not come from a click swaps tab backgrounds at once; a click
 * animates the indicator's x, which is turned into selectedPosition and positionOffset for
 * drawing.
 */
package color.support.v7.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calvofen.support.tab.widget.TabSupport;
import com.calvofen.support.util.FontSizeUtil;
import com.calvofen.support.util.StyleUtil;
import com.calvofen.support.util.TintUtil;

import color.support.v7.app.ActionBar;
import color.support.v7.appcompat.R;
import color.support.v7.widget.LinearLayoutCompat;

import java.util.ArrayList;

public class ColorScrollingTabContainerView extends ScrollingTabContainerView implements TabSupport.TabContainer {

	private int tabTextSize = 0;
	private int selectedTabTextSize = 0;
	private int smallTabPadding;
	private int largeTabPadding;
	private int availableWidth;
	/**
	 * Base width of one tab; Integer.MAX_VALUE stands for an unbounded share, which no label can
	 * exceed.
	 */
	private int tabWidth = 0;
	/**
	 * Largest width a tab may take; it differs from tabWidth only when one tab is widened to fit
	 * its label.
	 */
	private int tabWidthLimit = 0;
	/**
	 * Label widths measured at defaultTabTextSize; the next two lists hold the same labels at
	 * tabTextSizeLarge and tabTextSizeMedium.
	 */
	private ArrayList<Integer> tabWidths = new ArrayList<Integer>();
	private ArrayList<Integer> selectedTabWidths = new ArrayList<Integer>();
	private ArrayList<Integer> unselectedTabWidths = new ArrayList<Integer>();
	/**
	 * Padded width of the last overflowing label found by countOversizedTabs, in index order; it
	 * need not be the widest one.
	 */
	private int maxMeasuredTabWidth = 0;
	private FrameLayout animatedContainer;
	private Animator animator;
	protected TabAnimatorListener tabAnimatorListener = new TabAnimatorListener();
	private TabIndicator tabIndicator = null;

	private Paint textPaint = null;
	private int defaultTabTextSize = 0;
	private int tabTextSizeLarge = 0;
	private int tabTextSizeMedium = 0;
	private int firstLevelMaxWidth = 0;
	private int secondLevelMaxWidth = 0;
	private int minTabWidth = 0;

	private boolean inActionBar = false;

	/**
	 * Tab index and fraction toward the next tab, derived from the indicator's x during an
	 * animation and read by drawIndicator.
	 */
	private int selectedPosition;
	private float positionOffset;

	private ColorScrollingTabContainerView(Context context) {
		super(context);
		// TabIndicator's constructor also fills the outer paddings, text sizes and width caps, so
		// they are set before any measure pass.
		this.tabIndicator = new TabIndicator(context);
	}

	/**
	 * Factory used instead of the private constructor: the styled subclass only when the style
	 * check passes, the base container otherwise.
	 */
	public static ScrollingTabContainerView create(Context context) {
		if (StyleUtil.isOppoStyle(context)) {
			return new ColorScrollingTabContainerView(context);
		} else {
			return new ScrollingTabContainerView(context);
		}
	}

	/**
	 * Counts the tabs whose text does not fit into the current tab width and
	 * picks the tab text size accordingly.
	 */
	private int countOversizedTabs(int tabCount) {
		// Room left for text inside one tab, e.g. tabWidth 270 with padding 24 on each side leaves
		// 222.
		int maxTextWidth = this.tabWidth - 2 * (tabCount > 4 ? this.largeTabPadding : this.smallTabPadding);
		int oversized = 0;
		int index = 0;
		while (index < tabCount) {
			if (this.tabWidths.get(index).intValue() > maxTextWidth) {
				oversized += 1;
				this.maxMeasuredTabWidth = (this.tabWidths.get(index).intValue() + 2 * (tabCount > 4 ? this.largeTabPadding : this.smallTabPadding));
			}
			index += 1;
		}
		// Each later round runs only if the previous one found an overflow, and the returned count
		// comes from the last round run. The two size fields are both set to defaultTabTextSize in
		// TabIndicator, so the three width lists hold equal values.
		if (oversized > 0) {
			oversized = 0;
			index = 0;
			while (index < tabCount) {
				if (this.selectedTabWidths.get(index).intValue() > maxTextWidth) {
					oversized += 1;
					this.maxMeasuredTabWidth = (this.selectedTabWidths.get(index).intValue() + 2 * (tabCount > 4 ? this.largeTabPadding : this.smallTabPadding));
				}
				index += 1;
			}
			if (oversized > 0) {
				oversized = 0;
				index = 0;
				while (index < tabCount) {
					if (this.unselectedTabWidths.get(index).intValue() > maxTextWidth) {
						oversized += 1;
						this.maxMeasuredTabWidth = (this.unselectedTabWidths.get(index).intValue() + 2 * (tabCount > 4 ? this.largeTabPadding : this.smallTabPadding));
					}
					index += 1;
				}
				this.tabTextSize = this.tabTextSizeMedium;
			} else {
				this.tabTextSize = this.tabTextSizeLarge;
			}
		} else {
			this.tabTextSize = this.defaultTabTextSize;
		}
		return oversized;
	}

	private void measureTabTexts(int tabCount) {
		this.tabWidths.clear();
		this.selectedTabWidths.clear();
		this.unselectedTabWidths.clear();
		// Works on a copy, so the shared paint keeps selectedTabTextSize; each label's width is
		// rounded up so a measured width never undercuts the drawn text.
		TextPaint paint = new TextPaint(this.textPaint);
		for (int i = 0; i < tabCount; i++) {
			// Assumes every child of tabStrip is a TabView; a null label counts as an empty
			// string.
			CharSequence text = ((ScrollingTabContainerView.TabView) this.tabStrip.getChildAt(i)).getTab().getText();
			String label = (text == null) ? "" : text.toString();
			paint.setTextSize(this.defaultTabTextSize);
			this.tabWidths.add((int) Math.ceil(paint.measureText(label)));
			paint.setTextSize(this.tabTextSizeLarge);
			this.selectedTabWidths.add((int) Math.ceil(paint.measureText(label)));
			paint.setTextSize(this.tabTextSizeMedium);
			this.unselectedTabWidths.add((int) Math.ceil(paint.measureText(label)));
		}
	}

	private void computeTabWidths(int tabCount, int oversizedCount) {
		// Two tabs, or three outside an action bar, always split the width evenly whatever the
		// labels measure.
		if ((tabCount == 2) || ((!this.inActionBar) && (tabCount == 3))) {
			oversizedCount = 0;
		}
		if (this.inActionBar) {
			// With exactly one overflowing label, that tab gets its padded label width capped at
			// firstLevelMaxWidth and the rest share what is left. Example: availableWidth 1001,
			// three tabs, maxMeasuredTabWidth 400: tabWidthLimit 400, tabWidth (1001 - 400) / 2 =
			// 300, then tabWidthLimit = max(1001 - 600, 400) = 401, so the remainder lost to
			// integer division goes to the wide tab.
			if ((oversizedCount == 1) && (tabCount > 2)) {
				this.tabWidthLimit = Math.min(this.maxMeasuredTabWidth, this.firstLevelMaxWidth);
				this.tabWidth = ((this.availableWidth - this.tabWidthLimit) / (tabCount - 1));
				this.tabWidthLimit = Math.max(this.availableWidth - this.tabWidth * (tabCount - 1), this.tabWidthLimit);
			} else {
				this.tabWidthLimit = this.tabWidth;
			}
		} else {
			switch (tabCount) {
			// Zero or more than four tabs outside an action bar get a fixed second-level width as
			// both base and cap.
			default:
				this.tabWidth = this.secondLevelMaxWidth;
				this.tabWidthLimit = this.secondLevelMaxWidth;
				return;
			case 1:
			case 2:
			case 3:
				this.tabWidthLimit = this.tabWidth;
				return;
			case 4:
				if (oversizedCount == 1) {
					this.tabWidthLimit = Math.min(this.maxMeasuredTabWidth, this.firstLevelMaxWidth);
					this.tabWidth = ((this.availableWidth - this.tabWidthLimit) / (tabCount - 1));
					this.tabWidthLimit = Math.max(this.availableWidth - this.tabWidth * (tabCount - 1), this.tabWidthLimit);
					return;
				}
				this.tabWidthLimit = this.tabWidth;
				return;
			}
		}
	}

	/**
	 * Padded text width for the tab at index. With more than four tabs it is clamped to the range
	 * minTabWidth through tabWidthLimit. With four or fewer, a tab wider than tabWidth takes the
	 * remainder after the other tabs' equal shares, and every other tab is stretched to tabWidth
	 * unless tabWidth is unbounded.
	 */
	private int getTabWidth(int tabCount, int index) {
		int textWidth = this.tabWidths.get(index).intValue();
		int width = 2 * (tabCount > 4 ? this.largeTabPadding : this.smallTabPadding) + textWidth;
		if (tabCount > 4) {
			if (width > this.tabWidthLimit) {
				return this.tabWidthLimit;
			}
			if (this.minTabWidth > width) {
				return this.minTabWidth;
			}
			return width;
		}

		// A tab wider than the base share takes the remainder. Example: availableWidth 1000, four
		// tabs, tabWidthLimit 400, tabWidth 200: a 400-wide tab gets 1000 - 600 = 400 and a
		// 150-wide tab is stretched to 200, filling 1000 in total.
		if (width > this.tabWidth) {
			return this.availableWidth - this.tabWidth * (tabCount - 1);
		}
		if (width > this.tabWidthLimit) {
			return this.tabWidthLimit;
		}
		if ((width <= this.tabWidth) && (this.tabWidth != Integer.MAX_VALUE)) {
			return this.tabWidth;
		}
		return width;
	}

	@Override
	public void scrollToTab(int position) {
		super.scrollToTab(position);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the moving drawable lies over the tabs.
		this.tabIndicator.drawIndicator(canvas);
	}

	public boolean isLayoutRtl() {
		// getLayoutDirection exists only from API 17, so older platforms always report
		// left-to-right.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			return true;
		}
		return false;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any other parent leaves inActionBar at its previous value.
		if (this.getParent() instanceof ColorActionBarView) {
			inActionBar = true;
		} else if (this.getParent() instanceof ColorActionBarContainer) {
			inActionBar = false;
		}

		int tabCount = this.tabStrip.getChildCount();
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		this.availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);

		// Up to four tabs outside an action bar are inset by largeTabPadding on both sides, and
		// that inset is taken out of the width the tabs share.
		if (tabCount <= 4 && !inActionBar) {
			setPadding(this.largeTabPadding, this.getPaddingTop(), this.largeTabPadding, this.getPaddingBottom());
			this.availableWidth -= 2 * this.largeTabPadding;
		} else {
			setPadding(0, this.getPaddingTop(), 0, this.getPaddingBottom());
		}

		// With UNSPECIFIED width, or a single tab, tabWidth becomes Integer.MAX_VALUE, so no text
		// counts as oversized.
		if ((tabCount > 1) && ((widthMode == View.MeasureSpec.EXACTLY) || (widthMode == View.MeasureSpec.AT_MOST))) {
			// Example: EXACTLY 1080 wide with padding 42 leaves 996, so three tabs get a base
			// share of 332 each.
			switch (tabCount) {
			default:
				this.tabWidth = this.secondLevelMaxWidth;
				break;
			case 1:
			case 2:
				this.tabWidth = (this.availableWidth / 2);
				break;
			case 3:
				this.tabWidth = (this.availableWidth / 3);
				break;
			case 4:
				this.tabWidth = (this.availableWidth / 4);
				break;
			}
		} else {
			this.tabWidth = Integer.MAX_VALUE;
		}

		// Order matters: the oversize count reads the measured lists, computeTabWidths reads
		// maxMeasuredTabWidth set by that count, and super.onMeasure measures the strip, whose
		// onMeasure reads the widths computed here.
		measureTabTexts(tabCount);
		computeTabWidths(tabCount, countOversizedTabs(tabCount));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAllowCollapse(boolean allowCollapse) {
		// Collapsing into a list is refused whatever the argument is.
		super.setAllowCollapse(false);
	}

	@Override
	public void setTabSelected(int position) {
		// Selection goes to the indicator, which either swaps backgrounds directly or animates,
		// instead of the base behaviour.
		this.tabIndicator.updateSelection(position);
	}

	@Override
	ScrollingTabContainerView.TabView createTabView(ActionBar.Tab tab, boolean forList) {
		ScrollingTabContainerView.TabView tabView = new ColorScrollingTab(getContext(), tab, forList);
		// List rows get no background and the bar's content height; strip tabs send their clicks
		// to the indicator.
		if (forList) {
			tabView.setBackgroundDrawable(null);
			tabView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.contentHeight));
		} else {
			tabView.setFocusable(true);
			tabView.setOnClickListener(tabIndicator);
		}
		return tabView;
	}

	public void setTabClickable(boolean clickable) {
		if (this.tabStrip != null) {
			int tabCount = this.tabStrip.getChildCount();
			for (int i = 0; i < tabCount; i++) {
				this.tabStrip.getChildAt(i).setClickable(clickable);
			}
		}
	}

	@Override
	LinearLayoutCompat createTabLayout() {
		LinearLayoutCompat tabContainerView = new TabLinearLayout(getContext(), null, R.attr.supportActionBarTabBarStyle);
		// Wraps its content horizontally and fills the bar's height, so the strip can grow wider
		// than the container and scroll.
		tabContainerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, -1));
		return tabContainerView;
	}

	private class ColorScrollingTab extends ScrollingTabContainerView.TabView {

		public ColorScrollingTab(Context context, ActionBar.Tab tab, boolean forList) {
			super(context, tab, forList);
		}

		@Override
		public void update() {
			super.update();
		}

		@Override
		public void setSelected(boolean selected) {
			if (this.textView != null) {
			}

			super.setSelected(selected);

		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the same padding rule as getTabWidth, so the text area matches the width the
			// strip assigns.
			if (ColorScrollingTabContainerView.this.tabStrip.getChildCount() > 4) {
				this.setPadding(largeTabPadding, this.getPaddingTop(), largeTabPadding, this.getPaddingBottom());
			} else {
				this.setPadding(smallTabPadding, this.getPaddingTop(), smallTabPadding, this.getPaddingBottom());
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			if (this.textView != null) {
				// Applies the text size chosen by countOversizedTabs in the container's measure
				// pass, centred and ellipsized at the end.
				this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				this.textView.setGravity(Gravity.CENTER);
				this.textView.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
	}

	private class TabAnimatorListener implements Animator.AnimatorListener {
		private int visibility;
		private ActionBarContainer actionBarContainer;
		private boolean cancelled = false;

		@Override
		public void onAnimationEnd(Animator animation) {
			// A cancelled animation leaves visibility and container attachment as they were.
			if (!this.cancelled) {
				ColorScrollingTabContainerView.this.animator = null;
				ColorScrollingTabContainerView.this.setVisibility(this.visibility);
				// Hiding detaches the bar from its container and resets the animated container's
				// translation.
				if (this.visibility == View.GONE) {
					this.actionBarContainer.setTabContainer(null);
					animatedContainer.setTranslationY(0.0F);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationStart(Animator animation) {
			// The view is made visible before the animation runs so it can be seen whichever way
			// it is going; when showing, it is attached to the container at the start.
			ColorScrollingTabContainerView.this.setVisibility(View.VISIBLE);
			ColorScrollingTabContainerView.this.animator = animation;
			this.cancelled = false;
			if (this.visibility == View.VISIBLE) {
				this.actionBarContainer.setTabContainer(ColorScrollingTabContainerView.this);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			this.cancelled = true;
		}
	}

	private class TabIndicator implements ValueAnimator.AnimatorUpdateListener, OnClickListener {
		private int alpha = 255;
		private Drawable backgroundDrawable = null;
		private Drawable moveTabDrawable = null;
		private Drawable headSelectedDrawable = null;
		private Drawable middleSelectedDrawable = null;
		private Drawable tailSelectedDrawable = null;
		private Drawable afterSelectedDrawable = null;
		private Drawable beforeSelectedDrawable = null;
		private Drawable normalUnselectedDrawable = null;
		private TabIndicatorPosition indicatorPosition = null;
		/**
		 * animating gates onAnimationUpdate and animationRunning gates drawing and clicks; both
		 * are set on start and cleared on end.
		 */
		private boolean animating = false;
		private boolean layoutPending = false;
		private boolean animationRunning = false;
		/**
		 * Marks a selection caused by a click, so updateSelection animates instead of swapping
		 * backgrounds directly.
		 */
		private boolean userClicked = false;
		/**
		 * Set by clearSelection and cleared by updateTabBackgrounds, so an animation start clears
		 * the backgrounds only once per selection.
		 */
		private boolean selectionPending = false;
		private boolean animateTextTransparent = false;
		private float leftScrollOffset = 0.0F;
		private float rightScrollOffset = 0.0F;
		private float animateOutLength = 0.0F;
		private float animateOffset = 0.0F;
		private int indicatorWidth = 0;
		private int averageTabWidth = 0;
		private int scrollPadding = 0;
		private boolean customSelected = false;
		private Layout tabLayout = null;
		private int lastTabIndex = 0;
		private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
				animationRunning = true;
				// Backgrounds are reset while the drawable moves, unless a clear is already
				// pending.
				if (!selectionPending) {
					clearSelection();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				// animating is cleared first; userClicked is cleared after the final backgrounds
				// are set, so the next selection without a click takes the direct path.
				updateTabBackgrounds(tabStrip.getChildCount(), selectedTabIndex);
				animationRunning = false;
				userClicked = false;
				invalidate();
			}

		};

		private TabIndicator(Context context) {
			Resources resources = context.getResources();
			// Runs inside the outer constructor, so these calls and the field writes below act on
			// the container itself.
			setOverScrollMode(OVER_SCROLL_NEVER);
			tabTextSize = resources.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_textsize);
			selectedTabTextSize = resources.getDimensionPixelSize(R.dimen.oppo_actionbar_tab_textsize_selected);

			minTabWidth = resources.getDimensionPixelOffset(R.dimen.color_tabwidget_min_width);
			TypedArray typedArray = context.obtainStyledAttributes(
				null,
				R.styleable.ColorScrollingTabContainerView,
				R.attr.colorScrollingTabContainerViewStyle,
				0);
			this.backgroundDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_scrollingTabBackground);
			if (this.backgroundDrawable != null) {
				setBackgroundDrawable(this.backgroundDrawable);
			}

			this.moveTabDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_moveTab);
			this.headSelectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_headSelected);
			this.middleSelectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_middleSelected);
			this.tailSelectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_tailSelected);
			this.customSelected = typedArray.getBoolean(R.styleable.ColorScrollingTabContainerView_colorCustomSelected, false);

			// Unless the style opts out, the four selection drawables are tinted with the normal
			// control tint colour.
			if (!customSelected) {
				this.moveTabDrawable = TintUtil.tintDrawable(
					this.moveTabDrawable,
					getResources().getColor(R.color.colorTintControlNormal));

				this.headSelectedDrawable = TintUtil.tintDrawable(
					this.headSelectedDrawable,
					getResources().getColor(R.color.colorTintControlNormal));

				this.middleSelectedDrawable = TintUtil.tintDrawable(
					this.middleSelectedDrawable,
					getResources().getColor(R.color.colorTintControlNormal));

				this.tailSelectedDrawable = TintUtil.tintDrawable(
					this.tailSelectedDrawable,
					getResources().getColor(R.color.colorTintControlNormal));

			}

			this.afterSelectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_afterSelected);

			this.beforeSelectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_beforeSelected);
			this.normalUnselectedDrawable = typedArray.getDrawable(R.styleable.ColorScrollingTabContainerView_nomalUnselected);

			int textColor = typedArray.getColor(R.styleable.ColorScrollingTabContainerView_animateTabTextColor, 0);
			// Color.alpha is 0 to 255, so only a fully transparent colour, including a missing
			// attribute, leaves alpha at 255.
			int tempAlpha = Color.alpha(textColor);
			if (tempAlpha > 0 && tempAlpha <= 255) {
				this.alpha = tempAlpha;
			}

			this.animateOutLength = typedArray.getDimensionPixelSize(R.styleable.ColorScrollingTabContainerView_animateTabOutLength, 0);
			this.animateOffset = typedArray.getDimensionPixelSize(R.styleable.ColorScrollingTabContainerView_animateTabOffset, 0);
			this.animateTextTransparent = typedArray.getBoolean(R.styleable.ColorScrollingTabContainerView_animateTabTextTransparent, false);

			firstLevelMaxWidth = getResources().getDimensionPixelSize(
				R.dimen.color_tabwidget_maxwidth_first_level);
			secondLevelMaxWidth = getResources().getDimensionPixelSize(
				R.dimen.color_tabwidget_maxwidth_second_level);

			smallTabPadding = getResources().getDimensionPixelSize(R.dimen.M3);

			largeTabPadding = getResources().getDimensionPixelSize(R.dimen.M7);

			defaultTabTextSize = getResources().getDimensionPixelSize(R.dimen.TD08);
			float globalScale = getResources().getConfiguration().fontScale;
			defaultTabTextSize = (int) FontSizeUtil.scaleFontSize(defaultTabTextSize, globalScale, 2);

			tabTextSizeLarge = defaultTabTextSize;
			tabTextSizeMedium = defaultTabTextSize;

			indicatorPosition = new TabIndicatorPosition();
			// The indicator starts off the left edge by animateOutLength, matching the offset used
			// for every slot position.
			indicatorPosition.setX(-animateOutLength);

			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(textColor);
			textPaint.setTextSize(selectedTabTextSize);
			textPaint.setTextAlign(Paint.Align.CENTER);

			typedArray.recycle();

		}

		public void drawIndicator(Canvas canvas) {
			if (animationRunning) {
				canvas.save();
				// Edge offsets are computed when the indicator passes within animateOffset of
				// either end of the strip.
				if (indicatorPosition.getX() < -animateOutLength + animateOffset) {
					leftScrollOffset = (animateOffset - (indicatorPosition.getX() + animateOutLength));
					rightScrollOffset = 0.0F;
				} else if (indicatorPosition.getX() > tabStrip.getWidth() - indicatorWidth + animateOutLength - animateOffset + getPaddingLeft()) {

					rightScrollOffset = (animateOffset - (tabStrip.getWidth() - indicatorWidth + animateOutLength - indicatorPosition.getX()));
					leftScrollOffset = 0.0F;
				} else {
					this.leftScrollOffset = 0.0F;
					this.rightScrollOffset = 0.0F;
				}

				final int tabCount = tabStrip.getChildCount();
				if (tabCount > 0) {
					final int position = selectedPosition;
					final int nextPosition = selectedPosition;
					View selectedTab = tabStrip.getChildAt(position);
					int selectedLeft = selectedTab.getLeft();
					int selectedRight = selectedTab.getRight();
					boolean hasNext = (nextPosition < tabCount - 1);
					// Bounds blend the current tab and the one after it by positionOffset.
					// Example: offset 0.25, left edges 0 and 300, gives a left edge of 75.
					if (positionOffset > 0f && hasNext) {
						View nextTab = tabStrip.getChildAt(nextPosition + 1);
						final int nextLeft = nextTab.getLeft();
						final int nextRight = nextTab.getRight();
						selectedLeft = (int) (positionOffset * nextLeft + (1f - positionOffset) * selectedLeft);
						selectedRight = (int) (positionOffset * nextRight + (1f - positionOffset) * selectedRight);
					}
					canvas.translate(getPaddingLeft() + selectedLeft, this.indicatorPosition.getY());
					this.moveTabDrawable.setBounds(0, 0, selectedRight - selectedLeft, contentHeight);
					this.moveTabDrawable.draw(canvas);
				}
				canvas.restore();
			}
		}

		public void onAnimationUpdate(ValueAnimator valueAnimator) {
			if (this.animating) {
				if (averageTabWidth > 0) {
					// Inverse of the slot formula in updateSelection. Example: x 290,
					// animateOutLength 10, left padding 0, averageTabWidth 200 gives 1.5, so
					// position 1 with offset 0.5.
					float progress = (indicatorPosition.getX() + animateOutLength - getPaddingLeft()) / averageTabWidth;
					selectedPosition = (int) progress;
					positionOffset = progress - selectedPosition;
				}
				invalidate();
			}
		}

		public void onClick(View view) {
			// Clicks are ignored while the indicator moves and on the tab already selected.
			if (animationRunning) {
				return;
			}

			if (tabStrip.getChildAt(selectedTabIndex) == view) {
				return;
			}
			// userClicked is raised first, so a selection update reached during select() already
			// takes the animated branch.
			this.userClicked = true;
			((ScrollingTabContainerView.TabView) view).getTab().select();

			int count = tabStrip.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = tabStrip.getChildAt(i);
				if (child == view) {
					continue;
				}
				child.setSelected(false);
			}
		}

		private void updateSelection(int position) {
			int currentTabCount = tabStrip.getChildCount();
			// The old index is kept before it is overwritten so an animation knows where to start.
			int currentPosition = selectedTabIndex;

			int i;
			selectedTabIndex = position;
			if (currentTabCount > 0) {
				// averageTabWidth keeps its previous value when the strip is empty.
				this.averageTabWidth = (tabStrip.getWidth() / currentTabCount);
			}

			this.indicatorWidth = (this.averageTabWidth + 2 * (int) this.animateOutLength);

			// A click during a running animation only records the new index; onAnimationEnd later
			// applies backgrounds for it.
			if (userClicked && animating) {
				return;
			} else if (!userClicked) {
				i = 0;
				while (i < currentTabCount) {
					View currentTab = tabStrip.getChildAt(i);
					boolean selected = (i == position);
					currentTab.setSelected(selected);
					if (selected) {
						scrollToTab(position);
					} else if (!this.layoutPending) {
						currentTab.setBackgroundDrawable(this.normalUnselectedDrawable);
					}
					i += 1;
				}
				if (!layoutPending) {
					updateTabBackgrounds(currentTabCount, position);
				}

			} else {
				AnimatorSet animatorSet = new AnimatorSet();
				// Slots are equal shares of the strip width, shifted left by animateOutLength so
				// the wider indicator stays centred.
				float toX = getPaddingLeft() + (averageTabWidth * selectedTabIndex) - animateOutLength;
				float fromX = getPaddingLeft() + (averageTabWidth * currentPosition) - animateOutLength;
				// The property name "x" makes the animator drive TabIndicatorPosition's setX.
				ObjectAnimator indicatorAnimation = ObjectAnimator.ofFloat(
					indicatorPosition,
					"x",
					new float[] { fromX, toX });
				indicatorAnimation.addUpdateListener(this);
				animatorSet.play(indicatorAnimation);

				// Each tab crossed adds 100 ms; moving from tab 0 to tab 3 takes 400 ms.
				animatorSet.setDuration((Math.abs(position - currentPosition) + 1) * 100);
				animatorSet.addListener(animatorListener);
				animatorSet.start();
			}
		}

		private void updateTabBackgrounds(int count, int position) {
			// An empty strip or an index outside it changes nothing.
			if (count == 0 || position < 0 || position >= count) {
				return;
			}
			selectionPending = false;

			tabStrip
				.getChildAt(position)
				.setSelected(true);

			// Set the current background
			if (position == 0) {
				tabStrip.getChildAt(position).setBackgroundDrawable(this.headSelectedDrawable);
				// Set the after item background
				if (count != 1) {
					tabStrip.getChildAt(position + 1).setBackgroundDrawable(this.afterSelectedDrawable);
				}
			} else if (count - 1 == position) {
				// Set the before item background
				tabStrip.getChildAt(position - 1).setBackgroundDrawable(this.beforeSelectedDrawable);
				// Set the current background
				tabStrip.getChildAt(position).setBackgroundDrawable(this.tailSelectedDrawable);
			} else {
				tabStrip.getChildAt(position - 1).setBackgroundDrawable(this.beforeSelectedDrawable);
				// Set the current background
				tabStrip.getChildAt(position).setBackgroundDrawable(this.middleSelectedDrawable);
				tabStrip.getChildAt(position + 1).setBackgroundDrawable(this.afterSelectedDrawable);
			}
		}

		private void clearSelection() {
			selectionPending = true;

			int currentTabCount = tabStrip.getChildCount();
			if (currentTabCount <= 0) {
				return;
			}

			// Falls back to measuring the strip width when no selection update has set the average
			// yet.
			if (averageTabWidth <= 0) {
				averageTabWidth = tabStrip.getWidth() / currentTabCount;
				indicatorWidth = averageTabWidth + (int) animateOutLength * 2;
			}

			// A selection not caused by a click snaps the indicator to the selected slot before it
			// is drawn.
			if (!userClicked) {
				indicatorPosition.setX(getPaddingLeft() + (averageTabWidth * selectedTabIndex) - animateOutLength);
			}

			for (int i = 0; i < currentTabCount; i++) {
				View currentTab = tabStrip.getChildAt(i);
				currentTab.setBackgroundDrawable(this.normalUnselectedDrawable);
				if (selectedTabIndex == i) {
					currentTab.setSelected(false);
				}
			}

		}

	}

	private class TabIndicatorPosition {
		/**
		 * Written through setX by the indicator animation; y has no setter, so it stays 0.
		 */
		private float x = 0.0F;
		private float y = 0.0F;

		public void setX(float x) {
			this.x = x;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

	}

	private class TabLinearLayout extends LinearLayoutCompat {
		public TabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int childLeft = this.getPaddingLeft();
			int tabCount = getChildCount();
			int i = 0;
			int firstPosition = 0;
			int offset = 1;
			// Right-to-left layout walks the children from the last one, so the first tab ends up
			// rightmost.
			if (ColorScrollingTabContainerView.this.isLayoutRtl()) {
				firstPosition = tabCount - 1;
				offset = -1;
			}

			while (i < tabCount) {
				View child = getChildAt(firstPosition + i * offset);
				LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
				int originLeft = childLeft + layoutParams.leftMargin;
				int originRight = originLeft + child.getMeasuredWidth();
				// Each tab fills the full height; the next one starts after this one's measured
				// width plus its left margin.
				child.layout(originLeft, 0, originRight, bottom - top);
				childLeft = originRight + ((LayoutParams) child.getLayoutParams()).leftMargin;
				i += 1;
			}
		}

		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int tabCount = this.getChildCount();
			int totalWidth = 0;
			int k = 0;
			while (k < tabCount) {
				// Each tab is measured exactly at its computed width, and their sum becomes the
				// strip's width.
				int width = getTabWidth(tabCount, k);
				totalWidth += width;
				this.getChildAt(k).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
				k += 1;
			}

			this.setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightMeasureSpec));
		}
	}

}
