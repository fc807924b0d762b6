// Stand-in for the NearMe (OPPO) billing SDK, which is not served: the pay app result, read from the "response" extra of the nearme.pay.response broadcast.
package com.nearme.platform.opensdk.pay;

import org.json.JSONObject;

public class PayResponse {
    /** The pay app codes: 1001 paid, 1004 cancelled by the user. */
    public static final int CODE_SUCCESS = 1001;
    public static final int CODE_CANCELED = 1004;

    public int mErrorCode;
    public String mMsg;
    public String mOder;
    public String mRawMsg;
    public String mPayChannel;

    public static PayResponse parse(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            PayResponse payResponse = new PayResponse();
            payResponse.mErrorCode = json.optInt("code");
            payResponse.mMsg = json.optString("msg", null);
            payResponse.mOder = json.optString("order", null);
            payResponse.mRawMsg = json.optString("rawMsg", null);
            payResponse.mPayChannel = json.optString("payChannel", null);
            return payResponse;
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", mErrorCode);
            json.putOpt("msg", mMsg);
            json.putOpt("order", mOder);
            json.putOpt("rawMsg", mRawMsg);
            json.putOpt("payChannel", mPayChannel);
        } catch (Exception e) {
            // only plain values are put
        }
        return json.toString();
    }
}
