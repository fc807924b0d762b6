package com.qq.reader.cservice.onlineread;

import java.util.HashMap;

/** The headers of an online reading request: the request's tag for the statistics. */
public class RequestHeaderBuilder {
    public static HashMap<String, String> build(String tag) {
        HashMap<String, String> headers = new HashMap<>();
        if (tag != null && tag.length() > 0) {
            headers.put("stat_params", tag);
        }
        return headers;
    }
}
