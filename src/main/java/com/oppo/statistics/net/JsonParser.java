/*
 * Reads fields out of the server's JSON replies and turns every parse error into a logged default
 * instead of an exception. The defaults are 0 for the code, an empty string for the config URL and
 * md5, and false for the upload result. The URL and md5 getters both go through parseConfigObject,
 * which takes the nested "config" object.
 */
package com.oppo.statistics.net;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

/**
 * 解析服务端返回的数据
 * 
 */
public class JsonParser {

    /**
     * 获得上传的结果
     */
    public static boolean parseUploadResult(String response) {
        boolean result = false;
        try {
            // Only code 1001 counts as success; an unparsable reply yields 0 from
            // getServerResponseCode and so false.
            result = getServerResponseCode(response) == 1001;
            if (result)
                LogUtil.i("com.android.statistics", "Parser success! ");
            else
                LogUtil.e("com.android.statistics", "Parser error!");

        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return result;
    }

    /**
     * 取出服务端返回的config对象
     */
    private static JSONObject parseConfigObject(String response) {
        // Stays null when the text is not JSON or has no "config" object, which both getters below
        // check before reading.
        JSONObject jsonRsp = null;
        try {
            jsonRsp = new JSONObject(response).getJSONObject("config");

        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return jsonRsp;
    }

    /**
     * 获得服务端返回的code
     */
    public static int getServerResponseCode(String response) {
        // Returns 0 when the reply is not JSON or its "code" is missing or not an integer, so
        // callers cannot tell these cases from a real code of 0.
        int code = 0;
        try {
            final JSONObject json = new JSONObject(response);
            code = json.getInt("code");
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
        return code;
    }

    /**
     * 获得服务端返回的url
     */
    public static String getServerResponseUrl(String response) {
        // Stays empty when "config" or its "configUrl" is missing; updateServerConfig then skips
        // the download.
        String url = "";
        JSONObject configJSONObject = parseConfigObject(response);
        if (configJSONObject != null) {
            try {
                url = configJSONObject.getString("configUrl");
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
        }

        return url;
    }

    /**
     * 获得服务端返回的md5
     */
    public static String getServerResponseMd5(String response) {
        String md5 = "";
        JSONObject configJSONObject = parseConfigObject(response);
        if (configJSONObject != null) {
            try {
                md5 = configJSONObject.getString("configMd5");
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
        }
        return md5;
    }

}
