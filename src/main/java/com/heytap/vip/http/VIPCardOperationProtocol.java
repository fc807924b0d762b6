package com.heytap.vip.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the operation cards (entrances and sign-in reminders) shown on the VIP name plate; a
 * null token asks for the signed-out cards.
 */
public class VIPCardOperationProtocol {
    public static class VIPCardOperationParam {
        public final String token;

        public VIPCardOperationParam(String token) {
            this.token = token;
        }

        public String getUrl() {
            return VIPServer.HOST + "api/vip/v1/card-operation";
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
