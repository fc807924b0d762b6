/*
 * A checkbox-style preference that shows its checked state through either a tail mark or a head
 * mark, chosen by markStyle, and skins its row by list position. The constructor reads the mark
 * style from one styleable and the position, divider and group settings from the ColorPreference
 * styleable, then starts checked. onBindView applies these stored values to the bound row and
 * hands the row to the superclass last.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import color.support.v7.appcompat.R;

public class ColorMarkPreference extends CheckBoxPreference {
	
	/**
	 * Indexed by position, with 0 head, 1 middle, 2 tail and 3 full; onBindView indexes it only
	 * after checking that the position is in the range 0 to 3.
	 */
	private static final int[] backgroundResources = {
        R.drawable.color_listitem_backgroud_head,
        R.drawable.color_listitem_backgroud_middle,
        R.drawable.color_listitem_backgroud_tail,
        R.drawable.color_listitem_backgroud_full
	};
	// 0: mark at the tail, 1: mark at the head
	int markStyle = 0;
	/**
	 * Holds -1 only until the constructor runs, which replaces it with the attribute value or the
	 * default 3.
	 */
	private int position = -1;
	
	private boolean showDivider = true;
	private boolean groupMode = false;

	private Drawable dividerDrawable;

	public ColorMarkPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorMarkPreference, defStyle, 0);
		markStyle = a.getInt(R.styleable.ColorMarkPreference_colorMarkStyle, 0);
		a.recycle();
		
		TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, 0);
		// The default 3 selects the full background, and in onBindView it also hides the divider.
		position = b.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
		showDivider = b.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
		groupMode = b.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
		dividerDrawable = b.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
		b.recycle();
		
		// A new instance starts checked; later setChecked calls replace this state.
		setChecked(true);
	}
	

	public ColorMarkPreference(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public ColorMarkPreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.colorMarkPreferenceStyle);
	}

	@Override
	protected void onBindView(View view) {
		View tailMark = view.findViewById(R.id.color_tail_mark);
		if (tailMark != null && tailMark instanceof Checkable) {
			// A markStyle other than 0 or 1 hides both marks, because each block shows its mark
			// only for its own value.
			if (markStyle == 0) {
				tailMark.setVisibility(View.VISIBLE);
				((Checkable)tailMark).setChecked(isChecked());
			} else {
				tailMark.setVisibility(View.GONE);
			}
		}

		View headMark = view.findViewById(R.id.color_head_mark);
		if (headMark != null && headMark instanceof Checkable) {
			if (markStyle == 1) {
				headMark.setVisibility(View.VISIBLE);
				((Checkable)headMark).setChecked(isChecked());
			} else {
				headMark.setVisibility(View.GONE);
			}
		}

		// In group mode every row gets the group selector. So does any position outside 0 to 3,
		// such as the initial -1.
		int position = getPosition();
		if (!groupMode && (position >= 0 && position <= 3)) {
			view.setBackgroundResource(backgroundResources[position]);
		} else {
			view.setBackgroundResource(R.drawable.color_group_list_selector_item);
		}
		
		View dividerBack = view.findViewById(R.id.color_preference_divider);
		if (dividerBack != null) {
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
			// INVISIBLE rather than GONE keeps the divider's layout space. For position 2 (tail),
			// 2 != 1 and 2 != 0 both hold, so the divider is hidden even when showDivider is true.
			dividerBack.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
		}
		
		// This runs last, after the marks, the background and the divider have been applied.
		super.onBindView(view);
	}
		
	public int getPosition() {
		return position;
	}
}
