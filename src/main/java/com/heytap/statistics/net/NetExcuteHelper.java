/*
 * Fetches remote configuration and OID data over HTTP and passes the parsed results to
 * StrategyManager. For key 12, updateServerConfig posts a packed JSON body; for other keys it
 * sends a GET with the checksum as a query parameter. A JSON code of 200 means new data and 304
 * means unchanged; both count as success and stamp an update time in preferences. updateOidConfig
 * posts an encrypted request and lets the OidModel process the reply. Every network call goes
 * through askForResult or askForGetResult, which delegate to OkHttpUtil, so a failure shows up as
 * a null or empty response.
 */
package com.heytap.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.statistics.provider.JsonProvider;
import com.heytap.statistics.provider.URLProvider;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.upload.OidModel;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.SettingUtil;
import com.heytap.statistics.util.StatTimeUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetExcuteHelper {
    private static final String TAG = "NetExcuteHelper";

    /**
     * Returns true only when the server replies with code 200 or 304. An empty reply, a JSON parse
     * error, a missing "data" object on 200 or any other code yields false.
     */
    public static boolean updateServerConfig(Context context, int key) {
        LogUtil.d(TAG, "updateServerConfig type: %s", key);
        String response = null;
        boolean success = false;
        // The checksum stored for this key goes with the request, and it defaults to an empty
        // string when nothing has been saved.
        String checksum = PreferenceHandler.getString(context,"config_checksum"+key,"");
        if (key == 12){
            String info = JsonProvider.packConfigRequest(context,key,checksum);
            String url = URLProvider.getUrl(context,null,key,null);
            response = askForResult(context, url, info, false,true);
        } else{
            String url = URLProvider.getUrl(context,null, key, null);
            StringBuilder urlParams = new StringBuilder(url);
            // The checksum is appended with a leading "&", so it joins whatever query string the
            // URL from URLProvider already carries.
            urlParams.append("&checksum=").append(checksum);
            response = askForGetResult(context, urlParams.toString(), null,null);
        }
        LogUtil.d(TAG, "update server config response: %s", response);
        if (!TextUtils.isEmpty(response)){
            try{
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.getInt("code");
                // Only code 200 carries new data, and the "data" object is routed by key. A key
                // other than 12, 13 or 14 still counts as success without storing anything.
                if (code == 200){
                    JSONObject jsonData = responseJson.getJSONObject("data");
                    switch (key){
                        case 12:
                            StrategyManager.getInstance(context).updateKeyConfig(jsonData);
                            break;
                        case 14:
                            StrategyManager.getInstance(context).updateGlobalConfig(jsonData);
                            break;
                        case 13:
                            StrategyManager.getInstance(context).updateDataConfigs(jsonData);
                            break;
                        default:
                    }
                    success = true;
                } else if (code == 304){
                    success = true;
                }
            } catch (JSONException e){
                LogUtil.e(e);
            }
        }
        // 当公参拉取失败时（包括HTTP_CODE非200/304），本地已缓存的敏感公参应该得清除
        if (success){
            PreferenceHandler.setLong(context,"config_update_time" + key,StatTimeUtil.getCurrentTime());
            if (key == 13){
                //敏感的公参校验
                SettingUtil.checkNotVerifyCommonInfo(context);
            }
        }else if (key == 13){
            // For key 13, a failed fetch removes the overdue unverified common info from the
            // database instead of running the check.
            StatisticsDBHandler.deleteOverDueNotVerifyCommonInfo(context);
        }
        return success;
    }

    /**
     * Returns false when the reply is empty, when StrategyManager has no OidModel, when the reply
     * is not valid JSON, or when oidType is neither 15 nor 16. Otherwise the result comes from
     * OidModel.excuteOidResponseData.
     */
    public static boolean updateOidConfig(Context context, int oidType, int reason){
        LogUtil.d(TAG, "updateOidConfig type: %s, reason=%s", oidType, reason);

        String info = JsonProvider.packOidRequest(context,oidType);
        if (TextUtils.isEmpty(info)){
            // An empty packed request is only logged, and the request is still sent.
            LogUtil.e(TAG,"updateOidConfig: info is empty!");
        }
        String url = URLProvider.getOidUrl(context, oidType,reason);
        // 加密上报（secure=true）
        String response = askForResult(context,url,info, true,true);
        if (TextUtils.isEmpty(response)){
            //请求返回异常直接返回false
            LogUtil.w(TAG,"updateOidConfig: request failed!");
            return false;
        }
        boolean result = false;
        OidModel oidModel = StrategyManager.getInstance(context).getOidModel();
        if (oidModel == null){
            return false;
        }
        switch (oidType){
            case 15:
            case 16:
                try{
                    JSONObject responseJson = new JSONObject(response);
                    result = oidModel.excuteOidResponseData(oidType,responseJson);
                }catch (JSONException e){
                    LogUtil.e(TAG,"updateOidConfig error: " + e);
                }
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Posts info with request gzip always on and encryption set by isSecure. Returns null for an
     * empty url or when OkHttpUtil throws, and otherwise whatever OkHttpUtil.doPost returns, which
     * can itself be null.
     */
    public static String askForResult(Context context, String url, String info, boolean isSecure, boolean gzipResponse) {
        String response = null;
        if (TextUtils.isEmpty(url)){
            return null;
        }
        try {
            response = OkHttpUtil.doPost(context,url,info,isSecure,true, gzipResponse);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }
        return response;
    }

    /**
     * An empty url returns null here, while failures inside OkHttpUtil.doGet come back as an empty
     * string or null. Callers therefore test the result with TextUtils.isEmpty.
     */
    private static String askForGetResult(Context context, String url, Map<String,String> parameter, Map<String,String> header) {
        String response = null;
        if (TextUtils.isEmpty(url)){
            return null;
        }
        try {
            response = OkHttpUtil.doGet(url,parameter,header);
        }catch (Exception e){
            LogUtil.e(TAG,e);
        }
        return response;
    }
}
