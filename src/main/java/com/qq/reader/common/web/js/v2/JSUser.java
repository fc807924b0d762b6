/*
 * Gives web-page JavaScript access to the signed-in user's state and to the book-coin and
 * membership purchase screens, through a JsBridge handler. Login and user-info results are sent
 * back by posting a javascript: URL to the WebView that calls the page's callback with a JSON
 * payload. The purchase methods work in two steps: they save the callback name in mCallback and
 * open a screen for a result, and callFinish later calls that saved callback through the listener
 * that call() stored. Both login and getUserInfo post to mWebView, so they need the two-argument
 * constructor.
 */
package com.qq.reader.common.web.js.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.codec.ByteStringCodec;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSUser extends JsBridge.JsHandler {

	public static final String NAME = "JSUser";

	private Activity mAct;

	private WebView mWebView;

	/**
	 * JavaScript function name saved by openVip or chargeBookCoin and used later by callFinish;
	 * each new purchase request overwrites the previous one.
	 */
	private String mCallback;

	/**
	 * Set on every bridge call in call(); until a call has arrived, callFinish has no listener to
	 * report through.
	 */
	private JsBridge.JsBridgeListener jsListener;

	public JSUser(Activity act) {
		mAct = act;
	}

	public JSUser(Activity act, WebView webview) {
		mAct = act;
		mWebView = webview;
	}

	public String getWebLike() {
		// Appending "" converts the config value to a string for the bridge.
		return CommonConfig.getWebUserLike() + "";
	}

	public String getGselect() {
		return CommonConfig.getGselect() + "";
	}

	/**
	 * Requires mAct to be a ReaderBaseActivity. The next task is registered right after startLogin
	 * and receives a result code: 1 sends the success JSON as a quoted JS string, 2 and 3 send the
	 * failure JSON inside single quotes, and any other code sends nothing.
	 */
	public void login(final String callback) {
		((ReaderBaseActivity) mAct).startLogin();
		((ReaderBaseActivity) mAct).setLoginNextTask(i -> {
			Log.d("JSUser", "2isMainProcess:" + SysDeviceUtils.isMainProcess());
			switch (i) {
				case 1:
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:" + callback + "(" + toJsString(getLoginSucJson()) + ")");
						}
					});
					break;
				case 2:
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:" + callback + "('" + getLoginFailJson() + "')");
						}
					});
					break;
				case 3:
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:" + callback + "('" + getLoginFailJson() + "')");
						}
					});
					break;
			}
		});
	}

	public void logout(String functionName) {
	}

	public  String isLogin() {
		// The state goes back to JavaScript as the string "1" or "0", not as a boolean.
		if (LoginManager.Companion.isLogin())
			return "1";
		else
			return "0";
	}

	/**
	 * Answers at once from the current login state, in the same two payload forms that login()
	 * uses; each loadUrl is posted to the WebView rather than called directly.
	 */
	public void getUserInfo(final String callback) {
		if (LoginManager.Companion.isLogin()) {
			mWebView.post(
				new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:" + callback + "(" + toJsString(getLoginSucJson()) + ")");
					}
				}
			);
		} else {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + callback + "('" + getLoginFailJson() + "')");
				}
			});
		}
	}

	public void openVip(final String callback, final String userName) {
		mCallback = callback;
		if (RomUtils.isOppo()) {
			// Request code 20002 identifies the membership screen's result; the route variant is
			// picked by a RomUtils check.
			RouterHelper.navigateForResult(mAct, 20002, "/pay/charge/month");
		} else {
			RouterHelper.navigateForResult(mAct, 20002, "/pay/charge/month_hw");
		}
	}

	public void chargeBookCoin(final String callback, final String userName) {

		if (mAct == null)
			return;

		mCallback = callback;
		//跳过转场动画
		((ReaderBaseActivity) mAct).disableUseAnimation();
		// Request code 20001 identifies the book-coin recharge result.
		RouterHelper.navigateForResult(mAct, 20001, "/profilemodule/pay/charge/coin");
	}

	/**
	 * Does nothing unless call() has stored a listener and a purchase request has stored
	 * mCallback; the result reaches the callback as a single quoted JS string argument.
	 */
	public void callFinish(String result) {
		if (jsListener != null && mCallback != null) {
			jsListener.onCustomCallback(mCallback + "(" + toJsString(result) + ")");
		}
	}

	public void returnSelectedCoupon(String params) {
		// An empty or null payload returns early, and the activity stays open.
		if (TextUtils.isEmpty(params)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(params);
			Intent intent = new Intent();
			intent.setAction("com.qq.reader.update_buy_dialog");
			// The page sends couponId as a string, which is parsed to a long here.
			intent.putExtra("couponId", Long.valueOf(obj.optString("couponId")));
			intent.putExtra("couponName", obj.optString("name"));
			intent.putExtra("couponType", obj.optInt("couponType"));
			// Only receivers that hold CommonConstant.BROADCAST_PERMISSION get the update; after
			// that the activity hosting the page closes.
			mAct.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
			mAct.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void call(Context context, String functionName, List<String> params, JsBridge.JsBridgeListener listener) {
		// The listener is stored before dispatch so that results arriving later through callFinish
		// reach the same bridge listener.
		jsListener = listener;
		super.call(context, functionName, params, listener);
	}

	/**
	 * Builds {"isLogin":true,"user":{uid,ywkey,nickname,avatarUrl}}, with uid and ywkey passed
	 * through ByteStringCodec.encode; if a step throws, the object is returned as far as it was
	 * filled.
	 */
	private String getLoginSucJson() {
		JSONObject result = new JSONObject();
		UserAccount info = BaseLoginManager.Companion.getLoginUser();
		try {
			result.put("isLogin", true);
			JSONObject userInfo = new JSONObject();
			userInfo.put("uid", ByteStringCodec.encode(info.getUid()));
			userInfo.put("ywkey", ByteStringCodec.encode(info.getYwKey()));
			userInfo.put("nickname", info.getNickName());
			userInfo.put("avatarUrl", info.getAvatarUrl());
			result.put("user", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	private static String toJsString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	private String getLoginFailJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("isLogin", false);
			result.put("user", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
