/*
 * One row of the linear menu. bindViews looks up the child views by id and must run before any
 * setter, since each setter uses those fields. The row shows a title, an optional new marker, an
 * optional divider and a right-side container that callers can fill through getRightLayout.
 */
package com.qq.reader.view.linearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.databinding.ResourceIds;

public class LinearBaseMenuItemView extends RelativeLayout {

	private TextView nameView;

	private ImageView newView;

	private View divider;

	private LinearLayout rightLayout;

	private Drawable cloudIcon;

	public LinearBaseMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews() {
		divider = findViewById(ResourceIds.id.divider_line);
		nameView = (TextView) findViewById(ResourceIds.id.linear_menu_name);
		newView = (ImageView) findViewById(ResourceIds.id.linear_menu_new);
		rightLayout = (LinearLayout) findViewById(ResourceIds.id.linear_menu_right);
	}

	/**
	 * name must not be null, because contains is called on it. Both branches leave the title with
	 * no compound drawables, and a title containing the cloud menu text also loads cloudIcon.
	 */
	public void setText(String name) {
		nameView.setText(name);

		if (name.contains(getResources().getString(ResourceIds.string.text_menu_cloud))) {
			cloudIcon = getResources().getDrawable(ResourceIds.drawable.profile_cloudshelf_icon);
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
		} else {
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	public void setTextColor(int color) {
		nameView.setTextColor(color);
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public void setNewShow(boolean show) {
		newView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showDivider() {
		// findViewById returns null when the layout has no divider, and the check keeps such rows
		// from failing here.
		if (divider != null) {
			divider.setVisibility(View.VISIBLE);
		}
	}

}
