/*
 * Footer for the pull list that shows either a loading spinner with text or a plain hint. setState
 * switches among gap, error, closed and loading display using the constants below, and setClick
 * lets the hint text itself take taps. The gap hint comes from hintShown, which defaults to a
 * string resource and can be replaced.
 */
package com.qq.reader.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;

public class XListViewFooter extends FrameLayout
{
	/**
	 * Starts at 0, which setState treats as loading, but no view changes until setState is first
	 * called.
	 */
	public int state = 0;

	protected RelativeLayout root;

	public void setState(int state)
	{
		if (state == STATE_GAP_ITEM)
		{
			progressBar.setVisibility(View.GONE);
			// Reads hintShown at call time, so setHintShownString only shows after the next
			// setState.
			hintText.setText(hintShown);
			hintText.setVisibility(View.VISIBLE);
		}
		else if (state == STATE_ERROR_DATA)
		{
			progressBar.setVisibility(View.GONE);
			hintText.setText(R.string.xlistview_footer_hint_errordata);
			hintText.setVisibility(View.VISIBLE);
		}
		else if (state == STATE_CLOSE)
		{
			progressBar.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
		}
		else
		{
			// Any value other than 3, 4 or 5, including 0, shows the loading text with the
			// spinner.
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
			progressBar.setVisibility(View.VISIBLE);
		}
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public final static int STATE_GAP_ITEM = 3;
	public final static int STATE_ERROR_DATA = 4;
	public final static int STATE_CLOSE = 5;

	protected View divider;
	protected Context context;
	protected View content;
	protected View progressBar;
	protected TextView hintText;

	private String hintShown;

	public XListViewFooter(Context context)
	{
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public void setBottomMargin(int height)
	{
	}

	protected void init(Context context)
	{
		this.context = context;
		this.root = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		this.addView(this.root);
		content = this.root.findViewById(R.id.xlistview_footer_content);
		progressBar = this.root.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) this.root.findViewById(R.id.xlistview_footer_hint_textview);
		divider = this.findViewById(R.id.xlistview_footer_divider);
		hintShown = this.getResources().getString(R.string.xlistview_footer_hint_nonedata);
	}

	public void setHintShownString(String hint)
	{
		hintShown = hint;
	}

	public void setHintTextColor(int color)
	{
		hintText.setTextColor(color);
	}

	public int getBottomMargin()
	{
		// Assumes content sits in a LinearLayout in the inflated layout; another parent type makes
		// this cast throw.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setClick(OnClickListener listener)
	{
		hintText.setOnClickListener(listener);
	}
}
