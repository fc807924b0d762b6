// Stand-in for the push (MCS) SDK's MCSManager, not served by any registry: the members the tree calls.
// The acknowledgements of a shown message (cleared or read) go to the push server in the real SDK; that
// server can't be had, so they are logged.
package com.nearme.mcs;

import android.content.Context;
import android.util.Log;

import com.nearme.mcs.entity.MessageEntity;

public class MCSManager {
    private static final MCSManager INSTANCE = new MCSManager();

    private MCSManager() {
    }

    public static MCSManager getInstance() {
        return INSTANCE;
    }

    public void clearMsgACK(Context context, MessageEntity message) {
        Log.i("MCSManager", "cleared " + (message == null ? null : message.getGlobalId()));
    }

    public void readMsgACK(Context context, MessageEntity message) {
        Log.i("MCSManager", "read " + (message == null ? null : message.getGlobalId()));
    }
}
