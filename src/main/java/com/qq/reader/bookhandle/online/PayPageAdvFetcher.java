package com.qq.reader.bookhandle.online;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.http.HttpStreamUtils;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.HashMap;

/** Fetches the offers shown on the buy page of a book's chapter (PayPageAdv), on the calling thread. */
public class PayPageAdvFetcher {
    /** The offer to show, or null when there is none or the request failed. */
    public static PayPageAdv fetch(HashMap<String, String> headers, long bookId) {
        try {
            String url = ServerUrls.payPageAdvUrl + "?bid=" + bookId;
            String body = HttpStreamUtils.readString(HttpRequester.requestWithHeaders(url, headers).body().byteStream());
            return PayPageAdv.parse(new JSONObject(body));
        } catch (Exception e) {
            Log.e("PayPageAdvFetcher", "fetch: " + e);
            return null;
        }
    }
}
