package com.qq.reader.bookhandle.buy.task;

import android.content.Context;

import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Buys a book or chapters of it with the user's balance: asks the server to buy (chapters when a
 * chapter id is set, else the whole book) and tells the callback of the start and the result.
 */
public class BuyTask {
    private final Context context;
    private final String bookId;
    private String chapterId;
    private boolean adBuy;
    private boolean showConfirm;
    private boolean useBenefit;
    private int chargeType;
    private int from;
    private BuyCallback callback;

    public BuyTask(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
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

    public void setUseBenefit(boolean useBenefit) {
        this.useBenefit = useBenefit;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    /** Where the buy started: 1 the buy page of the reader. */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setBuyCallback(BuyCallback callback) {
        this.callback = callback;
    }

    public void setCallback(BuyCallback callback) {
        setBuyCallback(callback);
    }

    public void start() {
        if (callback != null) {
            callback.onPayStart();
        }
        String url = chapterId != null && chapterId.length() > 0
                ? ServerUrls.doBuyChaptersUrl + "bid=" + bookId + "&cids=" + chapterId
                : ServerUrls.doBuyBookUrl + "bid=" + bookId;
        url += "&useBenefit=" + (useBenefit ? 1 : 0) + "&chargeType=" + chargeType + (adBuy ? "&adBuy=1" : "");
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask obj, String msg, long contentLength) {
                BuyResult result = BuyResult.parse(msg, from);
                if (callback == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    callback.onPaySuccess(result);
                } else {
                    callback.onPayFailed(result);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask obj, Exception exception) {
                if (callback != null) {
                    callback.onPayFailed(BuyResult.failure(String.valueOf(exception.getMessage()), from));
                }
            }
        });
        task.setUrl(url);
        ReaderTaskManager.getInstance().addTask(task);
    }
}
