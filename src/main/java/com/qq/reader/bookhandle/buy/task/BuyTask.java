/*
 * Sends one purchase request for a book, or for an ad offer, and reports the outcome to a
 * BuyCallback. The setters fill in the request's fields, and start then calls onPayStart, builds
 * the URL from them and queues a JSON task with ReaderTaskManager. Both a server answer and a
 * connection error become a BuyResult that goes through deliver. deliver adds the source and
 * chapter id and picks onPaySuccess only for code 0.
 */
package com.qq.reader.bookhandle.buy.task;

import android.content.Context;

import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.cservice.onlineread.RequestParams;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Buys a whole book (or, for an ad offer, what the offer sells) with the user's coins through the
 * server (ServerUrls.doBuyBookUrl) and tells the callback how it went.
 */
public class BuyTask {
    private static final String TAG = "BuyTask";

    private final Context context;
    private final String id;
    private String chapterId;
    private boolean adBuy;
    private boolean showConfirm;
    private boolean useBenefit;
    private int chargeType;
    private int from;
    private BuyCallback callback;

    /** @param id the book's id, or the offer's for an ad purchase */
    public BuyTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setAdBuy(boolean adBuy) {
        this.adBuy = adBuy;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    /** The new-user voucher may pay part of it. */
    public void setUseBenefit(boolean useBenefit) {
        this.useBenefit = useBenefit;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    /** Where the purchase is asked for (1: the reader's pay page). */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setBuyCallback(BuyCallback callback) {
        this.callback = callback;
    }

    /**
     * The URL is built here, but from and chapterId are read again in deliver, so changing them
     * after start alters the result but not the request.
     */
    public void start() {
        if (callback != null) {
            callback.onPayStart();
        }
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                BuyResult result;
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing "code" becomes -1 and so counts as a failure; a missing "msg"
                    // gives an empty string.
                    result = new BuyResult(id, json.optInt("code", -1), json.optString("msg"));
                    // The null fallback leaves the download URL null, not empty, when the answer
                    // has none.
                    result.setDownloadUrl(json.optString("downloadUrl", null));
                    result.setOneKeyBuyFlag(json.optInt("oneKeyBuy"));
                } catch (Exception e) {
                    Log.e(TAG, "bad answer: " + e);
                    // An unreadable body is reported as code -1 with no message, which goes to
                    // onPayFailed.
                    result = new BuyResult(id, -1, null);
                }
                deliver(result);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                deliver(new BuyResult(id, -1, "购买失败，请检查网络后重试"));
            }
        }) {
            @Override
            protected HashMap<String, String> initBasicHeader() {
                return RequestParams.buildRequestParams("buy_book");
            }
        };
        // The parameters follow doBuyBookUrl directly; for example, book "123" with no chapter,
        // chargeType 3, benefit on and no confirm gives
        // "bid=123&chargeType=3&useBenefit=1&confirm=0".
        task.setUrl(ServerUrls.doBuyBookUrl + (adBuy ? "adid=" : "bid=") + id
                + (chapterId != null ? "&cid=" + chapterId : "") + "&chargeType=" + chargeType
                + "&useBenefit=" + (useBenefit ? 1 : 0) + "&confirm=" + (showConfirm ? 1 : 0));
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void deliver(BuyResult result) {
        // Set for failures as well, so every callback sees where the purchase came from.
        result.setSource(from);
        result.setChapterId(chapterId);
        // Without a callback the result is dropped after being filled in.
        if (callback == null) {
            return;
        }
        if (result.getCode() == 0) {
            callback.onPaySuccess(result);
        } else {
            callback.onPayFailed(result);
        }
    }
}
