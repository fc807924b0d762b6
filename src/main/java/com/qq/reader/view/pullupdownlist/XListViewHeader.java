/*
 * Pull-to-refresh header whose visible part grows with setVisiableHeight: the container starts at
 * height 0 and sits at the bottom, so more of it shows as the height rises. setState moves between
 * normal, ready and refreshing. While refreshing it swaps the arrow for the progress view, and
 * between normal and ready it flips the arrow with 180 ms rotations.
 */
package com.qq.reader.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.widget.CooperateLoadingView;

public class XListViewHeader extends LinearLayout
{

	public XListViewHeader(Context context)
	{
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private final int rotationDegrees = 180;
	private LinearLayout container;
	private ImageView arrow;

	private TextView hintText;
	private CooperateLoadingView progress;
	private Animation rotateUp;
	private Animation rotateDown;

	private void init(Context context)
	{
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progress = (CooperateLoadingView) findViewById(R.id.xlistview_header_progressbar);
		// Both rotations turn around the arrow's centre; fillAfter keeps the end angle, so after
		// rotateUp the arrow stays flipped until rotateDown or clearAnimation.
		rotateUp = new RotateAnimation(0.0f, -1 * rotationDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(180);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-1 * rotationDegrees, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(180);
		rotateDown.setFillAfter(true);
	}

	private int state = STATE_NORMAL;

	public void setState(int newState)
	{
		// Repeated calls with the same state do nothing, so animations are not restarted while a
		// drag keeps reporting one state.
		if (newState == state)
			return;
		if (newState == STATE_REFRESHING)
		{
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
		}
		else
		{
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		}

		switch (newState)
		{
		case STATE_NORMAL:
			if (state == STATE_READY)
			{
				arrow.startAnimation(rotateDown);
			}
			// Leaving refreshing clears any leftover rotation so the arrow shows at its resting
			// angle.
			if (state == STATE_REFRESHING)
			{
				arrow.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY)
			{
				arrow.clearAnimation();
				arrow.startAnimation(rotateUp);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		state = newState;
	}

	public void setVisiableHeight(int height)
	{
		// Negative heights are clamped to 0, which hides the header.
		if (height < 0)
		{
			height = 0;
		}

		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight()
	{
		// Reads the laid-out height, which lags behind setVisiableHeight until the next layout
		// pass.
		return container.getHeight();
	}

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
}
