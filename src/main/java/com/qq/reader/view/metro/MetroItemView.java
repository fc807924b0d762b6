/*
 * A grid cell holding a name text and a selection icon; its tag stores the item's absolute index,
 * which MetroItemAdapter reads on click.
 */
package com.qq.reader.view.metro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;

public class MetroItemView extends RelativeLayout {
	TextView categoryName;
	ImageView selectedIcon;

	public MetroItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run once after inflation and before any setter, since the setters use these child
	 * views.
	 */
	public void bindViews() {
		categoryName = (TextView)findViewById(R.id.category_name);
		selectedIcon = (ImageView)findViewById(R.id.category_selected);

	}

	public void setPosition(int position){
		setTag(new Integer(position));
	}

	public void setDisplayName(String name) {
		categoryName.setText(name);
	}

	public void setTextViewBackground(Drawable d){
		categoryName.setBackgroundDrawable(d);
	}

	public void setTextViewBackgroundRes(int resid) {
		categoryName.setBackgroundResource(resid);
	}

	/**
	 * INVISIBLE hides the icon but keeps its space, so the name does not shift.
	 */
	public void setSelected(boolean selected) {
		if(selected) {
			selectedIcon.setVisibility(View.VISIBLE);
		}
		else {
			selectedIcon.setVisibility(View.INVISIBLE);
		}		
	}
}
