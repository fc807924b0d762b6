/*
 * Checks the server for a newer build in the background. onPreExecute notifies the listener,
 * doInBackground hashes the installed APK, builds a query from the device details, sends a GET
 * request and parses the JSON reply into UpgradeInfo. It marks the response with code 0 when a new
 * version is offered and 304 otherwise. onPostExecute reports that outcome on the main thread, or
 * error 11 when the check itself failed.
 */
package com.oppo.upgrade.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.Constants;
import com.oppo.upgrade.util.NetUtil;
import com.oppo.upgrade.util.Util;
import com.oppo.upgrade.util.http.UpgradeResponse;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CheckUpgradeTask extends AsyncTask<Boolean, Integer, Boolean> {
	private Context context = null;
	private PhoneInfo phoneInfo = null;
	private ICheckListener listener = null;
	/**
	 * Filled in doInBackground and handed as the same object to the listener.
	 */
	private UpgradeInfo upgradeInfo = new UpgradeInfo();
	private UpgradeResponse response;
	
	public CheckUpgradeTask(Context context, PhoneInfo pInfo, ICheckListener l){
		this.context = context;
		this.phoneInfo = pInfo;
		this.listener = l;
	}
	
	public void setPhoneInfo(PhoneInfo info){
		this.phoneInfo = info;
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if(listener != null){
			listener.onCheckStart();
		}
	}
	
	/**
	 * Example: "OPPO R9s Plus" lowercases to "oppo r9s plus", loses "oppo", then its spaces,
	 * giving "r9splus"; null or empty input is returned unchanged.
	 */
	private String normalizeMobileName(String mobileName){
		if (!TextUtils.isEmpty(mobileName)){
			String modelName = mobileName.toLowerCase();
			modelName = modelName.replace("oppo", "");
			modelName = modelName.replace(" ", "");
			return modelName;
		}
		return mobileName;
	}
	
	@Override
	public Boolean doInBackground(Boolean... bced) {
		try {
			//获取本app的包信息
			PackageInfo packInfo = null;
			try {
				PackageManager pm = context.getPackageManager();
				if(pm != null){
					packInfo = pm.getPackageInfo(context.getPackageName(), 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// With no package info the task returns false, which the listener sees as error 11.
			if(packInfo == null){
				return false;
			}
			//获取本app的md5值
			String packageMD5 = Util.getMD5(new File(packInfo.applicationInfo.sourceDir));
			

			// The brand and model are URL-encoded; the other values are appended as they are.
			StringBuilder builder = new StringBuilder();
			builder.append("code=" + phoneInfo.product_code);
			// String.valueOf turns a null brand or model into the text "null" before encoding.
			builder.append("&brand=" + URLEncoder.encode(String.valueOf(phoneInfo.brand), "UTF-8"));
			builder.append("&mobile=" + URLEncoder.encode(String.valueOf(normalizeMobileName(phoneInfo.mobile_name)), "UTF-8"));
			builder.append("&imei=" + Util.getIMEI(context));
			builder.append("&os=" + Build.VERSION.SDK_INT);
			builder.append("&versionCode=" + phoneInfo.version_code);
			builder.append("&md5=" + packageMD5);
			builder.append("&region=" + Util.getRegion(context));
			builder.append("&lang=" + Util.getSystemLanguage());
			
			// The extra u=1 is sent only when both the package name and shared user ID match.
			if("com.nearme.gamecenter".equals(context.getPackageName()) && "oppo.uid.gc".equals(packInfo.sharedUserId)){
				builder.append("&u=1");
			}
			
			String serverUrl = Constants.getServerUrl(this.context);
			response = NetUtil.httpGet(this.context, serverUrl, builder.toString());
			// A null response falls through to the final return false.
			if(response != null){
				if(response.statusCode == HttpURLConnection.HTTP_OK){
					JSONObject js = new JSONObject(response.content);
					upgradeInfo.versionCode = js.optInt("versionCode");
					upgradeInfo.versionName = js.optString("versionName");
					upgradeInfo.apkUrl = js.optString("apkUrl");
					upgradeInfo.upgradeComment = js.optString("updateComment");
					upgradeInfo.upgradeFlag = js.optInt("upgradeFlag");
					upgradeInfo.apkFileSize = js.optLong("apkSize");
					upgradeInfo.patchSize = js.optLong("patchSize");//服务器返回的增量包的大小
					// The isNull checks turn a JSON null into an empty string instead of whatever
					// optString would produce.
					String patchFileUrl = js.isNull("patchUrl") ? "" : js.optString("patchUrl");
					upgradeInfo.patchUrl = TextUtils.isEmpty(patchFileUrl) ? "": patchFileUrl;
					String patchMd5 = js.isNull("patchMd5") ? "" : js.optString("patchMd5");
					upgradeInfo.patchMD5 = TextUtils.isEmpty(patchMd5) ? "" : patchMd5;
					String apkMd5 = js.isNull("md5") ? "": js.optString("md5");
					upgradeInfo.apkFileMD5 = TextUtils.isEmpty(apkMd5) ? "" : apkMd5;
					// Example: an empty versionName or upgradeFlag 1 sets 304, so the listener
					// hears success false; the task still returns true because the check itself
					// worked.
					if(TextUtils.isEmpty(upgradeInfo.versionName) || upgradeInfo.upgradeFlag == 1){
						response.code = HttpURLConnection.HTTP_NOT_MODIFIED;
					}else{
						response.code = 0;
					}
					return true;
				}else{
					// Any status other than 200 counts as a failed check.
					return false;
				}
			}
		} catch (Exception e) {
			// Parse or network exceptions also end in false and error 11.
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A cancelled task reports nothing at all.
		if (!isCancelled()){
			if(result){
				if(listener != null){
					// response is non-null here because true is returned only after the null check
					// passed.
					listener.onCheckUpgradeComplete(response.code == 0, this.upgradeInfo);
				}
			}else{//回调时检测失败
				if(listener != null){
					// Every failure, whatever its cause, reaches the listener as code 11.
					listener.onCheckError(11);
				}
			}
		}
	}
	
	public interface ICheckListener{
		public void onCheckStart();
		
		public void onCheckError(int errorCode);
		
		//success true表示有可升级的新版本，false表示无需升级
		public void onCheckUpgradeComplete(boolean success,UpgradeInfo info);
	}
}
