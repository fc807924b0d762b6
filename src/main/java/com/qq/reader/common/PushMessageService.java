/*
 * Each of the three callback overloads first runs the superclass handler for the received message
 * and then writes the message's toString to the debug log under the oppo_push tag. The overloads
 * differ only in their message type and in the context they pass up.
 */
package com.qq.reader.common;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.b;
import com.coloros.mcssdk.e.d;

/**
 * Receives OPPO push callbacks and logs them after the default handling.
 */
public class PushMessageService extends PushService {

    @Override
    public void a(Context context, b message) {
        super.a(context, message);
        android.util.Log.d("oppo_push",message.toString());
    }

    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 message) {
        super.a(context, message);
        message.a();
        android.util.Log.d("oppo_push",message.toString());
    }

    @Override
    public void a(Context context, d message) {
        // Unlike the other two overloads, this one hands the superclass the application context
        // rather than the context it received.
        super.a(context.getApplicationContext(), message);
        message.a();
        android.util.Log.d("oppo_push",message.toString());
    }
}
