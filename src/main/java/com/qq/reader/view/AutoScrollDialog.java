/*
 * Shows a small control panel for automatic page scrolling that passes speed, mode and stop taps
 * to an AutoScrollCallback and reports when the panel is cancelled. The constructor builds the
 * dialog and wires its buttons, and setListener and setHandler supply the callback and handler.
 * showAt then fills in the current speed and mode and opens the panel. Cancelling and switching
 * mode re-post message 1244 to a weakly held handler with a long delay, and the sendPending flag
 * decides whether a cancel does so.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.readengine.ReaderResources.IdRes2;
import com.qq.reader.readengine.ReaderResources.LayoutRes2;
import com.qq.reader.readengine.ReaderResources.StringRes2;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

public class AutoScrollDialog extends BaseDialog
{
	/**
	 * Implemented by the reader; adjustSpeed returns the speed after one step, so the panel can
	 * redraw the number and the limits of its buttons from that value.
	 */
	public interface AutoScrollCallback
	{
		public abstract void onCancelled();

		public abstract float adjustSpeed(boolean isIncrement);

		public abstract void onModeChanged(int autoscrollMode);

		public abstract void onStop(boolean manual);
	}

	private TextView speedNumView, modeButton, stopButton,reduceSpeedView, addSpeedView;
	private AutoScrollCallback listener;
	Context context;
	/**
	 * Only 1 and 2 are acted on; the mode button flips between them, and any other value leaves it
	 * unchanged.
	 */
	private int scrollMode = 0;
	/**
	 * Held weakly so the dialog does not keep the handler alive; every use checks for null before
	 * posting.
	 */
	private WeakReference<Handler> handlerRef;
	
	/**
	 * Cleared by dismissDialog and set back to true at the end of each cancel, it decides whether
	 * the cancel handler re-posts message 1244.
	 */
	private boolean sendPending=true;
	
	public AutoScrollDialog(Activity ctx, boolean isLightTheme)
	{
		context = ctx;
		// The buttons are looked up and wired only when no dialog exists yet; the speed label and
		// its tap-to-close area below are set up on every construction.
		if (mDialog == null)
		{
			initDialog(ctx, null, LayoutRes2.autoscrolldialog, true, false, true);

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Posting needs both the flag and a handler that is still alive; removing
					// before sending keeps a single pending copy instead of stacking them.
					if (sendPending&&handlerRef!=null)
					{
						Handler handler = handlerRef.get();
						if (handler != null)
						{
							// re-post message 1244 with a 30 minute delay
							handler.removeMessages(
									1244);
							handler.sendEmptyMessageDelayed(
									1244,
									1800000L);
							Log.e("AUTO", "send msg");
						}
					}
					dismissDialog();
					if (listener != null)
					{
						listener.onCancelled();
					}
					// Restores the default so that the next cancel, such as from the back key,
					// posts again.
					sendPending = true;
				}
			});

			reduceSpeedView=(TextView) mDialog.findViewById(IdRes2.autoscroll_reduce_speed);
			addSpeedView=(TextView) mDialog.findViewById(IdRes2.autoscroll_add_speed);
			
			if (isLightTheme)
			{
				
				// The unbraced if covers only the wrapper layout; in the light theme the mode
				// button itself is hidden on every device.
				if(RomUtils.isOppo()||RomUtils.isVivo())
					(mDialog.findViewById(IdRes2.autoscroll_btn_mode_layout)).setVisibility(View.GONE);
				(mDialog.findViewById(IdRes2.autoscroll_btn_mode)).setVisibility(View.GONE);
			}
			else
			{
				if(RomUtils.isOppo()||RomUtils.isVivo())
					(mDialog.findViewById(IdRes2.autoscroll_btn_mode_layout)).setVisibility(View.VISIBLE);
				(mDialog.findViewById(IdRes2.autoscroll_btn_mode)).setVisibility(View.VISIBLE);
			}
			modeButton = (TextView) mDialog.findViewById(IdRes2.autoscroll_btn_mode);
			stopButton = (TextView) mDialog.findViewById(IdRes2.autoscroll_btn_stop);
			
			reduceSpeedView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					float speed;
					if (listener != null)
					{
						// The callback decides the new value; the label and the enabled state of
						// the buttons follow whatever it returns.
						speed = listener.adjustSpeed(false);
						updateSpeed(speed);
					}
				}
			});
			
			addSpeedView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					float speed;
					if (listener != null)
					{
						speed = listener.adjustSpeed(true);
						updateSpeed(speed);
					}
				}
			});
			
			modeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						// In both directions, switching closes the panel and restarts the delayed
						// message before the listener is told.
						if (scrollMode == 2)
						{
							scrollMode = 1;
							modeButton.setText(StringRes2.switch_to_overlay_mode);
							dismissDialog(); //切换模式后隐藏控制框
							if (handlerRef != null)
							{
								
								Handler handler = handlerRef.get();
								if (handler != null)
								{
									handler.removeMessages(
										1244);
									handler.sendEmptyMessageDelayed(
											1244,
											1800000L);
									Log.e("AUTO", "send msg");
								}
							}
							listener.onModeChanged(scrollMode);
						}
						else if (scrollMode == 1)
						{
							scrollMode = 2;
							modeButton.setText(StringRes2.switch_to_scroll_mode);
							dismissDialog(); //切换模式后隐藏控制框
							if (handlerRef != null)
							{
								
								Handler handler = handlerRef.get();
								if (handler != null)
								{
									handler.removeMessages(
										1244);
									handler.sendEmptyMessageDelayed(
											1244,
											1800000L);
									Log.e("AUTO", "send msg");
								}
							}
							listener.onModeChanged(scrollMode);
						}
					}
				}
			});
			stopButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismissDialog();
					if (listener != null)
					{
						listener.onStop(true);
					}
				}
			});
		}
		// Assigned outside the null check, so it must resolve in whatever dialog mDialog already
		// holds.
		speedNumView = (TextView) mDialog.findViewById(IdRes2.autoscroll_speed_num_tv);
		
		RelativeLayout speedNumLayout=(RelativeLayout)mDialog.findViewById(IdRes2.autoscroll_speed_num);
		speedNumLayout.setClickable(true);
		// Tapping the speed number area only closes the panel.
		speedNumLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog();
			}
		});
	}

	public void setListener(AutoScrollCallback l)
	{
		listener = l;
	}

	/**
	 * The speed is drawn before the mode is stored; for example, showAt(17, 1) shows 18, disables
	 * the increase button and labels the mode button for scroll mode.
	 */
	public void showAt(float speed, int mode)
	{
		updateSpeed(speed);
		scrollMode = mode;
		refreshView();
		mDialog.show();
	}

	private void updateSpeed(float speed)
	{
		synchronized (this)
		{
			// Both buttons are re-enabled first so that a limit reached earlier does not stay
			// stuck; at most one is turned off below.
			reduceSpeedView.setEnabled(true);
			addSpeedView.setEnabled(true);
			
			if (speed >= 17.0F)
			{
				addSpeedView.setEnabled(false);
			}
			else if (speed <= 0)
			{
				reduceSpeedView.setEnabled(false);
			}
			// The shown value is one above the internal speed and rounded, e.g. 0 shows 1, and
			// 16.6 becomes 17.6, which shows as 18.
			speed+=1;
			speedNumView.setText(String.valueOf(Math.round(speed)));
		}
	}

	private boolean dismissDialog()
	{
		if (mDialog.isShowing())
		{
			
			// The flag is cleared even when the dialog was not showing, and the result is always
			// true.
			mDialog.cancel();
		}
		sendPending = false;
		return true;
	}

	private void refreshView()
	{
		stopButton.setClickable(true);
		switch (scrollMode)
		{
			case 1:
			{
				modeButton.setText(StringRes2.switch_to_scroll_mode);
				break;
			}
			case 2:
			{
				modeButton.setText(StringRes2.switch_to_overlay_mode);
				break;
			}
		}
	}

	public void setHandler(Handler handler)
	{
		// Replaces any earlier handler; passing null leaves the reference empty, so nothing is
		// posted.
		handlerRef = new WeakReference<Handler>(handler);
	}

	

}
