/*
 * Builds a configurable empty-state page from an inflated layout with an icon, a text, a title, an
 * action button, a reload link and a bottom divider, whose look is set from XML attributes in
 * readAttributes and afterwards through chained setters. setType decides which of these children
 * are visible. When auto-centering is enabled and the view sits inside a ListView,
 * centerInListView stretches it to fill the list's remaining height. It does this in three steps:
 * onLayout computes the new height and skips the layout pass, onDraw then requests a fresh layout,
 * and the new height is used from then on.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.SystemSettingsLauncher;
import com.qq.reader.resources.R;
import com.qq.reader.widget.BaseReaderButton;

public class EmptyView extends LinearLayout {
	private TextView contentText;
	private TextView contentTitle;
	private BaseReaderButton actionButton;
	private TextView reloadButton;
	private Context context;
	private ImageView iconView;
	private View contentContainer;
	private View gradientBg;
	/**
	 * Set from the autoCenterInListView attribute or setAutoCenterInListView; onLayout checks it
	 * before trying to center.
	 */
	private boolean autoCenterInListView;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		autoCenterInListView = false;
		layoutPending = true;
		minHeight = 0;
		parentDepthLimit = 4;
		needsRelayout = false;
		// LinearLayout skips onDraw when it has no background, and onDraw is where the deferred
		// relayout from centerInListView is started.
		setWillNotDraw(false);
		this.context = context;
		// Children must be inflated before readAttributes, because every attribute is applied to a
		// child view.
		initViews();
		readAttributes(attrs);
		setGravity(Gravity.CENTER);
		// Even with a null listener, View.setOnClickListener makes the view clickable, so touches
		// on the empty page are consumed instead of reaching views behind it.
		setOnClickListener(null);
	}

	private void initViews() {
		contentContainer = View.inflate(context, R.layout.empty_page_container,
				this);
		// The inner container that takes the side margins, one of the background variants and the
		// centered height.
		emptyContainer = findViewById(R.id.empty_container);
		contentText = (TextView) findViewById(R.id.empty_page_content);
		contentTitle = (TextView) findViewById(R.id.empty_page_content_title);
		actionButton = (BaseReaderButton) findViewById(R.id.empty_page_button);
		iconView = (ImageView) findViewById(R.id.empty_page_icon);
		reloadButton = (TextView) findViewById(R.id.empty_page_reload);
		gradientBg=findViewById(R.id.bookshelf_list_empty_bg);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.EmptyPage, 0, 0);

		try {
			int type = a.getInt(R.styleable.EmptyPage_type, -1);
			String contentText = a
					.getString(R.styleable.EmptyPage_contentText);
			String contentTitle = a.getString(R.styleable.EmptyPage_contentTitle);
			String reloadText = a.getString(R.styleable.EmptyPage_reloadText);
			String buttonText = a.getString(R.styleable.EmptyPage_buttonText);
			int marginleft=a.getDimensionPixelOffset(R.styleable.EmptyPage_view_marginLeft,0);
			int marginright=a.getDimensionPixelOffset(R.styleable.EmptyPage_view_marginRight,0);
			Drawable icon = a.getDrawable(R.styleable.EmptyPage_icon);
			boolean autoCenterInListView = a.getBoolean(R.styleable.EmptyPage_autoCenterInListView, false);
			boolean footerDividerEnable = a.getBoolean(R.styleable.EmptyPage_footerDividerEnable, false);
			// -1 means the attribute is absent, and then the inflated layout's own visibilities
			// are kept.
			if(type != -1){
				setType(type);
			}
			setContentText(contentText);
			setContentTitle(contentTitle);
			setReloadText(reloadText);
			setActionButtonText(buttonText);
			setIcon(icon);
			setAutoCenterInListView(autoCenterInListView);
			Drawable background=a.getDrawable(R.styleable.EmptyPage_viewBackground);
			// With no viewBackground, only ROMs matched by the RomUtils checks get the fixed color
			// on both layers. With a background, those ROMs put it on the inner container over a
			// translucent outer view, the RomUtils.isHuawei() branch puts it on the view itself,
			// and any other ROM ignores it.
			if(background==null){
				if(RomUtils.isOppo()||RomUtils.isVivo()){
					setBackgroundResource(R.color.new_oppo_color_c103);
					emptyContainer.setBackgroundResource(R.color.new_oppo_color_c103);
				}
			}else{
				if(RomUtils.isOppo()||RomUtils.isVivo()){
					setBackgroundResource(R.color.translucent);
					emptyContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
					emptyContainer.setBackground(background);
				}else if(RomUtils.isHuawei()){
					setBackground(background);
				}
			}
			// The container's layout params must be MarginLayoutParams or this cast throws. The
			// margins are changed in place, which is enough because no layout has run yet.
			ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) emptyContainer.getLayoutParams();
			lp.setMargins(marginleft,0,marginright,0);
			setBottomDividerVisible(footerDividerEnable);
			// Keeps the XML minimum height, since centerInListView later overwrites the view's own
			// minimum with the computed height.
			minHeight = getMinimumHeight();

		} finally {
			a.recycle();
		}
	}

	/**
	 * Each case sets only some children and leaves the others as they were, so calling it again
	 * does not reset everything. For example, TYPE_ONLY_TEXT hides the title, button and reload
	 * link but leaves the icon and text unchanged.
	 */
	public EmptyView setType(int type) {
		switch (type) {
		case TYPE_ONLY_TEXT:
			actionButton.setVisibility(View.GONE);
			contentTitle.setVisibility(View.GONE);
			reloadButton.setVisibility(View.GONE);
			break;
		case TYPE_ONLY_TITLE:
			contentTitle.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			reloadButton.setVisibility(View.GONE);
			break;
		case TYPE_RELOAD:
			showReload();
			break;
		case TYPE_ONLY_BUTTON:
			actionButton.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.GONE);
			contentTitle.setVisibility(View.GONE);
			break;
		case TYPE_TITLE_BUTTON:
			actionButton.setVisibility(View.VISIBLE);
			contentTitle.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.GONE);
			break;
		// Any unknown type shows the text and icon and hides only the reload link.
		default:
			contentText.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.GONE);
			break;
		}
		return this;
	}
	public void setGradientBgVisibility(int visibility){
		gradientBg.setVisibility(visibility);
	}
	
	/**
	 * Looks up the divider by id on each call rather than caching it.
	 */
	public EmptyView setBottomDividerVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.empty_bottom_divider).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.empty_bottom_divider).setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Installs a default listener that opens system settings. A later setReloadListener call
	 * replaces it, so callers should set their own listener after setType.
	 */
	private void showReload() {
		reloadButton.setVisibility(View.VISIBLE);
		reloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemSettingsLauncher.openSystemSettings(context);
			}
		});
		contentTitle.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
	}

	public EmptyView setIconResource(int resId) {
		iconView.setImageResource(resId);
		return this;
	}

	public EmptyView setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		return this;
	}

	public EmptyView setContentText(CharSequence text) {
		contentText.setText(text);
		return this;
	}

	public EmptyView setContentTextColor(int color) {
		contentText.setTextColor(color);
		return this;
	}
	
	public EmptyView setContentTitleColor(int color) {
		contentTitle.setTextColor(color);
		return this;
	}

	public EmptyView setContentTitle(CharSequence title) {
		contentTitle.setText(title);
		return this;
	}

	public EmptyView setActionButtonText(CharSequence text) {
		actionButton.setText(text);
		return this;
	}

	public EmptyView setReloadText(CharSequence text) {
		reloadButton.setText(text);
		return this;
	}

	public EmptyView setActionButtonListener(OnClickListener listener) {
		actionButton.setOnClickListener(listener);
		return this;
	}

	public EmptyView setReloadListener(OnClickListener listener) {
		reloadButton.setOnClickListener(listener);
		return this;
	}

	public TextView getSettingBtn() {
		return reloadButton;
	}

	/**
	 * 设置是否自动剧中于 ListView，当作为ListView 的 empty view 时
	 */
	public EmptyView setAutoCenterInListView(boolean autoCenterInListView) {
		this.autoCenterInListView = autoCenterInListView;
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While the view is not shown, its height is forced to exactly zero, so a hidden empty
		// view takes no space.
		super.onMeasure(widthMeasureSpec,
				isShown() ? heightMeasureSpec : View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Centering runs until the first pass in which the view is shown. If it changed the
		// height, this pass is skipped so the children are not laid out at the old size before
		// onDraw requests a new layout.
		if (autoCenterInListView && layoutPending) {
			centerInListView();
			if (needsRelayout) {
				return;
			}
		}

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The flag is cleared before requestLayout, so the next pass lays out normally and the
		// frame drawn with the stale size is skipped.
		if (needsRelayout) {
			needsRelayout = false;
			requestLayout();
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * Set true only in the constructor and cleared by centerInListView once the view is shown, so
	 * the stretch is computed at most once per instance.
	 */
	private boolean layoutPending;
	private int minHeight;
	/**
	 * Caps how many ancestors are searched for a ListView. It is decremented in place and never
	 * restored.
	 */
	private int parentDepthLimit;
	private boolean needsRelayout;
	private View emptyContainer;

	private static final int TYPE_ONLY_TEXT = 0;
	private static final int TYPE_ONLY_TITLE = 1;
	private static final int TYPE_RELOAD = 2;
	private static final int TYPE_ONLY_BUTTON = 3;
	private static final int TYPE_TITLE_BUTTON = 4;
	
	/**
	 * Adds up getTop() of this view and each ancestor below the ListView to find how far down the
	 * list the view starts, then fills the rest of the list's height. Nothing changes while the
	 * view is hidden or when no ListView is found within the depth limit.
	 */
	private void centerInListView() {
		if (!isShown()) {
			return;
		}
		layoutPending = false;
		int paddingTop = getTop();
		View parent = (View) getParent();
		while ((!(parent instanceof ListView)) && (parent != null) && (parentDepthLimit > 0)) {
			paddingTop += parent.getTop();
			parent = (View) parent.getParent();
			parentDepthLimit--;
		}

		if (parent instanceof ListView) {
			// Example: the view has top 100 inside a wrapper with top 50 directly in a 1200 px
			// list, so paddingTop is 150 and newHeight is 1050.
			int newHeight = parent.getMeasuredHeight() - paddingTop;
			// The view only grows here; if the space left is smaller than the measured height, the
			// height stays as it is. Growing still respects the XML minimum captured in minHeight.
			if (newHeight >= getMeasuredHeight()) {
				newHeight = Math.max(newHeight, minHeight);
				getLayoutParams().height = newHeight;
				emptyContainer.getLayoutParams().height = newHeight;
				setMinimumHeight(newHeight);
				needsRelayout = true;
			}
		}
	}

}
