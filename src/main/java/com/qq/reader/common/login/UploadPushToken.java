/*
 * Sends the stored push token to the common server's base/reportDeviceToken endpoint with a POST.
 * The form-encoded body is built in getRequestContent. Headers start from the common parameters
 * returned by initBasicHeader; getBasicHeader then adds the device IMEI when one can be read and
 * returns the mHeaders map. The TaskCallback passed to the constructor goes straight to the
 * superclass.
 */
package com.qq.reader.common.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;
import com.qq.reader.core.utils.codec.ByteStringCodec;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.HashMap;

public class UploadPushToken extends ReaderProtocolJSONTask {
    public UploadPushToken(TaskCallback callback) {
        super(callback);
        mUrl = ApiUrls.COMMON_SERVER_URL + "base/reportDeviceToken";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * The body is form-encoded to match getContentType. The push token is first Base64-encoded
     * and then URL-encoded, so characters like '+' or '=' survive form parsing.
     */
    @Override
    protected String getRequestContent() {
        String encodeToken = ByteStringCodec.encode(CommonConfig.getOpushToken());
        Log.i("oppo_push","Opush Token encodeToken="+encodeToken);
        // Encoding the token a second time keeps it a single form value. For example, a token that
        // contains '=' becomes "%3D" and is not read as a key/value separator.
        String content = "deviceToken=" + URLEncoder.encode(encodeToken);
        Log.i("oppo_push","Opush Token requestContent="+content);
        return content;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }

    @Override
    public HashMap<String, String> getBasicHeader() {
        // When no IMEI can be read, whether null or empty, the imei header is left out rather than
        // sent empty. getIMEI queries the telephony service again on each call.
        if (!TextUtils.isEmpty(getIMEI())) {
            mHeaders.put("imei", getIMEI());
        }
        return mHeaders;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    /**
     * Returns null when the telephony service lookup or getDeviceId throws, such as the
     * SecurityException raised without phone-state permission. The exception is logged and not
     * rethrown.
     */
    private static String getIMEI() {
        String IMEI = null;
        try {
            IMEI = ((TelephonyManager) BaseApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Log.printErrStackTrace("SysDeviceUtils", e, null, null);
            if (e != null) {
                Log.d("getIMEI", e.toString());
            }
        }
        return IMEI;
    }
}
