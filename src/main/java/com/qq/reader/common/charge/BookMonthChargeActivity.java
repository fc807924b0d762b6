package com.qq.reader.common.charge;

import android.content.Intent;
import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.common.readertask.protocol.QueryQQMonthVipListTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Monthly plan purchase (route /pay/charge/month, request code 20002): the pay levels of the
 * server's monthly list ("payLevel": gearId, month, days, showprice yuan, ywAmount, autoDeduct 1
 * for a renewing plan). The result carries the months ("month") and the price ("cost").
 */
public class BookMonthChargeActivity extends AbsChargeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.account_charge_month_title;
    }

    @Override
    protected ReaderProtocolJSONTask createOffersTask() {
        return new QueryQQMonthVipListTask();
    }

    @Override
    protected JSONArray readOffers(JSONObject answer) {
        return answer.optJSONArray("payLevel");
    }

    @Override
    protected String describe(JSONObject offer) {
        return getString(offer.optInt("autoDeduct") == 1 ? R.string.account_charge_month_item_renew
                : R.string.account_charge_month_item, offer.optInt("month"), offer.optString("showprice"));
    }

    @Override
    protected void pay(JSONObject offer, PayManager.ChargeCallback callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("gearId", offer.optInt("gearId"));
        params.put("months", offer.optInt("month"));
        params.put("days", offer.optInt("days"));
        // auto-renewing plans are signed contracts (product 3), the others one-off packs (product 2)
        int product = offer.optInt("autoDeduct") == 1 ? ChargeManager.PRODUCT_MONTH_AUTO_RENEW : ChargeManager.PRODUCT_MONTH;
        ChargeManager.charge(this, offer.optInt("ywAmount"), offer.optDouble("showprice"), "", product, params, null, callback);
    }

    @Override
    protected void addResultExtras(Intent data, JSONObject offer, Bundle result) {
        if (offer != null) {
            data.putExtra("month", offer.optInt("month"));
            data.putExtra("cost", offer.optInt("showprice"));
        }
    }
}
