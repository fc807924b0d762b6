/*
 * Sends pay and cancel-contract calls on to YWPayManager after shared preparation. It rejects a
 * call that comes less than 300 ms after the last accepted launch, checks the request, copies the
 * caller's fields into the YWDataRequest, and attaches a link callback. Through that callback the
 * manager shows the prompt and progress dialogs and delivers the final result. Every accepted or
 * rejected request is added to pendingRequests. A user cancel in the progress dialog cancels and
 * clears them all, while a finished payment removes only its own request. The public and callback
 * methods are synchronized on the single instance.
 */
package com.ixlefen.paylibraryunit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlefen.paylibrary.YWDataRequest;
import com.ixlefen.paylibrary.YWLinkCallback;
import com.ixlefen.paylibrary.YWPayManager;
import com.ixlefen.paylibrary.YWPayResponse;
import com.ixlefen.paylibrary.utils.YWLog;
import com.ixlefen.paylibrary.utils.YWViewUtil;
import com.ixlefen.paylibraryunit.dialog.PayDialogManager;
import com.ixlefen.paylibraryunit.view.YWBaseDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付调度类
 */
public class PayDispatcher {
    private static final String LOG_TAG = "b";

    private static PayDispatcher instance;

    /**
     * A copy-on-write list: the loop in handleUserCancel walks a snapshot, so calls it makes can
     * change the list without a ConcurrentModificationException.
     */
    private List<YWDataRequest> pendingRequests;

    /**
     * Milliseconds of the last launchPay2 that passed the tap check. Starting at 0 lets the first
     * call through.
     */
    private long lastLaunchTime = 0;

    private PayDispatcher() {
        pendingRequests = new CopyOnWriteArrayList<YWDataRequest>();
    }

