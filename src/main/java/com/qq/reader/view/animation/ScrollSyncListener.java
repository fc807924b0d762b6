/*
 * Passes list scroll events on to registered listeners and to a SearchTabView2. It also slides a
 * header and/or footer view vertically as the list scrolls. onScroll turns each change in the
 * tracked scroll offset into a clamped offset and applies it as translationY. When the list
 * becomes idle and snapping is on, onScrollStateChanged animates a partly moved view to fully in
 * or fully out. The offsets and lastScrollY are shared by both callbacks and cleared by
 * resetTranslation; instances come only from Builder.
 */
package com.qq.reader.view.animation;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.qq.reader.common.utils.ListScrollTracker;
import com.qq.reader.module.bookstore.search.SearchTabView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：列表的滚动监听器，负责处理列表以及其他一些附加控件的连动。
 */
public class ScrollSyncListener implements OnScrollListener{



	/**
	 * Extra listeners, called before this class's own handling in both callbacks.
	 */
	private List<OnScrollListener> listeners;
	/**
	 * Last reported scroll state, passed along to searchListener.onScroll.
	 */
	private int scrollState;
	/**
	 * One of Builder.MODE_TOP, MODE_BOTTOM or MODE_BOTH; selects which views are moved.
	 */
	private final int mode;
	/**
	 * Scroll offset seen in the previous onScroll, used to compute the per-event delta.
	 */
	private int lastScrollY = 0;


	private View headerView = null;
	private int headerRange = 0;
	private int headerOffset = 0;

	private View footerView = null;
	private int footerRange = 0;
	/**
	 * Stored with the opposite sign to the view: the footer's translationY is -footerOffset, so
	 * the value runs from -footerRange to 0.
	 */
	private int footerOffset = 0;

	private final boolean snapEnabled;
	/**
	 * Called without a null check in both callbacks, so the Builder must be given one through
	 * setSearchListener.
	 */
	private final SearchTabView2 searchListener;

