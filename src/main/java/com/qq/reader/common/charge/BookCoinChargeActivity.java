/*
 * Fills the abstract charge page with coin amounts: the server's list rows are offers, and each is
 * paid as a coin product through ChargeManager. The gear read from the intent is both sent with
 * the list request and used to pick the first checked row. A paid charge adds the coin count to
 * the result.
 */
package com.qq.reader.common.charge;

import android.content.Intent;
import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.common.readertask.protocol.QueryChargeListTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Book coin charge (route /profilemodule/pay/charge/coin, request code 20001): the coin amounts
 * of the server's charge list ("list": ywAmount coins for amount yuan); the extra "gear" is the
 * amount chosen at first. A paid charge returns the coins as "realSaveNum".
 */
public class BookCoinChargeActivity extends AbsChargeActivity {

    /**
     * The coin amount to preselect; 0 when the extra is missing or not a number.
     */
    private int gear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra becomes the string "null", which parseInt rejects, giving 0. This runs
        // before super.onCreate, whose loadOffers needs gear for createOffersTask.
        try {
            gear = Integer.parseInt(String.valueOf(getIntent().getStringExtra("gear")));
        } catch (NumberFormatException e) {
            gear = 0;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_charge_coin_title;
    }

    @Override
    protected ReaderProtocolJSONTask createOffersTask() {
        return new QueryChargeListTask(gear);
    }

    @Override
    protected JSONArray readOffers(JSONObject answer) {
        return answer.optJSONArray("list");
    }

    @Override
    protected String describe(JSONObject offer) {
        return getString(R.string.account_charge_coin_item, offer.optInt("ywAmount"), offer.optString("amount"));
    }

    @Override
    protected int preselect(List<JSONObject> offers) {
        for (int i = 0; i < offers.size(); i++) {
            // For example, gear 1000 checks the offer whose ywAmount is 1000; with no match the
            // first row is checked.
            if (offers.get(i).optInt("ywAmount") == gear) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void pay(JSONObject offer, PayManager.ChargeCallback callback) {
        int ywAmount = offer.optInt("ywAmount");
        // Without an "amount", the price falls back to ywAmount / 100, e.g. 500 coins → 5.0.
        ChargeManager.charge(this, ywAmount, offer.optDouble("amount", ywAmount / 100d), null,
                ChargeManager.PRODUCT_COIN, null, null, callback);
    }

    @Override
    protected void addResultExtras(Intent data, JSONObject offer, Bundle result) {
        // Uses the raw code from the pay library, before mapping; an unpaid charge adds nothing.
        if (offer != null && result.getInt("resultCode") == 0) {
            data.putExtra("realSaveNum", String.valueOf(offer.optInt("ywAmount")));
        }
    }
}
