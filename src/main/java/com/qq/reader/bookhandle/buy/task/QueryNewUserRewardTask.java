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
 * Asks the server for the user's balance together with the new-user gift
 * ("common/cmds?c=balance&newUserGift=1") and hands the figures to the callback; any other answer
 * than code 0 calls onFailed.
 */
public class QueryNewUserRewardTask extends ReaderProtocolJSONTask {

    public interface Callback {
        /**
         * @param balance          coins
         * @param coupon           vouchers
         * @param newUserBill      the new-user gift still to be had (vouchers)
         * @param newUserBillTotal the whole new-user gift
         * @param info             the server's text about it (may be empty)
         * @param newUserBillDays  the days the gift is valid
         * @param discountLevel    the user's discount level
         */
        void onGetResult(int balance, int coupon, int newUserBill, int newUserBillTotal, String info,
                         int newUserBillDays, int discountLevel);

        void onFailed();
    }

    /**
     * @param type        the kind of gift asked for (1: vouchers for buying)
     * @param withBalance the balance is asked for too
     */
    public QueryNewUserRewardTask(int type, boolean withBalance, final Callback callback) {
        super(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.optInt("code", -1) != 0) {
                        callback.onFailed();
                        return;
                    }
                    JSONObject gift = json.optJSONObject("newUserGift");
                    if (gift == null) {
                        gift = new JSONObject();
                    }
                    callback.onGetResult(json.optInt("balance"), json.optInt("giftBalance"), gift.optInt("bill"),
                            gift.optInt("total"), json.optString("info"), gift.optInt("days"), json.optInt("level"));
                } catch (Exception e) {
                    Log.e("QueryNewUserRewardTask", "bad answer: " + e);
                    callback.onFailed();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                callback.onFailed();
            }
        });
        mUrl = ApiUrls.ROOT_URL + "common/cmds?c=balance&newUserGift=1&type=" + type + "&withBalance="
                + (withBalance ? 1 : 0);
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
