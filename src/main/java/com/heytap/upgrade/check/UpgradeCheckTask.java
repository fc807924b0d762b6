/*
 * Runs one upgrade check as an Android AsyncTask: it reads the installed package's version and APK
 * MD5, builds a query with device data from PhoneInfo, requests the server URL, and parses the
 * JSON reply into UpgradeInfo. The callback gets onStart on the UI thread before the background
 * work. The background work either returns normally or hands each failure to the RetryHandler and
 * loops. notifyResult then reports onFinish or onError from the shared response and upgradeInfo
 * fields, which the background step fills. checkUpgrade followed by notifyResult gives the same
 * flow when called directly.
 */
package com.heytap.upgrade.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.upgrade.RetryPolicy;
import com.heytap.upgrade.retry.NoRetryHandler;
import com.heytap.upgrade.retry.RetryHandler;
import com.heytap.upgrade.exception.PackageInfoNotFoundException;
import com.heytap.upgrade.exception.ResponseCodeException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.model.PhoneInfo;
import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.Config;
import com.heytap.upgrade.util.HttpUtil;
import com.heytap.upgrade.util.response.UpgradeResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UpgradeCheckTask extends AsyncTask<Boolean, Integer, UpgradeException> {
    private Context context = null;
    private PhoneInfo phoneInfo;
    private UpgradeCallback callback;
    /**
     * Filled in place by requestUpgradeInfo and handed to onFinish, so a caller keeps the same
     * object across the whole check.
     */
    private UpgradeInfo upgradeInfo = new UpgradeInfo();
    /**
     * Set by the last request; notifyResult treats a null value as failure even when no exception
     * came back.
     */
    private UpgradeResponse response;
    /**
     * Each failed attempt goes here; a null constructor argument keeps this default.
     */
    private RetryHandler errorReporter = new NoRetryHandler();

    /**
     * Asked for a token only when PhoneInfo has none.
     */
    private RetryPolicy tokenProvider;

    public UpgradeCheckTask(Context ctx, PhoneInfo phoneInfo, UpgradeCallback callback, RetryHandler errorReporter, RetryPolicy tokenProvider) {
        this.context = ctx;
        this.phoneInfo = phoneInfo;
        this.callback = callback;
        this.tokenProvider = tokenProvider;
        if (errorReporter != null) {
            this.errorReporter = errorReporter;
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if(this.callback != null) {
            this.callback.onStart();
        }

    }

    /**
     * The Boolean arguments are passed on but not read by checkUpgrade.
     */
    protected UpgradeException doInBackground(Boolean... params) {
        return this.checkUpgrade(params);
    }

    protected void onPostExecute(UpgradeException exception) {
        this.notifyResult(exception);
    }

    /**
     * Turns a thrown UpgradeException into a return value, so null means the check completed and
     * filled response and upgradeInfo.
     */
    public UpgradeException checkUpgrade(Boolean... params) {
        UpgradeException error = null;
        try {
            this.requestUpgradeInfo();
        } catch (UpgradeException ex) {
            error = ex;
        }
        return error;
    }

    // Loops until a check succeeds or the retry handler throws.
    private void requestUpgradeInfo() throws UpgradeException {
        while (true) {
            PackageInfo packageInfo = null;
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (packageManager != null) {
                    // A NameNotFoundException from this call falls to the generic catch below and
                    // is wrapped in an UpgradeException.
                    packageInfo = packageManager.getPackageInfo(AppUtil.getPackageName(this.context), 0);
                }

                if (packageInfo == null) {
                    throw new PackageInfoNotFoundException(AppUtil.getPackageName(this.context));
                }

                if (TextUtils.isEmpty(this.phoneInfo.versionCode)) {
                    // Written back into phoneInfo, so later retries and the caller see the
                    // installed version instead of a blank.
                    this.phoneInfo.versionCode = String.valueOf(packageInfo.versionCode);
                }

                // Hashes the installed APK file, so every attempt reads the whole file before any
                // network call.
                String md5 = AppUtil.getFileMd5(new File(packageInfo.applicationInfo.sourceDir));
                StringBuilder params = new StringBuilder();
                // Only brand and mobile name are URL-encoded; encodeParam uses String.valueOf, so
                // a null value is sent as the text null.
                params.append("code=" + this.phoneInfo.productCode);
                params.append("&brand=" + encodeParam(this.phoneInfo.brand));
                params.append("&mobile=" + encodeParam(this.phoneInfo.mobileName));
                params.append("&os=" + Build.VERSION.SDK_INT);
                params.append("&versionCode=" + this.phoneInfo.versionCode);
                params.append("&md5=" + md5);
                params.append("&region=" + AppUtil.getRegion(this.context));
                params.append("&lang=" + AppUtil.getLanguage());
                // Adds u=1 only for one fixed package name whose sharedUserId ends with uid.gc.
                if ("com.nearme.gamecenter".equals(AppUtil.getPackageName(this.context))) {
                    if (packageInfo.sharedUserId != null && packageInfo.sharedUserId.endsWith("uid.gc")) {
                        params.append("&u=1");
                    }
                }

                String url = Config.getServerUrl(this.context);
                if (TextUtils.isEmpty(this.phoneInfo.token) && this.tokenProvider != null) {
                    // Cached in phoneInfo, so later attempts reuse the first token obtained.
                    this.phoneInfo.token = this.tokenProvider.getToken();
                }
                this.response = HttpUtil.request(url, params.toString(), this.phoneInfo.appKey, this.phoneInfo.token);
                if (this.response == null) {
                    throw new UpgradeException("response is null");
                } else if (this.response.statusCode != 200) {
                    // Any status other than 200 is raised here and reaches the retry handler
                    // through the catch below.
                    throw new ResponseCodeException(this.response.statusCode);
                } else {
                    // A body that is not a JSON object throws JSONException, which is wrapped and
                    // handed to the retry handler.
                    JSONObject json = new JSONObject(this.response.content);
                    this.upgradeInfo.versionCode = json.optInt("versionCode");
                    this.upgradeInfo.versionName = json.optString("versionName");
                    this.upgradeInfo.apkUrl = json.optString("apkUrl");
                    this.upgradeInfo.upgradeComment = json.optString("updateComment");
                    this.upgradeInfo.upgradeFlag = json.optInt("upgradeFlag");
                    this.upgradeInfo.apkFileSize = json.optLong("apkSize");
                    this.upgradeInfo.patchSize = json.optLong("patchSize");
                    String patchUrl = "";
                    // A missing key or a JSON null leaves patchUrl as an empty string; the same
                    // rule holds for patchMd5 and md5 below.
                    if (!json.isNull("patchUrl")) {
                        patchUrl = json.optString("patchUrl");
                    }
                    this.upgradeInfo.patchUrl = TextUtils.isEmpty(patchUrl) ? "" : patchUrl;
                    String patchMD5 = "";
                    if (!json.isNull("patchMd5")) {
                        patchMD5 = json.optString("patchMd5");
                    }
                    this.upgradeInfo.patchMD5 = TextUtils.isEmpty(patchMD5) ? "" : patchMD5;
                    String apkFileMD5 = "";
                    if (!json.isNull("md5")) {
                        apkFileMD5 = json.optString("md5");
                    }
                    this.upgradeInfo.apkFileMD5 = TextUtils.isEmpty(apkFileMD5) ? "" : apkFileMD5;
                    // Example: versionName "2.1" with upgradeFlag 0 gives code 0 and
                    // onFinish(true, ...); upgradeFlag 1 or an empty versionName gives 304 and
                    // onFinish(false, ...).
                    if (!TextUtils.isEmpty(this.upgradeInfo.versionName) && this.upgradeInfo.upgradeFlag != 1) {
                        this.response.code = 0;
                    } else {
                        this.response.code = 304;
                    }
                    return;
                }
            } catch (Exception ex) {
                // If shouldRetry returns normally the loop starts a full new attempt, recomputing
                // the MD5 and rebuilding the query.
                ex.printStackTrace();
                if (ex instanceof UpgradeException) {
                    this.errorReporter.shouldRetry((UpgradeException) ex);
                } else {
                    this.errorReporter.shouldRetry(new UpgradeException(ex));
                }
            }
        }
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Does nothing once the task is cancelled; otherwise exactly one of onFinish or onError runs,
     * and onError may receive null when response was never set.
     */
    public void notifyResult(UpgradeException exception) {
        super.onPostExecute(exception);
        if(!this.isCancelled()) {
            if(exception == null && this.response != null) {
                if(this.callback != null) {
                    this.callback.onFinish(this.response.code == 0, this.upgradeInfo);
                }
            } else if(this.callback != null) {
                this.callback.onError(exception);
            }

        }
    }

    /**
     * onStart runs from onPreExecute; onError and onFinish run from notifyResult.
     */
    public interface UpgradeCallback {
        void onStart();

        void onError(UpgradeException exception);

        void onFinish(boolean hasUpgrade, UpgradeInfo upgradeInfo);
    }
}
