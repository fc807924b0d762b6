/*
 * Relays system broadcasts for screen off, user unlock, charger plug and unplug, and battery
 * changes to one listener. setListener stores the listener and then unregisters and re-registers a
 * single receiver on the stored context, so the receiver is registered only while a non-null
 * listener is set. Errors from registering, unregistering or the listener are printed and
 * swallowed.
 */
package com.valbelix.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {

    public interface Listener {

        /*屏幕关闭*/
        void onScreenOff();

        void onUserPresent();

        void onPowerConnected();

        void onPowerDisconnected();

        /**
         * Gets the whole broadcast intent, so the listener reads battery details from its extras
         * itself.
         */
        void onBatteryChanged(Intent intent);

    }

    private Context context;
    private StateReceiver receiver;
    private Listener listener;
    /**
     * True only after registerContext succeeded, so setListener unregisters only a receiver that
     * was actually registered.
     */
    private boolean registered;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new StateReceiver();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // Each call replaces the previous registration; setting a null listener unregisters the
        // receiver.
        if (registered) {
            try {
                this.context.unregisterReceiver(receiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering threw, so the next call does not try again.
            registered = false;
        }
        if (listener != null) {
            registerReceiver();
        }
    }

    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Battery changes are a sticky broadcast, so the listener usually gets the current
            // battery state right after registration.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            this.context.registerReceiver(receiver, filter);
            // Left false if registration threw, so a later setListener will not unregister.
            registered = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class StateReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A throwing listener is caught here, so the exception never leaves onReceive.
            try {
                lastAction = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    listener.onUserPresent();
                } else if (Intent.ACTION_POWER_CONNECTED.equals(lastAction)) {
                    listener.onPowerConnected();
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(lastAction)) {
                    listener.onPowerDisconnected();
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(lastAction)) {
                    listener.onBatteryChanged(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

}
