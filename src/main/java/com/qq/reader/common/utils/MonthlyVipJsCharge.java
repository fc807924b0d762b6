/*
 * Bridges a web page's monthly VIP purchase request to native payment and reports the outcome back
 * to JavaScript. chargeMonthlyVip fetches the purchase levels with BookMonthlyVipDataTask and
 * picks the level whose days value equals payIndex. It hands the result to a handler as message
 * 101 (level found) or 102 (error text). The network callback only posts messages, and the handler
 * is what starts ChargeManager.charge. For each outcome, the handler writes code and errMsg into
 * the caller's jsonObject and sends it through the listener as a script built by
 * buildCallbackScript.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.reader.common.bean.BaseModelBean;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.common.readertask.protocol.BookMonthlyVipDataTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.web.js.core.JsBridge;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyVipJsCharge {

    public void chargeMonthlyVip(final Activity activity, final int payIndex, final int payType, final JSONObject jsonObject, final String callbackName, final JsBridge.JsBridgeListener listener) {

        // Message 102 carries an error string in obj and 101 carries the chosen PayLevelBean;
        // other codes are ignored.
        final Handler handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 102:
                        if (listener != null) {
                            try {
                                // Failures report code "-1"; the caller's own jsonObject is
                                // modified, so its other fields are sent back to the page too.
                                jsonObject.put("code", "-1");
                                jsonObject.put("errMsg", " errorMsg:" + msg.obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.onCustomCallback(buildCallbackScript(callbackName, jsonObject));
                        }
                        break;
                    case 101:
                        BookMonthlyVipBean.PayLevelBean payLevelBean = (BookMonthlyVipBean.PayLevelBean) msg.obj;
                        Map<String, Integer> statParams = new HashMap<String, Integer>();
                        statParams.put("gearId", payLevelBean.getGearId());
                        statParams.put("months", payLevelBean.getMonth());
                        statParams.put("days", payLevelBean.getDays());
                        statParams.put("discount", payLevelBean.getDiscount());
                        // The level's amount is a string and must parse as a whole number, so "30"
                        // becomes 30; it is charged along with the level's gear, month, day and
                        // discount values in statParams.
                        int amount = Integer.parseInt(payLevelBean.getAmount());
                        //调起支付
                        ChargeManager.charge(activity, 0, amount, "", payType, statParams, null, new PayManager.ChargeCallback() {
                            @Override
                            public void call(Bundle bundle) {
                                int resultCode = bundle.getInt("resultCode");
                                String resultMsg = bundle.getString("resultMsg");
                                String errorMsg = bundle.getString("errorMsg");
                                // resultCode 0 maps to code "0", -3 maps to "-2" with a cancel
                                // message, and any other value maps to "-1" with the payment's
                                // result and error text.
                                if (resultCode == 0) {
                                    Log.d("JSCharge", "付款成功");
                                    if (listener != null) {
                                        try {
                                            jsonObject.put("code", "0");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        listener.onCustomCallback(buildCallbackScript(callbackName, jsonObject));
                                    }
                                } else if (resultCode == -3) {
                                    Log.d("JSCharge", "开通取消");
                                    if (listener != null) {
                                        try {
                                            jsonObject.put("code", "-2");
                                            jsonObject.put("errMsg", "开通取消");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        listener.onCustomCallback(buildCallbackScript(callbackName, jsonObject));
                                    }
                                } else {
                                    if (listener != null) {
                                        try {
                                            jsonObject.put("code", "-1");
                                            jsonObject.put("errMsg", "开通失败。resultMsg：" + resultMsg + " errorMsg:" + errorMsg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        listener.onCustomCallback(buildCallbackScript(callbackName, jsonObject));
                                    }
                                    Log.d("JSCharge", "开通失败：" + jsonObject.toString());
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        BookMonthlyVipDataTask task = new BookMonthlyVipDataTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String s, long l) {
                Log.d("DLM_TEST", "获取挡位： " + s);
                // The TypeToken keeps the generic BaseModelBean<BookMonthlyVipBean> type, so Gson
                // fills body with a BookMonthlyVipBean instead of a map.
                Type type = new TypeToken<BaseModelBean<BookMonthlyVipBean>>() {}.getType();
                BaseModelBean<BookMonthlyVipBean> baseModel = new Gson().fromJson(s, type);
                // A non-zero response code sends the server's message as the error.
                if (baseModel.getCode() == 0) {
                    BookMonthlyVipBean bean = baseModel.getBody();
                    List<BookMonthlyVipBean.PayLevelBean> list = bean.getPayLevel();
                    boolean hasFindPayLevel = false;
                    for (int i = 0; i < list.size(); i++) {
                        BookMonthlyVipBean.PayLevelBean payLevelBean = list.get(i);

                        // payIndex is compared with each level's days, and the first match wins.
                        // For example, payIndex 30 selects the first level with getDays() == 30;
                        // if none matches, "没有此挡位" is sent as message 102.
                        if (payLevelBean.getDays() == payIndex) {
                            hasFindPayLevel = true;
                            Message msg = new Message();
                            msg.what = 101;
                            msg.obj = payLevelBean;
                            handler.sendMessage(msg);
                            break;
                        }
                    }

                    if (!hasFindPayLevel) {
                        Message msg = Message.obtain();
                        msg.what = 102;
                        msg.obj = "没有此挡位";
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 102;
                    msg.obj = baseModel.getMessage();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Message msg = Message.obtain();
                msg.what = 102;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        });

        // 开启任务，获取开通挡位
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * JSONObject.quote turns the JSON text into a quoted, escaped string literal, so the page
     * receives a string to parse. For example, onPay and {"code":"0"} give
     * onPay("{\"code\":\"0\"}").
     */
    private static String buildCallbackScript(String callbackName, JSONObject jsonObject) {
        return callbackName + "(" + JSONObject.quote(jsonObject.toString()) + ")";
    }
}
