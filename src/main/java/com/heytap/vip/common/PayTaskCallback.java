package com.heytap.vip.common;

import org.json.JSONObject;

/**
 * Result of a VIP purchase or a native pay started from a VIP page; result holds the pay app
 * reply, msg the failure text.
 */
public interface PayTaskCallback {
    void onPayTaskReusult(boolean success, JSONObject result, String msg);
}
