/*
 * Builds the request for the VIP server's business-url call. The URL is HOST plus a fixed path,
 * and the body is a JSON object holding the token and the business type.
 */
package com.heytap.vip.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the VIP server for the page address of one business (buy VIP, benefits, ...).
 */
public class QueryBusinessUrlProtocol {
    public static class QueryBusinessUrlParam {
        public final String token;
        public final String businessType;

        public QueryBusinessUrlParam(String token, String businessType) {
            this.token = token;
            this.businessType = businessType;
        }

        public String getUrl() {
            // HOST ends in "/", so the path is appended without a separator.
            return VIPServer.HOST + "api/vip/v1/business-url";
        }

        public String getRequestBody() {
            JSONObject json = new JSONObject();
            try {
                // Null fields are sent as empty strings, e.g. a null token with type "vip" gives
                // {"token":"","businessType":"vip"}.
                json.put("token", token == null ? "" : token);
                json.put("businessType", businessType == null ? "" : businessType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return VIPServer.body(json);
        }
    }
}
