package com.qq.reader.audiobook.player.receiver.base;

import android.content.BroadcastReceiver;
import android.content.Context;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A receiver of the app's own broadcasts (LocalBroadcastManager), for the actions its
 * createIntentFilter names.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    protected abstract IntentFilter createIntentFilter();

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, createIntentFilter());
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