    public static PayDispatcher getInstance() {
        // The instance is created at most once, under the class lock, and the lock is skipped once
        // it exists.
        if (instance == null) {
            synchronized (PayDispatcher.class) {
                if (instance == null) {
                    instance = new PayDispatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void launchPay2(final YWPayRequest request, final YWDataRequest dataRequest) {
        YWLog.d(LOG_TAG, "YWAndroidPay launchPay");
        // Added before the tap check, so a rejected request is also in the list when
        // handleUserCancel runs.
        pendingRequests.add(dataRequest);

        // 处理快速点击
        if (System.currentTimeMillis() - lastLaunchTime < 300) {
            Context context = dataRequest.getActivity().getApplicationContext();
            String message = YWViewUtil.getString(context, "ywpay_order_submit");
            YWPayManager.getInstance().handleResult(-4, message, dataRequest); // 发起支付太频繁
            return;
        }
        lastLaunchTime = System.currentTimeMillis();

        // 设置linkcallback
        dataRequest.setLinkCallback(createLinkCallback());
        // 处理支付请求
        if (!checkRequest(request, dataRequest))
            return;
        else
            fillRequest(request, dataRequest);
        YWPayManager.getInstance().launchPay(dataRequest);
    }

    public synchronized void cancelContract2(final YWPayRequest request, final YWDataRequest dataRequest) {
        YWLog.d(LOG_TAG, "YWAndroidPay cancelContract");
        // Same flow as launchPay2, ending in cancelContract instead of launchPay, except that only
        // launchPay2 sets lastLaunchTime: this checks it but leaves it as it was.
        pendingRequests.add(dataRequest);
        // 处理快速点击
        if (System.currentTimeMillis() - lastLaunchTime < 300) {
            Context context = dataRequest.getActivity().getApplicationContext();
            String message = YWViewUtil.getString(context, "ywpay_order_submit");
            YWPayManager.getInstance().handleResult(-4, message, dataRequest); // 发起支付太频繁
            return;
        }
        // 设置linkcallback
        dataRequest.setLinkCallback(createLinkCallback());
        // 处理支付请求
        if (!checkRequest(request, dataRequest))
            return;
        else
            fillRequest(request, dataRequest);
        YWPayManager.getInstance().cancelContract(dataRequest);
    }

    /**
     * Returns false after reporting -2 when the request is null, or when product type 2, 3 or 4
     * has gearId <= 0 or months <= 0; for example, type 3 with months 0 fails. days is not
     * checked, and other product types pass with no checks here.
     */
    private static boolean checkRequest(YWPayRequest request, YWDataRequest dataRequest) {
        String message = "";
        if (request == null) {
            message = YWViewUtil.getString(dataRequest.getActivity(), "ywpay_param_error_pay_request",
                    "pay request can not be null");
            YWPayManager.getInstance().handleResult(-2, message, dataRequest);
            return false;
        } else if ((request.productType == 2
                || request.productType == 3
                || request.productType == 4) && (request.gearId <= 0 || request.months <= 0)) {
            message = YWViewUtil.getString(dataRequest.getActivity(), "ywpay_param_error_for_less_equal_d",
                    "pay request can not be null");
            // Fills the message template with the field text and the limit 0.
            message = String.format(message, "for open month,gearId or months", 0);
            YWPayManager.getInstance().handleResult(-2, message, dataRequest);
            return false;
        }

        return true;
    }

    /**
     * userType is always 0. extendInfo gets version 1 and sdkChannel. For product types 2 to 4 it
     * also gets gearId, months and days, and ywAmount is taken from days, so days 31 gives
     * ywAmount 31 and request.ywAmount is not used.
     */
    private static YWDataRequest fillRequest(YWPayRequest request, YWDataRequest dataRequest) {
        dataRequest.setAppId(request.appId);
        dataRequest.setAreaId(request.areaId);
        dataRequest.setUserGuid(request.userGuid);
        dataRequest.setAccessToken(request.accessToken);
        dataRequest.setYwKey(request.ywkey);
        dataRequest.setOpenId(request.openId);
        dataRequest.setAmount(request.amount);
        dataRequest.setImei(request.imei);
        dataRequest.setSource(request.source);
        int productType = request.productType;
        dataRequest.setProductType(productType);
        dataRequest.setUserType(0);
        dataRequest.setDeviceType(request.deviceType);
        dataRequest.setAppVersion(request.appVersion);
        dataRequest.setContractType(request.contractType);

        JSONObject extendJson = new JSONObject();
        try {
            extendJson.put("version", 1);
            extendJson.put("sdkChannel", request.sdkSource);
            if ((productType == 2) || (productType == 3) || (productType == 4)) {
                // for month product
                extendJson.put("gearId", request.gearId);
                extendJson.put("months", request.months);
                extendJson.put("days", request.days);
                // yw_amount is set as total days
                dataRequest.setYwAmount(request.days);
            } else {
                // for other products
                dataRequest.setYwAmount(request.ywAmount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataRequest.setExtendInfo(extendJson.toString());

        // 设置折扣券json
        if (!TextUtils.isEmpty(request.couponsJson)) {
            dataRequest.setCouponsJson(request.couponsJson);
        }

        // 产品类型3、4需要签约
        if ((productType == 3) || (productType == 4))
            dataRequest.setTradeType("toSign");

        return dataRequest;
    }

    /**
     * Builds a new callback for each call. Its methods only send on to this dispatcher and the
     * dialog manager.
     */
    private YWLinkCallback createLinkCallback() {
        return new YWLinkCallback() {
            @Override
            public void showPromptDialog(YWDataRequest dataRequest) {
                showPromptDialog2(dataRequest);
            }

            @Override
            public void showPayDialog(YWDataRequest dataRequest) {
                Context context = dataRequest.getActivity().getApplicationContext();
                String title = YWViewUtil.getString(context, "ywpay_progress_title_for_pay");
                String message = YWViewUtil.getString(context, "ywpay_progress_message_for_pay");
                showWaitDialog(title, message, dataRequest);
            }

            @Override
            public void hidePayDialog() {
                PayDialogManager.getInstance().dismissProgressDialog();
            }

            @Override
            public void showProductDialog(YWDataRequest dataRequest) {
                Context context = dataRequest.getActivity().getApplicationContext();
                String title = YWViewUtil.getString(context, "ywpay_progress_title_for_product");
                String message = YWViewUtil.getString(context, "ywpay_progress_message_for_product");
                showWaitDialog(title, message, dataRequest);
            }

            @Override
            public void hideProductDialog() {
                // The pay and product dialogs are the same progress dialog, so both hide methods
                // dismiss it.
                PayDialogManager.getInstance().dismissProgressDialog();
            }

            @Override
            public void payFinish(YWPayResponse payResponse, YWDataRequest dataRequest) {
                handleResult2(payResponse, dataRequest);
            }
        };
    }

    /**
     * 展示提示对话框
     * 
     * @param dataRequest
     */
    private void showPromptDialog2(final YWDataRequest dataRequest) {
        // Confirming dismisses the dialog and starts payment for this request. Cancelling reports
        // -13 through handleResult.
        YWLog.d(LOG_TAG, "YWAndroidPay showPromptDialog");
        Dialog dialog = PayDialogManager.getInstance().createPromptDialog(dataRequest.getActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        YWPayManager.getInstance().startPay(dataRequest);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        YWLog.d(LOG_TAG, "YWAndroidPay showPromptDialog cancel");
                        reportPromptCancelled(dataRequest);
                    }
                });
        // show() can throw if the activity is already finishing. In that case the request is
        // reported as cancelled through handleResult.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            reportPromptCancelled(dataRequest);
        }
    }

    private static void reportPromptCancelled(YWDataRequest dataRequest) {
        Context context = dataRequest.getActivity().getApplicationContext();
        String message = YWViewUtil.getString(context, "ywpay_cancel");
        YWPayManager.getInstance().handleResult(-13, message, dataRequest); // 用户取消
    }

    /**
     * 展示加载缓冲对话框
     * 
     * @param title
     * @param message
     * @param dataRequest
     */
    private synchronized void showWaitDialog(final String title, final String message, final YWDataRequest dataRequest) {
        // Cancelling the progress dialog cancels every pending request, not only dataRequest.
        YWLog.d(LOG_TAG, "YWAndroidPay showWaitDialog message : " + message);
        PayDialogManager.getInstance().showProgressDialog(dataRequest.getActivity(), title, message,
                new YWBaseDialog.CancelCallback() {
                    @Override
                    public void onCancelled() {
                        Context context = dataRequest.getActivity().getApplicationContext();
                        String message = YWViewUtil.getString(context, "ywpay_cancel");
                        handleUserCancel(message);
                    }
                });
    }

    /**
     * 执行用户取消支付操作
     * 
     * @param message
     */
    private synchronized void handleUserCancel(String message) {
        // Each request is marked cancelled before its own cancel handler gets the message. The
        // list is emptied after the loop.
        YWLog.d(LOG_TAG, "YWAndroidPay handleUserCancel ");
        for (YWDataRequest request : pendingRequests) {
            request.setCancel(true);
            request.handleUserCancel(message);
        }
        pendingRequests.clear();
    }

    /**
     * The result goes to the caller's callback if there is one, otherwise to a long toast on the
     * application context, otherwise only to the log. In every case the request then leaves
     * pendingRequests.
     */
    private synchronized void handleResult2(YWPayResponse response, YWDataRequest dataRequest) {
        YWLog.d(LOG_TAG, "YWAndroidPay handleResult");
        YWLog.d(LOG_TAG, "YWAndroidPay handleResult response : " + response.toString());
        if (dataRequest.getCallback() != null) {
            dataRequest.getCallback().payCallback(response);
        } else if (dataRequest.getActivity() != null) {
            Toast.makeText(dataRequest.getActivity().getApplicationContext(), response.resultMsg, Toast.LENGTH_LONG)
                    .show();
        } else {
            YWLog.d(LOG_TAG, "YWAndroidPay handleResult callback is null and activity is null! ");
        }
        pendingRequests.remove(dataRequest);
    }
}
