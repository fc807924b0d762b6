/*
 * Handles coupon actions from page script, each taking a JSON string: returnSelectedCoupon
 * broadcasts the chosen coupon under a permission and closes the activity, while jumpToCoupon
 * opens the coupon page at a given index.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.web.js.core.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.qurl.QurlJumper;

/**
 * 优惠券
 */
public class JsCoupon extends JsBridge.JsHandler
{
    private Activity mAct;

    public JsCoupon(Activity act)
    {
        mAct = act;
    }

    public void returnSelectedCoupon(String attach)
    {
        // Null or empty input is ignored, with no broadcast and no finish.
        if(TextUtils.isEmpty(attach))
            return;
        try
        {
            JSONObject json = new JSONObject(attach);
            Intent intent = new Intent();
            intent.setAction("com.qq.reader.update_buy_dialog");
            // A missing couponId yields an empty string and throws NumberFormatException, which
            // is handled below.
            intent.putExtra("couponId", Long.valueOf(json.optString("couponId")));
            intent.putExtra("couponName", json.optString("name"));
            // optInt gives 0 when couponType is missing or not numeric.
            intent.putExtra("couponType", json.optInt("couponType"));
            // The broadcast is sent before finish; if parsing or the id conversion fails, nothing
            // is sent and the activity stays open.
            mAct.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
            mAct.finish();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public void jumpToCoupon(String attach)
    {

        if(TextUtils.isEmpty(attach))
            return;
        try
        {
            JSONObject json = new JSONObject(attach);
            // A missing or non-numeric index becomes 0, so {} opens index 0.
            QurlJumper.openCouponPage(false, mAct, json.optInt("index"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
