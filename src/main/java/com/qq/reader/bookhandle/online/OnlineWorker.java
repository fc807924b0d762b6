/*
 * Fetches the pay-page promotion data for one book and turns it into a PayPageAdv. The book id is
 * appended as the bid query parameter to the server URL, the map goes to HttpRequester.request
 * with it, and the response body is read as a string, parsed as JSON and handed to
 * PayPageAdv.parse, which also updates that class's shared static state. The stream is closed on
 * every path.
 */
package com.qq.reader.bookhandle.online;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.http.HttpStreamUtils;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineWorker {
    /**
     * Returns whatever PayPageAdv.parse returns, which can itself be null; for example, bookId 123
     * requests payPageAdvUrl followed by ?bid=123.
     */
    public static PayPageAdv fetchPayPageAdv(HashMap map, long bookId) {
        InputStream inputStream = null;
        try {
            inputStream = HttpRequester.request(ServerUrls.payPageAdvUrl + "?bid=" + bookId, map).body().byteStream();
            PayPageAdv parse = PayPageAdv.parse(new JSONObject(HttpStreamUtils.readString(inputStream)));
            // A failure while closing is only logged, so the already parsed result is still
            // returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                    return parse;
                } catch (IOException closeError) {
                    Log.printErrStackTrace("OnlineWorker", closeError, null, null);
                    closeError.printStackTrace();
                    return parse;
                }
            }
            return parse;
        } catch (IOException ioError) {
            Log.printErrStackTrace("OnlineWorker", ioError, null, null);
            ioError.printStackTrace();
            Log.e("ObtainPayPageAdv", ioError.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Log.printErrStackTrace("OnlineWorker", closeError, null, null);
                    closeError.printStackTrace();
                }
            }
            // Read or network failures give null instead of an exception, so callers must treat
            // null as no ad.
            return null;
        } catch (JSONException jsonError) {
            Log.printErrStackTrace("OnlineWorker", jsonError, null, null);
            jsonError.printStackTrace();
            Log.e("ObtainPayPageAdv", jsonError.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Log.printErrStackTrace("OnlineWorker", closeError, null, null);
                    closeError.printStackTrace();
                }
            }
            // Malformed JSON is handled like a read failure: logged, stream closed, null returned.
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Log.printErrStackTrace("OnlineWorker", closeError, null, null);
                    closeError.printStackTrace();
                }
            }
            // Anything else, such as an unchecked exception, still propagates to the caller, but
            // only after the stream is closed.
            throw th;
        }
    }
}
