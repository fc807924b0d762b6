/*
 * Reports verification outcomes back to a client process over an Android Messenger. Each of the
 * three failure helpers reuses or creates a UCVerifyResultEntity. It marks the entity unsuccessful
 * with an empty ticket number and a failure, cancel or token-invalid error code, then passes it to
 * sendThirdCallbackMsg. That method wraps the entity in a Bundle under
 * KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT and sends it as message 870010.
 */
package com.oppo.usercenter.sdk;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.oppo.usercenter.sdk.utils.UCLogUtil;

public class UCVerifyResultHelper {

    public static void sendThirdCallbackFailedMsg(String resultMessage, UCVerifyResultEntity entity, Messenger thirdClientMessenger) {
        // A passed-in entity is changed in place, so its other fields travel with the error.
        if (entity == null) {
            entity = new UCVerifyResultEntity();
        }
        entity.resultMessage = resultMessage;
        entity.isSuccess = false;
        entity.ticketNo = "";
        entity.errorCode = "VERIFY_RESULT_CODE_FAILED";
        sendThirdCallbackMsg(entity, thirdClientMessenger);
    }

    public static void sendThirdCallbackCancelMsg(String resultMessage, UCVerifyResultEntity entity, Messenger thirdClientMessenger) {
        if (entity == null) {
            entity = new UCVerifyResultEntity();
        }
        entity.resultMessage = resultMessage;
        entity.isSuccess = false;
        entity.ticketNo = "";
        entity.errorCode = "VERIFY_RESULT_CODE_CANCEL";
        sendThirdCallbackMsg(entity, thirdClientMessenger);
    }

    public static void sendThirdCallbackTokenInvalidMsg(String resultMessage, UCVerifyResultEntity entity, Messenger thirdClientMessenger) {
        if (entity == null) {
            entity = new UCVerifyResultEntity();
        }
        entity.resultMessage = resultMessage;
        entity.isSuccess = false;
        entity.ticketNo = "";
        entity.errorCode = "VERIFY_RESULT_CODE_TOKEN_INVALID";
        sendThirdCallbackMsg(entity, thirdClientMessenger);
    }

    public static void sendThirdCallbackMsg(UCVerifyResultEntity entity, Messenger thirdClientMessenger) {
        // The entity must be non-null, because toString runs before the messenger check; the
        // result is therefore logged even when nothing is sent.
        UCLogUtil.i("sendThirdCallbackMsg result = " + entity.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT", entity);
        // With a null messenger the result is only logged.
        if (thirdClientMessenger != null) {
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 870010;
            try {
                thirdClientMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
