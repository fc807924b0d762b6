package com.heytap.vip.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the VIP state (level, icon, portal and pay pages) of the account a token belongs to.
 */
public class VIPAccountProtocol {
    public static class VIPInfoParam {
        public final String token;

        public VIPInfoParam(String token) {
            this.token = token;
        }

        public String getUrl() {
            return VIPServer.HOST + "api/vip/v1/vip-info";
        }

        public String getRequestBody() {
            JSONObject json = new JSONObject();
            try {
                json.put("token", token == null ? "" : token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return VIPServer.body(json);
        }
    }
}
