// Stand-in for the push (MCS) SDK's MCSMessageReceiver, not served by any registry: the receiver of the
// broadcast that com.nearme.mcs.service.RemoteService sends for each pushed message (the message under
// the extra "messageEntity"); it hands the message to the app's onReceiveMessage.
package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;

public abstract class MCSMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        MessageEntity message = intent.getParcelableExtra("messageEntity");
        onReceiveMessage(context, message);
    }

    protected abstract void onReceiveMessage(Context context, MessageEntity message);
}
