/*
 * Holds an app's code, key, package name and version, and converts them to and from a JSON object
 * with those four keys.
 */
package com.oppo.usercenter.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo
{
  public String appCode;
  public String secreKey;
  public String packageName;
  public int appVersion;

  public String getAppCode()
  {
    return this.appCode; }

  public void setAppCode(String appCode) {
    this.appCode = appCode;
  }

  public String getSecreKey() {
    return this.secreKey; }

  public void setSecreKey(String secreKey) {
    this.secreKey = secreKey;
  }

  public String getPackageName() {
    return this.packageName; }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Returns null for empty input or malformed JSON. Keys that are absent or JSON null leave their
   * field at its default, null or 0.
   */
  public static AppInfo fromGson(String json)
  {
    AppInfo appInfo = null;
    if (!(TextUtils.isEmpty(json))) {
      AppInfo appinfo = new AppInfo();
      try {
        JSONObject jsonObj = new JSONObject(json);
        if ((!(jsonObj.isNull("appCode"))) && (jsonObj.get("appCode") != JSONObject.NULL))
          appinfo.setAppCode(jsonObj.getString("appCode"));

        if ((!(jsonObj.isNull("secreKey"))) && (jsonObj.get("secreKey") != JSONObject.NULL)) {
          appinfo.setSecreKey(jsonObj.getString("secreKey"));
        }
        if ((!(jsonObj.isNull("packageName"))) && (jsonObj.get("packageName") != JSONObject.NULL)) {
          appinfo.setPackageName(jsonObj.getString("packageName"));
        }
        if ((!(jsonObj.isNull("appVersion"))) && (jsonObj.get("appVersion") != JSONObject.NULL)) {
          // optInt gives 0 when the value cannot be read as a number, e.g. "abc", while "12"
          // becomes 12.
          appinfo.setAppVersion(jsonObj.optInt("appVersion"));
        }

        // Assigned only after every field has parsed, so a JSONException partway through leaves
        // the result null.
        appInfo = appinfo;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return appInfo;
  }

  /**
   * Returns null for a null AppInfo. JSONObject.put removes a key whose value is null, so unset
   * string fields are left out of the output.
   */
  public static String toJson(AppInfo appinfo) {
    String appInfo = null;
    if (appinfo != null) {
      try {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("appCode", appinfo.getAppCode());
        jsonObj.put("secreKey", appinfo.getSecreKey());
        jsonObj.put("packageName", appinfo.getPackageName());
        jsonObj.put("appVersion", appinfo.getAppVersion());

        appInfo = jsonObj.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return appInfo;
  }

  public int getAppVersion()
  {
    return this.appVersion; }

  public void setAppVersion(int appVersion) {
    this.appVersion = appVersion;
  }
}
