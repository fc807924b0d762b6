/*
 * A bottom bar that inflates its own layout of two text buttons, two icon buttons and a progress
 * view, and consumes every touch that reaches it. The constructor looks up the child views once,
 * loads colors, sizes and drawables from resources, and then hides the button panel. Callers must
 * set a button's text before its color or size, because those setters act only on a button whose
 * stored text is non-empty. Listeners and backgrounds go straight to the child views, and the
 * getters return the views themselves.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import color.support.v7.appcompat.R;

public class ColorBottomBarView extends LinearLayout {

	private ViewGroup contentView;
	private Context context;

	private ViewGroup buttonPanel;

	private Button positiveButton;
	private Button negativeButton;
	private ImageButton leftIcon;
	private ImageButton rightIcon;
	
	private int defaultTextColor = Color.WHITE;
	private Integer negativeButtonTextColor;
	
	private ColorInstallLoadProgress progressView;
	
	private int singleButtonPadding;
	private int singleButtonWithIconPadding;
	private int multiButtonPadding;
	
	private Drawable singleButtonDrawable;
	private Drawable multiButtonDrawable;
	private Drawable iconButtonDrawable;
	
	
	private int singleButtonWidth = 0;
	private int multiButtonWidth = 0;
	private int rightButtonMarginLeft = 0;
	
	
	private Drawable positiveButtonBackground;
	private Drawable negativeButtonBackground;
	
	private CharSequence positiveButtonText;
	private CharSequence negativeButtonText;
	
	
	public ColorBottomBarView(Context context) {
		this(context, null);
	}

	public ColorBottomBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorBottomBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		// With attachToRoot true, inflate returns this view itself, so contentView is the bar and
		// the lookups below search its newly added children.
		this.contentView = (ViewGroup) LayoutInflater.from(this.context)
				.inflate(R.layout.color_bottom_bar_view, this, true);
		
		this.buttonPanel = (ViewGroup) contentView.findViewById(R.id.buttonPanel);
		this.positiveButton = (Button) contentView.findViewById(R.id.positive);
		this.negativeButton = (Button) contentView.findViewById(R.id.negative);
		this.leftIcon = (ImageButton) contentView.findViewById(R.id.send);
		this.rightIcon = (ImageButton) contentView.findViewById(R.id.favorite_add);
		// A lookup yields null if the layout lacks that id. The text setters check for null, but
		// the listener and background setters call the views directly and so need every id
		// present.
		this.progressView = (ColorInstallLoadProgress) contentView.findViewById(R.id.progress);
		
		// Replaces the white default, so from here on defaultTextColor holds the resource color.
		defaultTextColor = getResources().getColor(R.color.C12);
		
		// getDimension returns pixels as a float, and the cast truncates, so 10.7 px becomes 10.
		singleButtonPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_single_button_padding);
		singleButtonWithIconPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_single_button_with_icon_padding);
		multiButtonPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_multi_button_padding);
		
		singleButtonDrawable = getResources().getDrawable(R.drawable.color_btn_colorful_green);
		multiButtonDrawable = getResources().getDrawable(R.drawable.color_btn_colorful_green);
		iconButtonDrawable = getResources().getDrawable(R.drawable.color_btn_colorful_green);
		
		singleButtonWidth = (int)getResources().getDimension(R.dimen.color_bottom_bar_single_button_width);
		multiButtonWidth = (int)getResources().getDimension(R.dimen.color_bottom_bar_multi_button_width);
		
		rightButtonMarginLeft = (int)getResources().getDimension(R.dimen.color_bottom_bar_right_button_margin_left);
		
		// 底部控件内容默认是不可见的
		buttonPanel.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still receives the event before it is consumed here.
		super.onTouchEvent(event);
		
		//消耗事件, 阻止点击穿透
		return true;
	}
	
	/**
	 * The text is stored even when empty, but an empty or null text leaves the button's current
	 * label unchanged. The stored value also gates the color and size setters.
	 */
	public void setNegativeButtonText(CharSequence text) {
		negativeButtonText = text;
		if(!TextUtils.isEmpty(negativeButtonText) && negativeButton != null){
			negativeButton.setText(negativeButtonText);
		}
	}
	
	public void setPositiveButtonText(CharSequence text) {
		positiveButtonText = text;
		if(!TextUtils.isEmpty(positiveButtonText) && positiveButton != null){
			positiveButton.setText(positiveButtonText);
		}
	}
	
	/**
	 * Has no effect until setPositiveButtonText has stored a non-empty text, so call it after the
	 * text setter.
	 */
	public void setPositiveButtonTextColor(int textColor){
		if(!TextUtils.isEmpty(positiveButtonText) && positiveButton != null){
			positiveButton.setTextColor(textColor);
		}
	}
	
	public void setNegativeButtonTextColor(int textColor){
		if(!TextUtils.isEmpty(negativeButtonText) && negativeButton != null){
			negativeButton.setTextColor(textColor);
			// Recorded only when the color is applied, so it stays null if the color was set
			// before any text.
			negativeButtonTextColor = textColor;
		}
	}
	
	public void setNegativeButtonTextSize(int size){
		// A size of -1 means no size and is ignored. This one-argument form uses TextView's
		// default unit, scaled pixels.
		if(size != -1 && !TextUtils.isEmpty(negativeButtonText) && negativeButton != null){
			negativeButton.setTextSize(size);
		}
	}
	
	/**
	 * Here the unit is passed explicitly, as a TypedValue unit constant, and the same -1 and text
	 * checks apply.
	 */
	public void setNegativeButtonTextSize(int unit, int size){
		if(size != -1 && !TextUtils.isEmpty(negativeButtonText) && negativeButton != null){
			negativeButton.setTextSize(unit, size);
		}
	}
	
	public void setPositiveButtonTextSize(int size){
		if(size != -1 && !TextUtils.isEmpty(positiveButtonText) && positiveButton != null){
			positiveButton.setTextSize(size);
		}
	}
	
	public void setPositiveButtonTextSize(int unit, int size){
		if(size != -1 && !TextUtils.isEmpty(positiveButtonText) && positiveButton != null){
			positiveButton.setTextSize(unit, size);
		}
	}
	
	public void setNegativeButtonBackround(Drawable drawable){
		// A null drawable is ignored, and the current background stays in place.
		if(drawable != null){
			negativeButtonBackground = drawable;
			negativeButton.setBackgroundDrawable(negativeButtonBackground);
		}
	}
	
	public void setPositiveButtonBackround(Drawable drawable){
		if(drawable != null){
			positiveButtonBackground = drawable;
			positiveButton.setBackgroundDrawable(positiveButtonBackground);
		}
	}
	
	/**
	 * The listener is set directly on the button, so the inflated layout must contain it.
	 */
	public void setPositiveButtonListener(OnClickListener listener){
		positiveButton.setOnClickListener(listener);
	}
	
	public void setNegativeButtonListener(OnClickListener listener){
		negativeButton.setOnClickListener(listener);
	}
	
	public void setRightIconListener(OnClickListener listener){
		rightIcon.setOnClickListener(listener);
	}
	
	public void setLeftIconListener(OnClickListener listener){
		leftIcon.setOnClickListener(listener);
	}
	
	/**
	 * Returns the looked-up button, or null if the layout has none.
	 */
	public android.widget.Button getNegativeButton(){
		if(negativeButton != null){
			return negativeButton;
		}
		return null;
	}
	
	public android.widget.Button getPositiveButton(){
		if(positiveButton != null){
			return positiveButton;
		}
		return null;
	}
	
	public android.widget.ImageButton getRightIcon(){
		if(rightIcon != null){
			return rightIcon;
		}
		return null;
	}
	
	public android.widget.ImageButton getLeftIcon(){
		if(leftIcon != null){
			return leftIcon;
		}
		return null;
	}
	
	public View getProgressView(){
		// Returns null unless the progress view is VISIBLE, so callers never get it while it is
		// hidden or gone.
		if(progressView != null && progressView.getVisibility() == View.VISIBLE){
			return progressView;
		}
		return null;
	}

}
