/*
 * Measures reading time with two main-looper messages. Message 0 fires every tickDelay and hands
 * the callback the uptime elapsed since the previous tick; message 1 fires after pauseDelay with
 * no page progress and pauses ticking. For a ReaderPageActivity, page progress from its switcher
 * either restarts timing after such a pause or postpones the pause. pauseTiming and resumeTiming
 * set stopped around stopping and starting, while release only marks destroyed, and the next tick
 * then calls finishTracking.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.qq.reader.activity.ReaderPageActivity;
import com.tencent.mars.xlog.Log;

public class ReadTimeCalculator {
	int tickDelay = 3 * 60 * 1000; // 3 minutes
	int pauseDelay = 3 * 60 * 1000; //3 minutes
	private Activity activity;
	private ReadTimeCallback callback;
	/**
	 * Start of the interval the next tick reports. It is reset on every tick and by
	 * startCalculate, so time spent stopped or paused is not counted.
	 */
	long lastReadingTime = SystemClock.uptimeMillis();
	volatile boolean stopped = false;
	volatile boolean destroyed = false;
	volatile boolean onePagePaused = false;
	private ReaderPageSwither.PageStateListener pageChangeListener;
	private String logTag =  this.toString();
	
	public ReadTimeCalculator(Activity activity, ReadTimeCallback callback) {
		this.activity = activity;
		this.callback = callback;
		if (this.activity instanceof ReaderPageActivity) {
			pageChangeListener = new ReaderPageSwither.PageStateListener() {
				@Override
				public void onPageSelected(int index) {
				}
				@Override
				public void onPageProgress(double fingerProgress) {
					if (onePagePaused) {
						Log.e(logTag, "ONE_PAGE_PAUSE_CANCEL");
						onePagePaused = false;
						startCalculate();
					} else {
						scheduleMessage(1, pauseDelay);
					}
				}
				@Override
				public void onPageFlip(boolean forward) {
				}
				@Override
				public void onPageLabel(String chapter) {
				}
			};
			((ReaderPageActivity)this.activity).pageSwitcher.setPageChangeListener(pageChangeListener);
		}
		
	}
	
	public void triggerTickNow() {
		scheduleMessage(0, 0);
	}
	
	public void setTickDelay(int delay) {
		tickDelay = delay;
	}
	
	public void resumeTiming() {
		Log.e(logTag, "onStart");
		stopped = false;
		startCalculate();
	}

	public void pauseTiming() {
		Log.e(logTag, "onStop");
		stopped = true;
		stopCalculate();
	}

	public void release() {
		Log.d(logTag, "onDestroy");
		destroyed = true;
	}

	public void finishTracking() {
		Log.d(logTag, "finish");
		try {
			if (null != activity && activity instanceof ReaderPageActivity && !activity.isFinishing()) {
				((ReaderPageActivity)activity).pageSwitcher.removePageChangeListener(pageChangeListener);
			}
		} catch (Exception e) {

		}
		callback = null;
		handler = null;
		activity = null;
	}

	// what 0: report the read time; what 1: pause after staying too long on one page
	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				long readTime;
				long now = SystemClock.uptimeMillis();
				// Example: lastReadingTime 1000 and now 181000 give 180000 ms.
				readTime = now - lastReadingTime;
				Log.d(logTag, "now:" + now);
				Log.d(logTag, "lastReadingTime:" + lastReadingTime);
				Log.d(logTag, "readTime:" + readTime);
				lastReadingTime = now;
				if (callback != null) {
					callback.onReadTime(readTime);
				}
				// Ticking continues only while the calculator is neither stopped nor paused on one
				// page.
				if (!onePagePaused && !stopped) {
					scheduleMessage(0, tickDelay);
				}
				if (destroyed) {
					finishTracking();
				}
				break;
			case 1:
				Log.e(logTag, "ONE_PAGE_PAUSE_NOW");
				onePagePaused = true;
				stopCalculate();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Refuses to start while stopped or paused on one page. Otherwise it restarts the interval and
	 * arms both the tick and the pause timer.
	 */
	public void startCalculate() {
		if (stopped || onePagePaused) {
			Log.e(logTag, "startCalculate fail");
			return;
		} else {
			Log.e(logTag, "startCalculate success");
			lastReadingTime = SystemClock.uptimeMillis();
			scheduleMessage(0, tickDelay);
			scheduleMessage(1, pauseDelay);
		}
	}

	/**
	 * Cancels the pause timer and, unless both stopped and paused, posts an immediate tick so the
	 * time read so far is reported.
	 */
	private void stopCalculate() {
		Log.d(logTag, "stopCalculate");
		if (handler != null) {
			handler.removeMessages(1);
			if (stopped && onePagePaused) {
				handler.removeMessages(0);
			} else {
				scheduleMessage(0, 0);
			}
		}
	}

	/**
	 * Removing before sending keeps at most one pending message of each kind. Once finishTracking
	 * has set the handler to null, this does nothing.
	 */
	private void scheduleMessage(int message, long delay) {
		Log.d(logTag, "removeAndSendMessageDelay " + message + " delay " + delay);
		if (handler != null) {
			handler.removeMessages(message);
			handler.sendEmptyMessageDelayed(message, delay);
		}
	}

	public static interface ReadTimeCallback {
		void onReadTime(long readTime);
	}
}
