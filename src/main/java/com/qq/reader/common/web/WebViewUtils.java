/*
 * Helpers for web pages that open a pack purchase dialog, optionally behind a login check, and
 * that record statistics parameters a page returns. Every purchase path ends in showBuyPackDialog.
 * It keeps one static MonthlyDialog, points it at the pack page and shows it. Closing the dialog
 * goes through onDialogClosed, which drops the dialog and calls the PayCallback only when the
 * dialog reports a successful payment.
 */
package com.qq.reader.common.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.pay.PayCallback;
import com.qq.reader.view.web.MonthlyDialog;
import com.qq.reader.web.ImageSaver;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.activity.ReaderBaseActivity;

/**
 * Every member is static, so the single dialog field below is shared by all callers and
 * activities.
 */
public class WebViewUtils {

    /**
     * Set by showBuyPackDialog and cleared by onDialogClosed or when its activity is finishing;
     * null means the next call builds a new dialog.
     */
    private static MonthlyDialog buyDialog;

    /**
     * 从json数据中获取packid,然后弹出购买对话框
     */
    public static void buyPackFromJson(String data, final Activity activity,
                                       final PayCallback callback) {
        if (TextUtils.isEmpty(data)){
            return;
        }
        try {
            final JSONObject dataJson = new JSONObject(data);
            // optString returns an empty string for a missing key, so Integer.valueOf throws
            // NumberFormatException. The catch below swallows it and no dialog appears, as it also
            // does for malformed JSON.
            int packid = Integer.valueOf(dataJson.optString("packageid"));
            showBuyPackDialog(packid, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出购买对话框购买，购买后取消对话框
     */
    public static void showBuyPackDialog(final int packid, final Activity activity,
                                         final PayCallback callback) {
        // Relative page path carrying the pack id, e.g. packid 12 gives buyPack.html?pid=12.
        String buyUrl = "buyPack.html?pid=" + packid;
        // A dialog whose activity is finishing is dismissed and dropped, so a new one is built on
        // the given activity. A dialog whose activity is null or still alive is reused, and keeps
        // the close listener, and so the callback, set when it was created.
        if (buyDialog != null) {
            if (buyDialog.getActivity() != null) {
                if (buyDialog.getActivity().isFinishing()) {
                    if (buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }
                    buyDialog = null;
                }
            }
        }
        if (buyDialog == null) {
            buyDialog = new MonthlyDialog(activity);
            buyDialog.setCloseListener((url, isPayMonthlySuccessed) -> {
                WebViewUtils.onDialogClosed(callback, url, isPayMonthlySuccessed);
            });
        }
        buyDialog.loadUrl(buyUrl);
        buyDialog.show();
    }

    private static void onDialogClosed(PayCallback callback, String url, boolean isPayMonthlySuccessed) {
        try {
            Log.d("readerpage", "OnDialogClose " + url);
            // Clearing the static field makes the next showBuyPackDialog build a new dialog. Any
            // exception here, including one from a null dialog, is logged and the success callback
            // is skipped.
            buyDialog.dismiss();
            buyDialog = null;
            if (isPayMonthlySuccessed && callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.printErrStackTrace("WebViewUtils", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * When the user is logged in, this shows the dialog at once and returns null. Otherwise it
     * starts login on the activity, which must be a ReaderBaseActivity or the cast throws, and
     * returns a LoginTask to the caller; the pack dialog is not shown on this path.
     */
    public static LoginTask buyPackWithLogin(final int packid, final Activity activity,
                                             final PayCallback callback) {
        boolean isLogin = LoginManager.Companion.isLogin();
        if (!isLogin) {
            final LoginTask loginTask = new LoginTask(){
                @Override
                public void doTask(int taskId) {
                    // Only task id 1 acts: it runs a protocol task and reports success once that
                    // task finishes.
                    switch(taskId){
                        case 1:{
                            ReaderProtocolTask2 task= new ReaderProtocolTask2();
                            task.setCallback(new ReaderProtocolTask2.ProtocolTaskCallback() {
                                @Override
                                public void onTaskStart() {

                                }
                                @Override
                                public void onTaskFinished(int result, boolean downloadMusic) {
                                    // The finish callback may arrive off the main thread, so the
                                    // PayCallback is posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success is reported only while LoginManager holds a
                                            // login-user callback; otherwise the result is
                                            // dropped.
                                            if (LoginManager.Companion.getGetLoginUserCallback() == null) {
                                                return;
                                            }
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                        }
                                    });
                                }
                            });
                            task.execute();
                            break;
                        }
                    }
                }
            };

            ((ReaderBaseActivity) activity).startLogin();
            return loginTask;
        } else {
            showBuyPackDialog(packid, activity, callback);
        }
        return null;
    }

    /**
     * 上报统计参数
     */
    public static void reportStatParams(String activityName, String returnValue){
        // Parses the page's return value and installs a ChannelSource built from the activity name
        // and the stat_params string, which is empty when the key is absent. Empty input or bad
        // JSON leaves the provider unchanged.
        if (ImageSaver.isNullOrEmpty(returnValue)) {
            return;
        }
        try {
            JSONObject retJson = new JSONObject(returnValue);
            String ext = retJson.optString("stat_params");
            ChannelSource source = new ChannelSource(activityName, ext);
            ChannelConfig.setProvider(source);
        } catch (JSONException e) {
            com.tencent.mars.xlog.Log.e("WebUtils", "parseDataAndStat");
            e.printStackTrace();
        }
    }
}