	private ScrollSyncListener(Builder builder){
		listeners = new ArrayList<OnScrollListener>();

		scrollState = OnScrollListener.SCROLL_STATE_IDLE;

		mode = builder.mode;

		this.headerView = builder.headerView;
		this.headerRange = builder.headerRange;

		this.footerView = builder.footerView;
		this.footerRange = builder.footerRange;
		snapEnabled = builder.snapEnabled;
		searchListener = builder.searchListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for(OnScrollListener listener : listeners){
			listener.onScrollStateChanged(view, scrollState);
		}
		this.scrollState = scrollState;
		searchListener.onScrollStateChanged(view, scrollState);

		// Snapping happens only once the list is idle and snapEnabled is set.
		if(scrollState != OnScrollListener.SCROLL_STATE_IDLE
				|| !snapEnabled /*不允许吸附*/){
			return;
		}

		// Thresholds at half of each range: a view moved less than half its range snaps back to 0,
		// otherwise it completes to the full range. With footerRange 100, btmBound is 50, so a
		// translation of 30 returns to 0 and one of 70 goes to 100.
		int topBound = -headerRange / 2;
		int btmBound = footerRange / 2;

		switch(mode){
		case Builder.MODE_BOTH:
			if(headerView == null || footerView == null){
				return;
			}
			if(-headerOffset > 0 && -headerOffset < topBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(headerView,
						"translationY", ViewHelper.getTranslationY(headerView));
				anim.setDuration(100);
				anim.start();
				headerOffset = 0; 
			}else if(-headerOffset < -headerRange  && -headerOffset >= topBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(headerView,
						"translationY", ViewHelper.getTranslationY(headerView), headerRange);
				anim.setDuration(100);
				anim.start();
				headerOffset = headerRange; 
			}
			// -footerOffset is the footer's current translation; values strictly between 0 and the
			// full range are the partly moved cases that get snapped.
			if(-footerOffset > 0 && -footerOffset < btmBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(footerView,
						"translationY", ViewHelper.getTranslationY(footerView), 0);
				anim.setDuration(100);
				anim.start();
				footerOffset = 0;
			}else if(-footerOffset < footerRange  && -footerOffset >= btmBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(footerView,
						"translationY", ViewHelper.getTranslationY(footerView), footerRange);
				anim.setDuration(100);
				anim.start();
				// Stored negated to keep footerOffset's sign convention after the animation ends
				// at footerRange.
				footerOffset = -footerRange; 
			}
			break;
		case Builder.MODE_BOTTOM:
			if(footerView == null){
				return;
			}
			// Same footer snap as in MODE_BOTH, with a 100 ms animation.
			if(-footerOffset > 0 && -footerOffset < btmBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(footerView,
						"translationY", ViewHelper.getTranslationY(footerView), 0);
				anim.setDuration(100);
				anim.start();
				footerOffset = 0;
			}else if(-footerOffset < footerRange  && -footerOffset >= btmBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(footerView,
						"translationY", ViewHelper.getTranslationY(footerView), footerRange);
				anim.setDuration(100);
				anim.start();
				footerOffset = -footerRange; 
			}
			break;
		case Builder.MODE_TOP:
			if(headerView == null){
				return;
			}
			if(-headerOffset > 0 && -headerOffset < topBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(headerView,
						"translationY", ViewHelper.getTranslationY(headerView));
				anim.setDuration(100);
				anim.start();
				headerOffset = 0; 
			}else if(-headerOffset < -headerRange  && -headerOffset >= topBound){
				ObjectAnimator anim = ObjectAnimator.ofFloat(headerView,
						"translationY", ViewHelper.getTranslationY(headerView), headerRange);
				anim.setDuration(100);
				anim.start();
				headerOffset = headerRange;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { 
		for(OnScrollListener listener : listeners){
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// dy is positive when the tracked offset decreased since the last event, and negative when
		// it grew.
		int currentY = ListScrollTracker.getScrollOffset(view);

		int dy = lastScrollY -  currentY;
		
		// With no offset change the views stay where they are, but lastScrollY and searchListener
		// are still updated below.
		if(dy != 0){
			/*针对不同的模式，修改header和footer的位移*/
			switch(mode){
			case Builder.MODE_BOTH:
				if(headerView == null || footerView == null){
					return;
				}
				if(dy < 0){
					this.headerOffset = Math.max((headerOffset  + dy), headerRange);
					this.footerOffset = Math.max(footerOffset + dy, -footerRange);
				}else{
					this.headerOffset = Math.min(Math.max((headerOffset  + dy), headerRange), 0);
					this.footerOffset = Math.min(Math.max(footerOffset + dy, -footerRange), 0);
				}

				ViewHelper.setTranslationY(headerView, headerOffset);
				ViewHelper.setTranslationY(footerView, -footerOffset);
				break;
			case Builder.MODE_BOTTOM:
				// A missing footer returns here, which also skips the lastScrollY update and the
				// searchListener call at the end.
				if(footerView == null){
					return;
				}
				// A growing offset raises the footer translation up to footerRange, and a
				// shrinking one lowers it to 0. With footerRange 100, footerOffset -90 and dy -30,
				// the result is max(-120, -100) = -100, a translation of 100. A later dy of +40
				// gives min(max(-60, -100), 0) = -60.
				if(dy < 0){
					this.footerOffset = Math.max(footerOffset + dy, -footerRange);
				}else{
					this.footerOffset = Math.min(Math.max(footerOffset + dy, -footerRange), 0);
				}
				ViewHelper.setTranslationY(footerView, -footerOffset);
				break;
			case Builder.MODE_TOP:
				if(headerView == null){
					return;
				}
				if(dy < 0){
					this.headerOffset = Math.max((headerOffset  + dy), headerRange);
				}else{
					this.headerOffset = Math.min(Math.max((headerOffset  + dy), headerRange), 0);
				}
				ViewHelper.setTranslationY(headerView, headerOffset);
			}
		}	
		// Stored even when dy was 0, so the next delta is measured from this event.
		lastScrollY = currentY;
		searchListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, scrollState);
	}

	/**
	 * Listeners are called in the order added; adding the same one twice makes it run twice.
	 */
	public void addOnScrollListener(OnScrollListener listener){
		listeners.add(listener);
	}

	/**
	 * Only changes the limit for later clamping and snapping; the footer is not moved now.
	 */
	public void setFooterRange(int footerRange) {
		this.footerRange = footerRange;
	}

	/**
	 * Puts both views back at zero translation and restarts delta tracking from 0. It also clears
	 * ListScrollTracker's height cache so later offsets are computed afresh.
	 */
	public void resetTranslation(){
		if(footerView != null){
			ViewHelper.setTranslationY(footerView, 0);
		}
		if(headerView != null){
			ViewHelper.setTranslationY(headerView, 0);
		}
		headerOffset = 0;
		footerOffset = 0;
		lastScrollY = 0;
		ListScrollTracker.clearHeightCache();
	}
	public static class Builder{
		private static final int MODE_TOP = 0;
		private static final int MODE_BOTTOM = 1;
	    private static final int MODE_BOTH = 2;

		private final int mode;

		private View headerView = null;
		private int headerRange = 0;

		private View footerView = null;
		private int footerRange = 0;

		private boolean snapEnabled = false;

		private SearchTabView2 searchListener;

		public Builder(int mode){
			this.mode = mode;
		}

		public Builder setFooterView(View footerView){
			this.footerView = footerView;
			return this;
		}

		public Builder setFooterRange(int footerRange){
			this.footerRange = footerRange;
			return this;
		}

		public Builder setSearchListener(SearchTabView2 listener){
			searchListener = listener;
			return this;
		}

		/**
		 * Each call creates a new listener with zeroed offsets, copying the builder's current
		 * settings.
		 */
		public ScrollSyncListener build(){
			return new ScrollSyncListener(this);
		}
	}
}
