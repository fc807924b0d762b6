/*
 * Listens for broadcasts and, only when the action equals SauConstants.UNBIND_ACTION, logs it and
 * posts empty message 1002 to the handler of the UpdateManager given at construction; any other
 * action is ignored.
 */
package com.heytap.sauaar.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.sauaar.util.Logger2;
import com.heytap.sauaar.util.SauConstants;

final class UnbindReceiver extends BroadcastReceiver {
    final UpdateManager serviceHolder;

    UnbindReceiver(UpdateManager connector) {
        this.serviceHolder = connector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (SauConstants.UNBIND_ACTION.equals(intent.getAction())) {
            Logger2.debug("SauUpdateAgent", "will unbind service");
            serviceHolder.handler.sendEmptyMessage(1002);
        }
    }
}
