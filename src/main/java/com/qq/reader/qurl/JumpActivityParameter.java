package com.qq.reader.qurl;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * How a jump to another screen is made: intent flags, request code, extra values for the target
 * and the link that started it. The setters return this, so a parameter is built in one chain.
 */
public class JumpActivityParameter {
    private int flag = 0;
    private int requestCode = -1;
    private Bundle bundle;
    private String pushUrl;
    private Object data;
    private String param;
    private int fromType = -1;
    private Map<String, String> params;

    public JumpActivityParameter setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public JumpActivityParameter addFlags(int flags) {
        this.flag |= flags;
        return this;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * -1, the default, starts the target without waiting for a result.
     */
    public JumpActivityParameter setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public JumpActivityParameter setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The link (qurl or push address) that led to this jump; the target gets it as URL_DATA_QURL.
     */
    public JumpActivityParameter setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
        return this;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /**
     * The push payload of a jump started from a push message.
     */
    public JumpActivityParameter setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public JumpActivityParameter setParam(String param) {
        this.param = param;
        return this;
    }

    public String getParam() {
        return param;
    }

    /**
     * The page the jump comes from (30001 feed gene column, 30002 discovery comment card); the
     * target reads it as URL_BUILD_PAGE_FROM.
     */
    public JumpActivityParameter setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Values handed to the target as string extras.
     */
    public JumpActivityParameter setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * All extras this parameter gives the target, added to the given bundle (created when null).
     */
    public Bundle fillExtras(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        if (bundle != null) {
            extras.putAll(bundle);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        if (fromType != -1) {
            extras.putInt("URL_BUILD_PAGE_FROM", fromType);
        }
        if (!TextUtils.isEmpty(pushUrl)) {
            extras.putString("URL_DATA_QURL", pushUrl);
        }
        if (data instanceof String) {
            extras.putString("pushmsg", (String) data);
        }
        return extras;
    }
}
