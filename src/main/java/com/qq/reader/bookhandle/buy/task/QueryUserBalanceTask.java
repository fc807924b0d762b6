package com.qq.reader.bookhandle.buy.task;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the server for the signed-in user's balance ("common/cmds?c=balance") and hands the
 * figures to the callback; any other answer than code 0 calls onFailed.
 */
public class QueryUserBalanceTask extends ReaderProtocolJSONTask {

    public interface Callback {
        /**
         * @param balance        coins
         * @param giftBalance    vouchers
         * @param listenCoupon   coupons for audiobooks
         * @param monthTicket    monthly tickets
         * @param recommendTicket recommendation tickets
         * @param info           the server's text about offers on the balance (may be empty)
         * @param benefit        the new-user benefit still to be had
         * @param level          the user's discount level
         */
        void onGetResult(int balance, int giftBalance, int listenCoupon, int monthTicket, int recommendTicket,
                         String info, int benefit, int level);

        void onFailed();
    }

    public QueryUserBalanceTask(final Callback callback) {
        this(callback, 0);
    }

    /** @param adId the ad offer the balance is asked for (0: none); it may change the benefit */
    public QueryUserBalanceTask(final Callback callback, long adId) {
        super(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.optInt("code", -1) != 0) {
                        callback.onFailed();
                        return;
                    }
                    callback.onGetResult(json.optInt("balance"), json.optInt("giftBalance"),
                            json.optInt("listenCoupon"), json.optInt("monthTicket"), json.optInt("recommendTicket"),
                            json.optString("info"), json.optInt("benefit"), json.optInt("level"));
                } catch (Exception e) {
                    Log.e("QueryUserBalanceTask", "bad answer: " + e);
                    callback.onFailed();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                callback.onFailed();
            }
        });
        mUrl = ApiUrls.ROOT_URL + "common/cmds?c=balance" + (adId != 0 ? "&adid=" + adId : "");
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
