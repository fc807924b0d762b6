/*
 * Lets a web page start a coin recharge or a monthly VIP purchase, and answers through the bridge
 * listener with "callback('{json}')". The "code" field is "0" on success, "-1" on error and "-2"
 * on cancel. call() stores the listener, so replies go out only after the bridge has invoked
 * call(); before that jsListener is null and every reply is skipped. charge checks the amount,
 * then ChargeManager.startCharge reports back through a callback that maps the result bundle to a
 * code.
 */
package com.qq.reader.common.web.js.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qq.reader.common.utils.MonthlyVipJsCharge;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.web.js.core.JsBridge;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCharge extends com.qq.reader.web.js.core.JsBridge.JsHandler {
	private static final String TAG = "JSCharge";
	public static final String NAME = "JSCharge";

	private Activity mActivity;

	private JsBridge.JsBridgeListener jsListener;

	public JSCharge(Activity act) {
		mActivity = act;
	}

	public JSCharge() {

	}

	@Override
	public void call(Context context, String url,
			List<String> clientMethodList,
			JsBridge.JsBridgeListener jsListener) {
		// Kept before delegating so that the later charge and monthly methods can reply.
		this.jsListener = jsListener;
		super.call(context, url, clientMethodList, jsListener);
	}

	public void charge(String quantity, final String callback) {
		final JSONObject jsonObject = new JSONObject();
		// Left at 0 when parsing fails, so "abc" or "1.5" is rejected below along with "0" and
		// "-5"; "12" passes as 12.
		int iQuantity = 0;
		Log.d(TAG, "call charge---CNY:" + quantity + " callback:" + callback);
		try {
			iQuantity = Integer.parseInt(quantity);
		} catch (Exception e) {
			Log.e(TAG, "exception:" + e.getMessage());
		}
		if (iQuantity <= 0) {
			// 金额错误，充值书币数必须是正整数。
			String err = "金额错误，充值书币数必须是正整数。";
			Log.d(TAG, err);
			if (jsListener != null) {
				try {
					jsonObject.put("code", "-1");
					jsonObject.put("errMsg", err);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				jsListener.onCustomCallback(callback
						+ "('" + jsonObject.toString() + "')");
			}
			return;
		}

		// startCharge is always given a null url here.
		String url = null;

		final PayManager.ChargeCallback chargeCB = new PayManager.ChargeCallback() {
			@Override
			public void call(Bundle bundle) {
				// Maps resultCode 0 to code "0" and -3 to "-2". Any other value becomes "-1", with
				// resultMsg and errorMsg joined into errMsg.
				int resultCode = bundle.getInt("resultCode");
				String resultMsg = bundle.getString("resultMsg");
				String errorMsg = bundle.getString("errorMsg");

				if (resultCode == 0) {
					// 充值成功。
					Log.d(TAG, "充值成功");
					if (jsListener != null) {
						try {
							jsonObject.put("code", "0");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsListener
								.onCustomCallback(callback
										+ "('"
										+ jsonObject.toString() + "')");
					}
				} else if (resultCode == -3) { // 用户取消
					Log.d(TAG, "充值取消");
					if (jsListener != null) {
						try {
							jsonObject.put("code", "-2");
							jsonObject.put("errMsg", "充值取消");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsListener
								.onCustomCallback(callback
										+ "('"
										+ jsonObject.toString() + "')");
					}
				} else {
					// 充值失败。
					if (jsListener != null) {
						try {
							jsonObject.put("code", "-1");
							jsonObject.put("errMsg", "充值失败。resultMsg：" + resultMsg
									+ " errorMsg:" + errorMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsListener
								.onCustomCallback(callback
										+ "('"
										+ jsonObject.toString() + "')");
					}
					Log.d(TAG, "充值失败：" + jsonObject.toString());
				}
			}
		};

		ChargeManager.startCharge(mActivity, iQuantity,
				url, chargeCB);
	}

	public void openMonthActivity(String buyCount, String type,
			String callback) {
		try {
			JSONObject jsonObj = new JSONObject();
			// A non-numeric buyCount or type throws here and lands in the outer catch, which
			// replies "-1" with a parameter error.
			int buyCnt = Integer.parseInt(buyCount);
			int buyType = Integer.parseInt(type);
			// Only the count is range-checked; buyType goes through as parsed.
			if (buyCnt <= 0) {
				// 挡位id错误。
				Log.d(TAG, "挡位id错误");
				if (jsListener != null) {
					try {
						jsonObj.put("code", "-1");
						jsonObj.put("errMsg", "挡位ID错误。");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsListener.onCustomCallback(callback + "('"
							+ jsonObj.toString() + "')");
				}
				return;
			}
			// On this path the method sends no reply itself; it passes the JSON object, callback
			// name and listener on to MonthlyVipJsCharge.
			MonthlyVipJsCharge jsCharge = new MonthlyVipJsCharge();
			jsCharge.chargeMonthlyVip(mActivity, buyCnt, buyType,
					jsonObj, callback, jsListener);
		} catch (Exception e) {
			e.printStackTrace();
			if (jsListener != null) {
				JSONObject errObj = new JSONObject();
				try {
					errObj.put("code", "-1");
					errObj.put("errMsg", "参数错误。");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				jsListener.onCustomCallback(callback + "('"
						+ errObj.toString() + "')");
			}
		}
	}
}
