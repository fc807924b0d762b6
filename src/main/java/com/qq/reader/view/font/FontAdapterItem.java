/*
 * A list row that shows a text label and a choice image. setChoice swaps the image's background
 * between a checked drawable and an unchecked one.
 */
package com.qq.reader.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;

public class FontAdapterItem extends RelativeLayout {
	TextView textView;

	ImageView choiceView = null;

	public FontAdapterItem(Context context) {
		super(context);
	}

	public FontAdapterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null text leaves the label's current text unchanged.
	 */
	public void setText(String text) {
		if (text != null) {
			textView.setText(text);
		}
	}

	public void setChoice(boolean choice) {
		if (choice) {
			choiceView.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			choiceView.setBackgroundResource(R.drawable.sort_list_add_button);
		}
	}
}
