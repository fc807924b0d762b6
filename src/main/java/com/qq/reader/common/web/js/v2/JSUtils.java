/*
 * Gives web pages device and app facts through a JsBridge handler: the device model, the app's
 * package and version details, an encoded QIMEI value, the value from getEmuiSdkInt, and the
 * network state. It also lets a page start or stop upgrade checks and open the system settings
 * screen. Most methods return their value straight to the bridge. getNetworkStatus is the
 * exception: it answers by loading a javascript: URL that calls a callback named by the page.
 */
package com.qq.reader.common.web.js.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.upgrade.UpgradeHelper;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.web.js.bean.AppInfo;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.SystemSettingsLauncher;
import com.qq.reader.core.utils.codec.ByteStringCodec;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class JSUtils extends JsBridge.JsHandler {
	private final static String TAG = "JSUtils";
	public static final String NAME = "JSUtils";

	private Context mContext;
	private WebView mWebView;

	public JSUtils(Context context, WebView webView) {
		this.mContext = context;
		this.mWebView = webView;
	}

	public void checkUpdate(String type) {
		try {
			// "0" starts checking and any other integer stops it; a null or non-numeric type
			// throws inside the try and is only logged.
			int _type = Integer.valueOf(type);
			if (_type == 0) {// 连续检查升级
				UpgradeHelper.getInstance().startUpgradeCheck(mContext);
			} else {// 停止检查升级
				UpgradeHelper.getInstance().stopUpgradeCheck(mContext);
			}
		} catch (Exception e) {
			Log.printErrStackTrace(TAG, e, null, (Object[]) null);
		}
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Reads the label, versionName and versionCode of this app's own package, adds
	 * AppVersion.versionTag, and returns the AppInfo bean serialized by Gson.
	 */
	public String getAppInfo() {
		try {
			PackageManager pm = ReaderApplication.getReaderApplication().getPackageManager();
			String pkgName = ReaderApplication.getReaderApplication().getPackageName();

			PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
			String appName = String.valueOf(((pm.getApplicationLabel(ReaderApplication.getReaderApplication().getApplicationInfo()))));
			String versionName = pkgInfo.versionName;
			int versionCode = pkgInfo.versionCode;
			String cur_version = AppVersion.versionTag;
			Gson gson = new Gson();
			AppInfo app = new AppInfo();
			app.appName = appName;
			app.packageName = pkgName;
			app.versionName = versionName;
			app.versionCode = versionCode;
			app.cur_version = cur_version;
			Log.d(TAG, gson.toJson(app));
			return gson.toJson(app);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws NameNotFoundException.
		return null;
	}

	public String getQIMEI() {
		return ByteStringCodec.encode(CommonUtility.getQIMEI());
	}

	public int getEmuiSdkInt() {
		return SystemSettingsLauncher.getEmuiSdkInt();
	}

	public void gotoNetSetting() {
		SystemSettingsLauncher.openSystemSettings(mContext);
	}

	/**
	 * Expects params such as {"callback":"fn"}; nothing happens when params is empty or no WebView
	 * was given, and a malformed JSON payload is caught and printed.
	 */
	public void getNetworkStatus(String params) {
		try {
			if (mWebView != null && !TextUtils.isEmpty(params)) {
				JSONObject paramsJson = new JSONObject(params);
				String callBack = paramsJson.optString("callback");
				JSONObject result = new JSONObject();
				result.put("status", NetworkUtil.getNetworkStatus());
				result.put("type", NetworkUtil.getNetworkType());
				// The result JSON goes inside single quotes, so the page receives a string that it
				// must parse.
				mWebView.loadUrl("javascript:" + callBack + "('" + result.toString() + "')");
				Log.d(TAG, "getNetworkStatus callback=" + result.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
