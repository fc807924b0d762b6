/*
 * Builds the feed header from a layout and stacks an entrance block and a notice banner into an
 * inner vertical container, next to a separate ad slot. Each child reports its visibility through
 * a listener callback, which stores a flag and calls updateVisibility. updateVisibility uses those
 * flags to decide which child shows its divider. Callers attach the root returned by
 * getHeaderContainer, then hand in the entrance manager and notice view; each is added to the
 * container as it arrives.
 */
package com.qq.reader.module.feed.head;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.book.R;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;

public class FeedHeadContainer {
	private Context context;
	private RelativeLayout headerContainer;
	private LinearLayout addContainer;
	private LinearLayout.LayoutParams entranceLayoutParams;
	private RelativeLayout.LayoutParams containerLayoutParams;
	
	private FeedBaseCard headerCard;
	private FeedHeadEntranceManger  entranceManager;
	private FeedNoticeView noticeView;  				  // 普通公告
	private boolean entranceVisible = false;
	private boolean noticeVisible  = false;
	private boolean cardVisible = false;
	
	public FeedHeadContainer(Context context) {
		this.context = context;
		
		headerContainer = new RelativeLayout(this.context);
		headerContainer = (RelativeLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.feed_header_container, null, false);
	
	    addContainer = (LinearLayout)headerContainer.findViewById(R.id.feed_header_add_container);
		if(AppConfig.Settings.headerWithReflection){
			// 上移一段，抵消倒影的高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addContainer.getLayoutParams();
            // getDimension returns float pixels; the value is truncated to int before it is
            // negated into the top margin.
            params.setMargins(
            		0, -1 * (int) this.context.getResources().getDimension(R.dimen.book_shelf_header_adv_with_reflection_margin_top),
                    0, 0);
            addContainer.setLayoutParams(params);
		}
			
		containerLayoutParams =  new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// One params instance is shared by every view added through addToContainer, so the side
		// margins set below apply to each stacked child.
		entranceLayoutParams =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
        int gapSide = (int) this.context.getResources().getDimension(R.dimen.feed_entrance_card_margin);
        entranceLayoutParams .setMargins(gapSide, 0, gapSide, 0);
	}
	
	/**
	 * Each call adds one more child to the ad frame; nothing here removes earlier ones.
	 */
	public void addAdvView(View view){
		FrameLayout adContainer = (FrameLayout) headerContainer
				.findViewById(R.id.feed_header_adv);
		adContainer.addView(view);
	}
	
	public void refreshEntrance(boolean isDelay, final Handler handler) {
		if (isDelay) {
			// With isDelay the handler must be non-null: message code 1 is posted 1500 ms later,
			// while loading still starts at once below.
			handler.sendEmptyMessageDelayed(1, 1500);
		}
		
		loadEntrance(handler);
	}

	private void loadEntrance(Handler handler) {
		// Nothing loads until a manager is set, and nothing reloads while the entrance is already
		// showing.
		if (entranceManager != null && !entranceManager.isVisible()) {
			entranceManager.loadEntranceData(handler);
		}
	}
	
	public void setEntranceManager(FeedHeadEntranceManger entranceManager) {
		this.entranceManager = entranceManager;
		this.entranceManager.setVisibilityListener(new FeedHeadEntranceManger.VisibilityListener() {
			@Override
			public void onVisibilityChanged(boolean isVisible) {
				FeedHeadContainer.this.entranceVisible = isVisible;
				updateVisibility();
			}
		});
		
		// The view is added first and the flag read afterwards, so the divider pass below sees the
		// entrance in the container.
		addToContainer(this.entranceManager.getRootView());
		this.entranceVisible = entranceManager.isVisible();
		this.updateVisibility();
	}
	
	public void setNoticeView(FeedNoticeView noticeView){
		this.noticeView = noticeView;
		this.noticeView.setListener(new FeedNoticeView.OnVisibilityListener() {
			@Override
			public void onVisibilityChanged(boolean isVisible) {
				FeedHeadContainer.this.noticeVisible = isVisible;
				updateVisibility();
			}
		});
		addToContainer(this.noticeView.getView());
		this.noticeVisible = noticeView.hasNotice();
		this.updateVisibility();
	}
	
	/**
	 * Example: entrance and notice both visible gives a shown entrance divider and a hidden notice
	 * divider. With the entrance alone, its divider is hidden. With the entrance not visible, its
	 * divider is left as it was.
	 */
	private void updateVisibility() {
		boolean hasNotice = noticeVisible || cardVisible;
		
		if(this.headerCard != null){
			setDividerVisibility(View.GONE, this.headerCard.getRootView());
		}
		
		if(this.noticeView != null){
			setDividerVisibility(View.GONE, this.noticeView.getView());
		}

		if (this.entranceVisible && hasNotice) {
			if(this.entranceManager != null){
				setDividerVisibility(View.VISIBLE, this.entranceManager.getRootView());
			}
		}else if (this.entranceVisible && this.entranceManager != null) {
			setDividerVisibility(View.GONE, this.entranceManager.getRootView());
		}
	}

	private void addToContainer(View view){
		addContainer.addView(view, entranceLayoutParams);
	}
	
	private void removeFromContainer(View view){
		addContainer.removeView(view);
	}
	
	/**
	 * Tolerates a null view or a layout without the divider id, so a child may omit the divider.
	 */
	private void setDividerVisibility(int visible, View view) {
		if(view == null){
			return;
		}
		View divider = view.findViewById(R.id.feed_head_divider);
		if(divider != null){
			divider.setVisibility(visible);
		}
	}

	/**
	 * Does nothing when no card is held; otherwise removes the card view and recomputes dividers
	 * without it.
	 */
	public void removeCard(){
		if(this.headerCard != null){
			removeFromContainer(this.headerCard.getRootView());
			this.cardVisible = false;
			this.updateVisibility();
		}
	}
	
	public ViewGroup getHeaderContainer() {
		return this.headerContainer;
	}
}
