/*
 * Starts real-name verification for a logged-in user and reports failures back through a
 * UCWeakHandler. startOperateVerify first targets an activity in package com.oppo.usercenter; if
 * none resolves, it falls back to startOperateVerifyInSDK, which starts an activity inside the
 * calling app's own package. Both paths attach a UCVerifyRequestEntity carrying a Messenger that
 * wraps the handler, so the receiving side can message it. An empty token or a startActivity
 * exception becomes a failed UCVerifyResultEntity sent to that same handler.
 */
package com.oppo.usercenter.sdk.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.AppInfo;
import com.oppo.usercenter.sdk.UCSDKConfig;
import com.oppo.usercenter.sdk.UCVerifyRequestEntity;
import com.oppo.usercenter.sdk.UCVerifyResultEntity;
import com.oppo.usercenter.sdk.UCWeakHandler;
import com.oppo.usercenter.sdk.helper.AccountHelper;
import com.oppo.usercenter.sdk.utils.UCLogUtil;

import java.util.List;

public class UCAccountVerifyAgent {

    /**
     * 初始化SDK，已弃用的方法。
     * 
     * @param isDebug                    是否需要debug
     */
    @Deprecated
    public static void init(boolean isDebug) {
        // Logs a fixed library version string, then passes the debug flag to UCSDKConfig.
        UCLogUtil.i("lib version = 1.0_20180119");
        UCSDKConfig.init(isDebug);
    }

    /**
     * 发起实名认证操作
     *
     * @param context
     * @param userToken
     * @param appId
     * @param appKey
     * @param extra           game extra param
     * @param forceHandle     是否需要作强制处理
     * @param weakHandler
     */
    public static void startOperateVerify(Context context, String userToken,
                                          String appId, String appKey, String extra,
                                          boolean forceHandle,UCWeakHandler weakHandler) {
        if (TextUtils.isEmpty(userToken)) {
            // With no token nothing is started; the caller only receives the failure message.
            sendFailureResult(appId, appKey, weakHandler, "您还未登录，请先登录");
        } else {
            Intent intent = new Intent("oppo.usecenter.intent.action.safe.container");
            // Pinning the package means the intent resolves only if that app is installed and
            // handles this action.
            intent.setPackage("com.oppo.usercenter");
            if (canResolveIntent(context, intent)) {
                // App info is serialised to JSON for the receiving activity; note that this path
                // does not put the user token in the intent.
                AppInfo appInfo = AccountHelper.getAppInfo(context, "");
                UCVerifyRequestEntity verifyRequestEntity = new UCVerifyRequestEntity(
                        new Messenger(weakHandler), appId, appKey, extra, forceHandle);
                intent.putExtra("extra_action_appinfo_key",
                        AppInfo.toJson(appInfo));
                intent.putExtra("KEY_REQUEST_INTENT_EXTRA_VERIFY_REQUEST", verifyRequestEntity);
                // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
                // needed or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // The exception message, which may be null, is passed as the failure text.
                    sendFailureResult(appId, appKey, weakHandler, e.getMessage());
                }
            } else {
                // SDK 内实现
                startOperateVerifyInSDK(context, userToken, appId, appKey, extra, weakHandler);
            }
        }

    }

    /**
     * SDK内部自身实现的实名认证操作方法
     *
     * @param context
     * @param login_token_ext
     * @param weakHandler
     */
    public static void startOperateVerifyInSDK(Context context,
                                               String login_token_ext, String appId, String appKey,
                                               String extra,
                                               UCWeakHandler weakHandler) {

        if (TextUtils.isEmpty(login_token_ext)) {
            sendFailureResult(appId, appKey, weakHandler, "您还未登录，请先登录");
        } else {
            UCVerifyRequestEntity verifyRequestEntity = new UCVerifyRequestEntity(
                    new Messenger(weakHandler), appId, appKey, extra, false);
            Intent intent = new Intent(
                    "oppo.intent.action.usercenter.sdk.verify.web");
            // Restricts resolution to the host app, so its manifest must declare an activity for
            // this action.
            intent.setPackage(context.getPackageName());
            // Unlike the external path, this path hands the token to the activity directly.
            intent.putExtra(UCSafeVerificationConstant.INTENT_EXTRA_SAFE_USER_TOKEN, login_token_ext);
            intent.putExtra("KEY_REQUEST_INTENT_EXTRA_VERIFY_REQUEST", verifyRequestEntity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                sendFailureResult(appId, appKey, weakHandler, e.getMessage());
            }
        }
    }

    /**
     * 判断该intent是否可以启动Activity
     *
     * @param context
     * @param intent
     * @return
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY counts only activities with the default category, which is what
        // startActivity itself would resolve.
        return resolveinfoList.size() > 0;
    }


    /**
     * 发送验证结果
     *
     * @param appId
     * @param appKey
     * @param weakHandler
     * @param msg
     */
    private static void sendFailureResult(String appId, String appKey,UCWeakHandler weakHandler, String msg) {
        // The constructor takes appKey before appId, the reverse of this method's parameters; the
        // result code marks a failure.
        UCVerifyResultEntity entity = new UCVerifyResultEntity(appKey, appId, false, msg, "",
                "VERIFY_RESULT_CODE_FAILED");
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT",entity);
        Message message = Message.obtain();
        message.setData(bundle);
        // weakHandler must be non-null here, or this call throws.
        weakHandler.sendMessage(message);
    }
}
