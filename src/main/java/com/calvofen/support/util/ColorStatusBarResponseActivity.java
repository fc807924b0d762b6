/*
 * Listens for a status bar click broadcast only while the activity is in the foreground, and
 * passes each one to an overridable hook. The receiver is created and registered in onResume and
 * unregistered in onPause, so every resume gets a new receiver and the two calls must stay paired.
 */
package com.calvofen.support.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Activity that calls onStatusBarClicked when the "com.calvofen.clicktop" broadcast arrives while it
 * is resumed.
 */
public class ColorStatusBarResponseActivity extends  Activity {
	
	private final String logTag = "ColorStatusBarResponseActivity";
	private BroadcastReceiver statusBarReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		// Registration follows super.onResume, so broadcasts are handled only once the activity
		// has resumed.
		registerStatusBarReceiver();
	}

	/**
	 * Registers a receiver for the status bar click broadcast.
	 */
	private void registerStatusBarReceiver() {
		statusBarReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ColorLog.i(logTag, "The broadcast receiever was registered successfully and receives the broadcast");
				// This runs on the main thread, because registerReceiver is called without a
				// handler.
				onStatusBarClicked();
				ColorLog.i(logTag, "onStatusBarClicked is called at time :"+System.currentTimeMillis());
			}
		};
                       IntentFilter intentFilter = new IntentFilter();
                       intentFilter.addAction("com.calvofen.clicktop");
                       registerReceiver(statusBarReceiver,intentFilter);
	}

	/**
	 * Empty by default; subclasses override it to respond to the click.
	 */
	public void onStatusBarClicked() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver created in the most recent onResume; without this pairing, a
		// registered receiver would outlive the activity's foreground period.
		unregisterReceiver(statusBarReceiver);
	}

}
