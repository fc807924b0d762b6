/*
 * An EditText with two setup paths, chosen by whether theme styling is enabled. With styling,
 * EditTextHintHelper attaches and handles stroke colours and hint layout. Without it, attributes
 * are read here to move a coloured hint into the plain hint, and very old releases get a custom
 * cursor. Long-press text-selection action mode can also be turned off.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.widget.TextView;

import com.heytap.nearx.theme.widget.EditTextHintHelper;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;

import java.lang.reflect.Field;

public class NearEditText extends Theme1EditText {
	/**
	 * Field initializers run after the superclass constructor, so setEnabled calls made during
	 * construction see null.
	 */
	private EditTextHintHelper styleHelper = new EditTextHintHelper();

	public NearEditText(Context context) {
		super(context);

		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled()) {
			styleHelper.attach(this, context, null, 0);
		} else {
			initAttributes(context, null, 0);
		}
	}

	public NearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled()) {
			styleHelper.attach(this, context, attrs, 0);
		} else {
			initAttributes(context, attrs, 0);
		}
	}

	public NearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled()) {
			styleHelper.attach(this, context, attrs, defStyleAttr);
		} else {
			initAttributes(context, attrs, defStyleAttr);
		}
	}

	/**
	 * set control stroke color
	 */
	public void setFocusedStrokeColor(int color) {
		// Has no effect unless theme styling is enabled.
		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled()) {
			styleHelper.setFocusedStrokeColor(color);
		}
	}

	/**
	 * set control error status stroke color
	 */
	public void setErrorStatus() {
		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled()) {
			styleHelper.resetStrokeColor();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Guards against the superclass constructor calling setEnabled before the helper exists.
		if (styleHelper != null) {
			styleHelper.updateDisabledStroke(enabled);
		}
	}

	@Override
	public void setHintEnabled(boolean enabled) {
		super.setHintEnabled(enabled);
		if (com.heytap.nearx.core.theme.ThemeConfig.isThemeStyleEnabled() && enabled) {
			styleHelper.refreshHintLayout();
		}
	}

	private boolean actionModeEnabled = true;
	/**
	 *long-click control will open textSelectHandle action mode view.
	 * you can set true,false to open or disable it.
	 * @param enable true/false
	 */
	public void setActionModeEnable(Boolean enable) {
		// A null Boolean throws on unboxing.
		this.actionModeEnabled = enable;
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback originActionModeCallback) {
		// Returning null means no selection action mode is shown.
		if (actionModeEnabled) {
			return super.startActionMode(originActionModeCallback);
		} else {
			return null;
		}
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray a = context.obtainStyledAttributes(attrs, com.brivozo.R.styleable.Theme1EditText, defStyleAttr, 0);
		// Only when a hint colour is set, coloured hints are on and the top hint is off: apply the
		// colour, move the hint text into the plain hint, and clear the top hint.
		if(a.hasValue(com.brivozo.R.styleable.Theme1EditText_hintcolor)){
			boolean hintColorEnabled = a.getBoolean(com.brivozo.R.styleable.Theme1EditText_colorHintEnabled,false);
			boolean hintEnabled = a.getBoolean(com.brivozo.R.styleable.Theme1EditText_enableTopHint,true);
			if(hintColorEnabled&&!hintEnabled){
				setHintTextColor(a.getColorStateList(com.brivozo.R.styleable.Theme1EditText_hintcolor));
				setHint(getUiAndHintUtil().getHint());
				setTopHint("");
			}
		}
		a.recycle();

		// 修改光标样式
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			// On API 20 and below, sets TextView's private cursor resource by reflection; any
			// failure is ignored, leaving the default cursor.
			try {
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				f.setAccessible(true);
				f.set(this, com.brivozo.R.drawable.cursor_default_4_4);
			} catch (Exception ignored) {
			}
		}
	}
}
