/*
 * A plain preference row that picks its background by list position and styles a divider view
 * inside its layout. The constructor reads the position, divider visibility, group mode and an
 * optional divider drawable once. onBindView applies them to the view on each bind, after the
 * superclass has bound the row.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import color.support.v7.appcompat.R;

public class ColorPreference extends Preference {
	
	private static final int[] backgroundResources = {
        R.drawable.color_listitem_backgroud_head,
        R.drawable.color_listitem_backgroud_middle,
        R.drawable.color_listitem_backgroud_tail,
        R.drawable.color_listitem_backgroud_full
	};
		
	private int position = -1;
	
	private boolean showDivider = true;
	// 这里决定使用什么风格的边界背景，普通项和组内选项使用不同的风格
	private boolean groupMode = false;

	private Drawable dividerDrawable;
	private Context context;

	public ColorPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);

		this.context = context;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, defStyleRes);
		// Without this attribute the row counts as full (3): it gets the full background and no
		// divider.
		position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
		showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
		groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
		dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
		a.recycle();
	}
	
	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public ColorPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		int position = getPosition();
		// Group mode and positions outside 0 to 3 share the group selector background; position 1
		// outside group mode, for example, takes the middle background.
		if (!groupMode && (position >= 0 && position <= 3)) {
			view.setBackgroundResource(backgroundResources[position]);
		} else {
			view.setBackgroundResource(R.drawable.color_group_list_selector_item);
		}
		
		View dividerBack = view.findViewById(R.id.color_preference_divider);
		if (dividerBack != null) {
			// An explicit divider drawable takes priority over both the group and the default
			// divider resources.
			if (dividerDrawable != null) {
				dividerBack.setBackgroundDrawable(dividerDrawable);
			} else if (groupMode) {
				dividerBack.setBackgroundResource(R.drawable.color_divider_preference_group);
			} else {
				dividerBack.setBackgroundResource(R.drawable.color_divider_preference_default);
			}	
				
			// only head and middle items keep the divider visible, and only when showDivider is set
			boolean hideDivider = position != 1 
							&& position != 0 
							|| !showDivider;
			// Only positions 0 and 1 can show the divider, and INVISIBLE keeps its layout space
			// when it is hidden. Position 3 with showDivider true still hides it, because 3 is
			// neither 0 nor 1.
			dividerBack.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public int getPosition() {
		return position;
	}

}
