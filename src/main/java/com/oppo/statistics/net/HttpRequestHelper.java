/*
 * Turns each kind of statistics upload into one POST through NetExcuteHelper.askForResult and
 * reports success as a boolean. Each method uses a fixed request type number and passes either a
 * ready JSON string or one that JsonProvider packs from beans. A non-empty reply whose code
 * JsonParser reads as 1001 counts as success. updateServerConfig adds a second step: when the
 * reply to the native-info post has code 1002, it downloads config text from the URL in that
 * reply. It then writes the values through PreferenceHandler and only afterwards stores the
 * reply's md5.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class HttpRequestHelper {

    /**
     * Posts as request type 0; an empty or null reply short-circuits to false before any JSON
     * parsing.
     */
    public static boolean uploadAppLog(Context context, String uploadJson) {
        LogUtil.d("com.android.statistics", "uploadAppLog start.");
        String resString = NetExcuteHelper.askForResult(context, 0, uploadJson);
        boolean result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);

        LogUtil.d("com.android.statistics", "uploadAppLog finish.");

        return result;
    }

    /**
     * Same pattern with request type 7.
     */
    public static boolean uploadBaseEvent(Context context, String uploadBaseEvent) {
        LogUtil.d("com.android.statistics", "uploadBaseEvent start.");
        String resString = NetExcuteHelper.askForResult(context, 7, uploadBaseEvent);
        boolean result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        LogUtil.d("com.android.statistics", "uploadBaseEvent finish.");
        return result;
    }

    /**
     * Same pattern with request type 1.
     */
    public static boolean uploadPageVisit(Context context, String uploadjson) {
        LogUtil.d("com.android.statistics", "uploadPageVisit start.");
        String resString = NetExcuteHelper.askForResult(context, 1, uploadjson);
        boolean result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        LogUtil.d("com.android.statistics", "uploadPageVisit finish.");
        return result;
    }

    /**
     * The list is packed first; if JsonProvider returns an empty string no request is made and the
     * result stays false. Request type 3 is shared with uploadSpecialAppStart.
     */
    public static boolean uploadAppStart(Context context, List<AppStartBean> appStartlist) {
        LogUtil.d("com.android.statistics", "uploadAppStart start.");
        String jsonStr = JsonProvider.packAppStart(context, appStartlist);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            String resString = NetExcuteHelper.askForResult(context, 3, jsonStr);
            result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        }
        LogUtil.d("com.android.statistics", "uploadAppStart finish.");
        return result;
    }

    /**
     * Packs the list and posts it as request type 4; an empty pack skips the network call and
     * returns false.
     */
    public static boolean uploadUserAction(Context context, List<UserActionBean> userActionList) throws Exception {
        LogUtil.d("com.android.statistics", "uploadUserAction start.");
        String jsonStr = JsonProvider.packUserAction(context, userActionList);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            String resString = NetExcuteHelper.askForResult(context, 4, jsonStr);
            result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        }
        LogUtil.d("com.android.statistics", "uploadUserAction finish.");
        return result;
    }

    /**
     * Packs the list and posts it as request type 6; an empty pack skips the network call and
     * returns false.
     */
    public static boolean uploadDownloadAction(Context context, List<DownloadActionBean> downloadActionList) throws Exception {
        LogUtil.d("com.android.statistics", "uploadDownloadAction start.");

        String jsonStr = JsonProvider.packDownloadAction(context, downloadActionList);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            String resString = NetExcuteHelper.askForResult(context, 6, jsonStr);
            result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        }
        LogUtil.d("com.android.statistics", "uploadUserAction finish.");
        return result;
    }

    /**
     * Returns true when the native-info post gets code 1001, or when it gets code 1002 and the
     * downloaded config is applied. A 1002 reply with no config URL, an empty download or a config
     * that fails to apply gives false.
     */
    public static boolean updateServerConfig(Context context, NativeInfoBean nativeInfoBean) {
        boolean result = false;
        String rspStr = postNativeInfo(context, nativeInfoBean);
        LogUtil.d("com.android.statistics", "updateServerConfig start." + "postResult:" + rspStr);
        // An empty reply, for example after all post attempts failed, leaves the result false
        // without parsing.
        if (!TextUtils.isEmpty(rspStr)) {
            int respCode = JsonParser.getServerResponseCode(rspStr);
            // 1002: 服务端要求更新配置
            if (1002 == respCode) {
                String configUrl = JsonParser.getServerResponseUrl(rspStr);
                if (!TextUtils.isEmpty(configUrl)) {
                    String response = downloadText(context, configUrl);
                    LogUtil.i("com.android.statistics", "updateServerConfig get response is " + response);
                    if (!TextUtils.isEmpty(response)) {
                        result = applyServerConfig(context, response);
                        // The md5 is saved only after the config values were written, so a failed
                        // apply leaves the md5 already stored in place.
                        if (result) {
                            String md5 = JsonParser.getServerResponseMd5(rspStr);
                            PreferenceHandler.setConfigMd5(context, md5);
                        }

                    }

                }
            } else
                result = JsonParser.parseUploadResult(rspStr);

        }

        return result;
    }


    /**
     * Packs the bean with JsonProvider and posts it as request type 5, with the same retries as
     * the upload methods.
     */
    private static String postNativeInfo(Context context, NativeInfoBean bean) {

        String postString = JsonProvider.packNativeInfo(context, bean);

        return NetExcuteHelper.askForResult(context, 5, postString);
    }

    /**
     * A single GET with no retries, unlike the posts, which go through askForResult.
     */
    private static String downloadText(Context context, String url) {
        return HttpCreateHelper.executeHttpGet(context, url);
    }

    /**
     * All five values are read before any is written, so a missing key or wrong type throws before
     * preferences change and the method returns false. A config lacking "regionFilter", for
     * example, stores nothing. StrategyManager.updateRegionFilter runs only after all five writes.
     */
    private static boolean applyServerConfig(Context context, String text) {
        boolean result = false;
        try {
            JSONObject json = new JSONObject(text);

            int uploadPeriod = json.getInt("uploadPeriod");
            String uploadStrategy = json.getString("uploadStrategy");
            String needlessApp = json.getString("needlessApp");
            int appPauseTimeout = json.getInt("appPauseTimeout");
            String regionFilter = json.getString("regionFilter");
            PreferenceHandler.setUploadPeriod(context, uploadPeriod);
            PreferenceHandler.setUploadStrategy(context, uploadStrategy);
            PreferenceHandler.setNeedlessApp(context, needlessApp);
            PreferenceHandler.setAppPauseTimeout(context, appPauseTimeout);
            PreferenceHandler.setRegionFilter(context, regionFilter);
            StrategyManager.updateRegionFilter(context);
            result = true;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return result;
    }

    /**
     * Same pattern with request type 2.
     */
    public static boolean uploadException(Context context, String uploadjson) {
        LogUtil.d("com.android.statistics", "uploadException start.");
        String resString = NetExcuteHelper.askForResult(context, 2, uploadjson);

        boolean result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);

        LogUtil.d("com.android.statistics", "uploadException finish.");

        return result;
    }

    /**
     * Same flow as uploadAppStart for a single bean, posted with the same request type 3.
     */
    public static boolean uploadSpecialAppStart(Context context, SpecialAppStartBean specailAppStartBean) {
        LogUtil.d("com.android.statistics", "uploadSpecialAppStart start.");
        String jsonStr = JsonProvider.packSpecialAppStart(context, specailAppStartBean);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            String resString = NetExcuteHelper.askForResult(context, 3, jsonStr);
            result = !TextUtils.isEmpty(resString) && JsonParser.parseUploadResult(resString);
        }
        LogUtil.d("com.android.statistics", "uploadSpecialAppStart finish.");
        return result;
    }


}
