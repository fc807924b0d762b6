/*
 * Listens for a login broadcast and turns its JSON payload into a UserEntity handed to
 * AccountAgent.sendSingleReqMessage; a broadcast without the payload is reported as a cancellation
 * instead.
 */
package com.heytap.opnearmesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.aidl.UserEntity;

public class OPAccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored, so this literal must match the sender's action exactly.
        if ("com.onplus.account.oplus.login.broadcast".equals(action)) {
            handleLoginBroadcast(context, intent);
        }
    }

    private void handleLoginBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String extra_user_entity = intent.getStringExtra("extra_user_entity");
            // A missing or empty extra sends the fixed cancel entity, so the request still
            // receives a result.
            if (!TextUtils.isEmpty(extra_user_entity)) {
                // If parsing yields null nothing is sent; any exception from parsing or sending is
                // swallowed so the receiver does not crash.
                UserEntity userEntity = UserEntity.fromGson(extra_user_entity);
                if (userEntity != null) {
                    AccountAgent.sendSingleReqMessage(userEntity);
                }
            } else {
                sendCanceledMessage();
            }
        } catch (Exception ignored) {
        }
    }

    private void sendCanceledMessage() {
        // The cancel result uses code 30001004, a text message and two empty string fields.
        UserEntity userEntity = new UserEntity(30001004, "Already canceled!", "", "");
        AccountAgent.sendSingleReqMessage(userEntity);
    }
}
