/*
 * A horizontally scrolling strip of tab views kept in step with a ViewPager. setTabList must run
 * before setViewPager, because populateTabs inflates one tab for each adapter page and reads the
 * title for each one from tabList. setViewPager installs the internal PageListener on the pager.
 * This listener scrolls the strip as pages move, moves the selected state between tabs, restyles
 * them, and forwards every event to the two external listeners. Each scroll position is worked out
 * so that the current tab's left edge sits a little left of the strip's centre.
 */
package com.qq.reader.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.common.utils.CommonUtility;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class PagerSwitchContainer extends HorizontalScrollView {

	/**
	 * Lets the owner style the tabs itself; when set, applyTabStyles leaves its default colors
	 * unused.
	 */
	public interface TabTextUpdater {

		void updateTabText(ViewGroup tabStrip, int selectPosition);
	}

	private ArrayList<TabInfo> tabList;

	private PagerSwitchContainer.TabTextUpdater updateTabTextListener;

	private Context context;

	private ViewPager.OnPageChangeListener titleChangeListener;

	public ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Installed on the ViewPager in setViewPager; external code gets page events through
	 * pageChangeListener and titleChangeListener instead.
	 */
	private final PageListener pageListener = new PageListener();

	private ViewPager viewPager;

	/**
	 * tabCount is refreshed from the adapter in populateTabs; currentItem is the only value kept
	 * in saved instance state.
	 */
	private int tabCount, currentItem = 0;

	/**
	 * Page position from the previous onPageScrolled call, used to tell adjacent swipes from
	 * multi-page jumps.
	 */
	private int lastPage;

	private LinearLayout tabContainer;

	private LinearLayout.LayoutParams tabLayoutParams;

	private boolean tabAnimationEnabled = true;

	private Scroller scroller;

	private int tabPadding = 52;

	private int textColor = 0x2ad181;

	/**
	 * The last scrollX applied by scrollToTab, so that repeated calls with the same target skip
	 * scrollTo.
	 */
	private int scrollOffset = 0;

	/**
	 * Index of the tab that currently has its selected state set.
	 */
	private int selectedTab = 0;

	public PagerSwitchContainer(Context context) {
		this(context, null);
	}

	public PagerSwitchContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSwitchContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Fill-viewport stretches the tab container to the full width when the tabs are narrower
		// than the strip.
		setFillViewport(true);
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		tabContainer.setLayoutParams(layoutParams);
		addView(tabContainer);

		// Converts the 52 dp default to pixels; at a density of 3.0 this is 156 px, which is later
		// subtracted from scroll targets.
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources()
			.getDisplayMetrics());

		tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

		scroller = new Scroller(context);
	}

	/**
	 * 获取当前viewPager子页面的Item的位置
	 */
	public int getCurrentPagerViewItem() {
		try {
			if (viewPager != null) {
				// Returns -1 when no pager has been attached.
				return viewPager.getCurrentItem();
			}
		} catch (Exception e) {
			Log.printErrStackTrace("PagerSlidingTabStrip", e, null, null);
			e.printStackTrace();
		}
		return -1;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

		// lastPage is read before the adapter check, so a pager without an adapter still throws
		// IllegalStateException here.
		lastPage = viewPager.getCurrentItem();
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// This setter replaces any listener already set on the pager, which is why external
		// listeners register on this view instead.
		viewPager.setOnPageChangeListener(pageListener);

		populateTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnPageChaneListenerForTitle(ViewPager.OnPageChangeListener titleChangeListener) {
		this.titleChangeListener = titleChangeListener;
	}

	public void setTabList(ArrayList<TabInfo> tabList) {
		this.tabList = tabList;
	}

	public void populateTabs() {
		tabContainer.removeAllViews();
		// tabList must hold at least as many entries as the adapter has pages.
		tabCount = viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			TabInfo tabInfo = tabList.get(i);
			View tabView = LayoutInflater.from(context).inflate(
				ResourceIds.layout.multitab_channel_tab_item, null);
			TextView tv = (TextView) tabView.findViewById(ResourceIds.id.tab_text);
			tv.setText(tabInfo.title);
			addTab(i, tabView);
		}
		refreshTabState();

		// Child positions are not known before layout, so the first scroll to the current tab
		// waits for one global layout pass; the listener then removes itself so it runs once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				PagerSwitchContainer.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				currentItem = viewPager.getCurrentItem();
				scrollToTab(currentItem, 0);
			}
		});
		lastPage = viewPager.getCurrentItem();
		View selectedView = tabContainer.getChildAt(lastPage);
		if (selectedView != null) {
			selectedView.setSelected(true);
		}
		selectedTab = lastPage;
	}

	public void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A jump of more than one page is made without animation; for example, going from
				// page 0 to page 3 switches instantly, while going from 1 to 2 slides.
				if (Math.abs(viewPager.getCurrentItem() - position) > 1) {
					viewPager.setCurrentItem(position, false);
				} else {
					viewPager.setCurrentItem(position, true);
				}
			}
		});
		// Adds 6 dp of horizontal padding to each tab, on top of the shared WRAP_CONTENT width and
		// MATCH_PARENT height.
		int dip6 = CommonUtility.dip2px(6.0f);
		tabView.setPadding(dip6, 0, dip6, 0);
		tabContainer.addView(tabView, position, tabLayoutParams);
	}

	public void setCurrentItem(int item) {
		if (Math.abs(viewPager.getCurrentItem() - item) > 1) {
			viewPager.setCurrentItem(item, false);
		} else {
			viewPager.setCurrentItem(item, true);
		}
	}

	public void refreshTabState() {
		if (viewPager != null) {
			int pos = viewPager.getCurrentItem();
			applyTabStyles(pos);
		}
	}

	/**
	 * Does nothing before any tabs exist. The tabPadding shift applies to every position except
	 * the first tab at rest, so tab 0 with offset 0 can scroll fully to the left.
	 */
	private void scrollToTab(int tabPosition, int positionOffset) {
		if (tabCount == 0) {
			return;
		}

		int newScrollX = computeScrollOffset(tabPosition, positionOffset);
		if (tabPosition > 0 || positionOffset > 0) {
			newScrollX -= tabPadding;
		}

		if (newScrollX != scrollOffset) {
			scrollOffset = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * 获取tab栏中心位置
	 */
	private int getCenterPosition() {
		return getMeasuredWidth() / 2;
	}

	/**
	 * The threshold is the centre minus 1.5 times the width of the first tab, and that same width
	 * is used for every tab. For example, with a 1080 px strip and a 200 px first tab the
	 * threshold is 540 − 300 = 240, so a tab whose left edge is at 600 gives 360. scrollToTab then
	 * subtracts 156 px of padding, giving 204. Tabs whose left edge is at or before 240 give 0.
	 */
	private int computeScrollOffset(int selectPosition, int positionOffset) {
		View selectView = tabContainer.getChildAt(selectPosition);
		float conormPos = selectView.getLeft() + positionOffset;
		if (conormPos > getCenterPosition() - tabContainer.getChildAt(0).getMeasuredWidth() * 1.5f) {
			return (int) (conormPos - (getCenterPosition() - tabContainer.getChildAt(0).getMeasuredWidth() * 1.5f));
		}
		return 0;
	}

	/**
	 * Exceptions such as a tab without a tab_text view are printed and swallowed, leaving the
	 * styling partly applied.
	 */
	private void applyTabStyles(int selectPosition) {
		try {
			if (updateTabTextListener != null) {
				updateTabTextListener.updateTabText(tabContainer, selectPosition);
			} else {
				for (int i = 0; i < tabCount; i++) {
					TextView tabText =
						(TextView) tabContainer.getChildAt(i).findViewById(ResourceIds.id.tab_text);
					if (i == selectPosition) {
						tabText.setTextColor(getResources().getColor(ResourceIds.color.new_oppo_color_c301));
						tabText.setBackgroundResource(ResourceIds.drawable.book_store_hot_words_high_bg_selector);
					} else {
						tabText.setTextColor(getResources().getColor(ResourceIds.color.new_oppo_color_c106));
						tabText.setBackgroundResource(ResourceIds.drawable.book_store_hot_words_bg_selector);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUpdateTabTextListener(PagerSwitchContainer.TabTextUpdater listener) {
		updateTabTextListener = listener;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		refreshTabState();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		refreshTabState();
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTypeface(Typeface typeface, int style) {
		refreshTabState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only currentItem comes back from the saved state; the scroll position is not saved.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentItem = savedState.selectedPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.selectedPosition = currentItem;
		return savedState;
	}

	static class SavedState extends BaseSavedState {

		int selectedPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			selectedPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(selectedPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (tabContainer.getChildCount() > 0) {
				tabContainer.getChildAt(0).getWidth();
				// Follows the swipe only when the position is within one page of the previous
				// callback, so a non-animated jump across several pages does not drag the strip.
				// The offset in pixels is the tab width times the fraction; for example, a 200 px
				// tab at 0.25 gives 50 px.
				if (Math.abs(lastPage - position) <= 1) {
					currentItem = position;
					scrollToTab(position, (int) (tabContainer.getChildAt(position).getWidth() * positionOffset));
					invalidate();
				}

				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				if (titleChangeListener != null) {
					titleChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}
			// Updated even when no tabs exist, so the next callback compares against the latest
			// position.
			lastPage = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the strip snaps to the settled page with no partial offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToTab(viewPager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
			if (titleChangeListener != null) {
				titleChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The new tab is selected before the old one is cleared, and selectedTab then records
			// the new index for the next change.
			if (tabContainer.getChildAt(position) != null) {
				tabContainer.getChildAt(position).setSelected(true);
			}
			if (tabContainer.getChildAt(selectedTab) != null) {
				tabContainer.getChildAt(selectedTab).setSelected(false);
			}
			selectedTab = position;
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			if (titleChangeListener != null) {
				titleChangeListener.onPageSelected(position);
			}
			applyTabStyles(position);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}
}
