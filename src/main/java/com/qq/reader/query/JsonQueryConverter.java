package com.qq.reader.query;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonQueryConverter {

    public static String toQueryString(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jso = new JSONObject(json);
            Iterator<String> keys = jso.keys();
            // Values are URL encoded as UTF-8; optString never returns null, so every
            // key is written. Parse errors return what was built so far.
            while(keys.hasNext()) {
                String key = keys.next();
                String value = jso.optString(key);
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(key);
                    sb.append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
