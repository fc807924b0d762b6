package com.heytap.vip.http;

import org.json.JSONObject;

/**
 * The VIP server the protocols post to; every request body is JSON.
 */
public class VIPServer {
    public static final String HOST = "https://vip.usercenter.example/";

    static String body(JSONObject json) {
        return json.toString();
    }
}
