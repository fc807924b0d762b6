/*
 * Runs one POST through an OkHttp client with the request interceptor first and a fake server
 * interceptor after it. The fake builds the response itself without calling proceed, so no network
 * is used. The test then scans every message Robolectric captured from android.util.Log for the
 * ticket value the fake put in a response header.
 */
package com.heytap.accountsdk.net.security.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The account SDK's request encryption: what a request through it leaves in the log. */
@RunWith(RobolectricTestRunner.class)
public class UCSecurityRequestInterceptorTest {

    @Test
    public void theSessionTicketTheServerSendsIsNotLogged() throws Exception {
        // the server answers with the session ticket of the request's keys
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UCSecurityRequestInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .header("X-Session-Ticket", "ticket-4711")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":200}"))
                        .build())
                .build();
        // A POST with a JSON body of {}, so the request carries a body through the interceptor.
        Request request = new Request.Builder()
                .url("https://account.example/api/token")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .build();
        // try-with-resources closes the response; the body must come back exactly as the fake
        // server sent it.
        try (Response response = client.newCall(request).execute()) {
            assertEquals("{\"code\":200}", response.body().string());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log items without a message are skipped; any message holding the ticket fails the
            // test and is shown as the failure text.
            assertFalse(item.msg, item.msg != null && item.msg.contains("ticket-4711"));
        }
    }
}
