/*
 * Encrypts each outgoing request with the current security keys, decrypts the reply, and retries
 * or falls back when decryption fails. intercept drives the flow: encryptRequest sets security
 * headers and encrypts the body, then decryptResponse swaps in the plaintext or marks the response
 * with the local code 5222. A 5222 leads to one retry with reset keys, and a second 5222 resends
 * the original body as plain JSON. The header signatures from encryptRequest are kept in fields
 * for decryptResponse to check. Every step is logged to a queue that printLog flushes at the end.
 */
package com.heytap.accountsdk.net.security.interceptor;

import android.text.TextUtils;

import com.heytap.accountsdk.net.security.request.HeaderConstant;
import com.platform.usercenter.common.header.HeaderUtils;
import com.platform.usercenter.common.header.SecurityHeaders;
import com.platform.usercenter.common.header.SecurityKeyManager;
import com.platform.usercenter.common.header.SecurityKeyManager.SecurityKeys;
import com.platform.usercenter.common.lib.AppContext;
import com.platform.usercenter.common.lib.log.LogUtil;
import com.platform.usercenter.tools.Md5Utils;
import com.platform.usercenter.tools.SignatureVerifier;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class UCSecurityRequestInterceptor implements Interceptor {


    /**
     * Serves both as the Accept value for encrypted requests and as the media type that
     * formatContentType(true) produces.
     */
    private static final String HEADER_SECURITY_CONTENT_TYPE = "application/encrypted-json";
    private static final String KEY_SECURITY_ACCEPT = "application/encrypted-json";
    private static final String FORMAT_CONTENT_TYPE = "%s; charset=%s";
    public static final String HEADER_X_PROTOCOL_VERSION = "X-Protocol-Version";
    public static final String HEADER_PROTOCOL_VERSION = "1.0";
    public static final String HEADER_X_SIGNTRUE = "X-Signature";
    private static final String HEADER_X_SESSION_TICKET = "X-Session-Ticket";
    private static final String TAG = "SecurityRequest";
    /**
     * 服务端解密异常的statusCode
     */
    private static final int STATUS_CODE_DECRYPT_FAIL = 222;
    /**
     * 本地识别解密异常的statusCode
     */
    private static final int DECRYPT_FAIL_CODE = 5222;

    /**
     * Rewritten at the start of each intercept to include the request host, for example
     * SecurityRequest:host; printLog uses it as the log tag.
     */
    private String TAG_SUFFIX = "SecurityRequest";





    /**
     * Adds nothing to LinkedList: offer appends at the tail, so poll in printLog emits entries in
     * the order they were logged.
     */
    private static final class LogQueue extends LinkedList<String> {

        @Override
        public boolean offer(String e) {
            return super.offer(e);
        }


    }

    /**
     * Filled during one intercept and emptied by printLog. Entries queued before chain.proceed
     * throws stay queued until the next flush.
     */
    private final LogQueue mLogs = new LogQueue();

    /**
     * Set by encryptRequest only when the encrypted header is non-empty, and read by
     * decryptResponse to verify a 222 signature. They therefore hold the values from the latest
     * encryption on this instance.
     */
    private String mHeaderSigntrueV1;
    private String mHeaderSigntrueV2;

    public UCSecurityRequestInterceptor() {

    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        TAG_SUFFIX = TAG + ":" + originRequest.url().host();
        // When the manager has no keys, or they are not available, a new SecurityKeys is used, so
        // the rest of the method never sees null keys.
        SecurityKeys securityKeys = SecurityKeyManager.getInstance().getSecurityKeys();

        if (securityKeys != null && securityKeys.isAvailable()) {
            mLogs.offer("has a Available securitykeys");
        } else {
            mLogs.offer("mSecurityKeys unAvailable and reset securitykeys");
            securityKeys = new SecurityKeys();
        }
        mLogs.offer(" RSA KEY " + (TextUtils.isEmpty(securityKeys.rsaKey) ? "empty" : "set"));
        mLogs.offer(" SECURITY Ticket " + (TextUtils.isEmpty(securityKeys.sessionTicket) ? "empty" : "set"));
        Headers headers = originRequest.headers();
        String encryptHeader = SecurityHeaders.getEncryptHeader(AppContext.context);
        // The V2 header starts from the same plaintext as V1; only its encrypted form differs,
        // because encryptRequest URL-encodes it.
        String encryptHeaderV2 = encryptHeader;
        RequestBody body = originRequest.body();


        mLogs.offer("=================request first time");
        Request encryptRequest = encryptRequest(originRequest, body, headers, encryptHeader, encryptHeaderV2, securityKeys);


        Response originResponse = chain.proceed(encryptRequest);

        Response response = decryptResponse(originResponse, securityKeys, encryptHeader, encryptHeaderV2);

        // success excludes 222 even though it is a 2xx code, so a server-side decrypt failure also
        // lands here.
        if (!success(response)) {

            // Only the local marker 5222 triggers a retry; it means decryption failed here, or a
            // 222 carried a verified signature. Any other failure returns the raw first response
            // undecrypted.
            if (response.code() == DECRYPT_FAIL_CODE) {
                //第一次解密失败则需要重试
                mLogs.offer("=================request second time");
                // The stored keys are cleared before new ones are built, so the retry does not
                // reuse the keys that just failed.
                SecurityKeyManager.getInstance().reset();
                securityKeys = new SecurityKeys();

                mLogs.offer("retry AES KEY regenerated");
                mLogs.offer("retry RSA KEY " + (TextUtils.isEmpty(securityKeys.rsaKey) ? "empty" : "set"));
                mLogs.offer("retry SECURITY Ticket " + (TextUtils.isEmpty(securityKeys.sessionTicket) ? "empty" : "set"));
                // The same original body object is serialized again, so it must allow being
                // written more than once.
                encryptRequest = encryptRequest(originRequest, body, headers, encryptHeader, encryptHeaderV2, securityKeys);
                response = chain.proceed(encryptRequest);
                response = decryptResponse(response, securityKeys, encryptHeader, encryptHeaderV2);

                if (!success(response)) {
                    // A second 5222 means encryption still failed, so the request is sent again
                    // without encryption.
                    if (response.code() == DECRYPT_FAIL_CODE) {
                        //如果第二次重试后，服务端仍然解密失败，则弃用安全框架，进行降级处理
                        mLogs.offer("=================request downgrade time");
                        SecurityKeyManager.getInstance().reset();
                        // Built from originRequest, so no security headers are carried. Only
                        // Accept and a plain JSON body with content type application/json;
                        // charset=... are set.
                        Request requestDown = originRequest.newBuilder()
                                .header(HeaderConstant.HEAD_KEY_ACCEPT, "application/json")
                                .post(RequestBody.create(MediaType.parse(formatContentType(false)),
                                        bodyToString(body)))
                                .build();
                        originResponse = chain.proceed(requestDown);
                    }
                    response = originResponse;
                }
            } else {
                response = originResponse;
            }

        }

        // Flushes everything queued during this call under the host-specific tag.
        printLog();
        return response;
    }

    /**
     * Returns a copy of the request with an encrypted body, plus security headers when
     * encryptHeader is non-empty. The result is always a POST with the encrypted-json content
     * type, whatever the original method was.
     */
    private Request encryptRequest(Request request, RequestBody body, Headers headers, String encryptHeader, String encryptHeaderV2, SecurityKeys securityKeys) throws IOException {

        String encryptBody;
        // 加密功能模块
        Headers.Builder builder = headers.newBuilder();
        // With an empty encrypted header no security headers are set, and only the body is
        // encrypted.
        if (!TextUtils.isEmpty(encryptHeader)) {
            //加密Header部分
            mHeaderSigntrueV1 = securityKeys.encrypt(encryptHeader);
            // V2 is URL-encoded with the charset named by HeaderConstant.FORMAT_UTF_8 before it
            // goes into a header; V1 is kept exactly as encrypt returns it.
            mHeaderSigntrueV2 = URLEncoder.encode(securityKeys.encrypt(encryptHeaderV2), HeaderConstant.FORMAT_UTF_8);
            mLogs.offer("X-Security encryptHeader encrypt  = " + mHeaderSigntrueV1);
            mLogs.offer("X-Safty encryptXSecurityV2 encrypt  = " + mHeaderSigntrueV2);
            builder.set(HeaderConstant.HEAD_KEY_ACCEPT, HEADER_SECURITY_CONTENT_TYPE);
            // Both protocol header sets go into the same builder, and builder.set replaces any
            // existing value of the same name instead of adding a duplicate.
            checkAndSetProtocolV1(builder, mHeaderSigntrueV1, securityKeys);
            checkAndSetProtocolV2(builder, mHeaderSigntrueV2, securityKeys);
            request = request.newBuilder().headers(builder.build()).build();

        }

        //加密Body部分
        encryptBody = securityKeys.encrypt(bodyToString(body));
        mLogs.offer("encryptBody encrypt = " + encryptBody);

        return request.newBuilder()
                .post(RequestBody.create(MediaType.parse(formatContentType(true)),
                        encryptBody))
                .build();

    }

    /**
     * X-Safety and X-Protocol are set only when the check accepts them, and X-Protocol is built
     * from the context, the RSA key and the session ticket. X-Protocol-Ver is always set.
     */
    private void checkAndSetProtocolV2(Headers.Builder builder, String mHeaderSigntrueV2, SecurityKeys securityKeys) {
        if (checkNameAndValue("X-Safety", mHeaderSigntrueV2)) {
            builder.set("X-Safety", mHeaderSigntrueV2);
        }
        String xProtocol = HeaderUtils.Protocol.build(AppContext.context, securityKeys.rsaKey, securityKeys.sessionTicket);
        if (checkNameAndValue("X-Protocol", xProtocol)) {
            builder.set("X-Protocol", xProtocol);
        }
        builder.set("X-Protocol-Ver", HEADER_PROTOCOL_VERSION);
    }

    /**
     * X-Security, X-Key and X-Session-Ticket are each set only when the check accepts them, while
     * X-Protocol-Version is always set to 1.0.
     */
    private void checkAndSetProtocolV1(Headers.Builder builder, String encryptHeader, SecurityKeys securityKeys) {
        if (checkNameAndValue("X-Security", encryptHeader)) {
            builder.set("X-Security", encryptHeader);
        }
        if (checkNameAndValue("X-Key", securityKeys.rsaKey)) {
            builder.set("X-Key", securityKeys.rsaKey);
        }

        if (checkNameAndValue(HEADER_X_SESSION_TICKET, securityKeys.sessionTicket)) {
            builder.set(HEADER_X_SESSION_TICKET, securityKeys.sessionTicket);
        }
        builder.set(HEADER_X_PROTOCOL_VERSION, HEADER_PROTOCOL_VERSION);
    }

    /**
     * Returns the response with its body decrypted, or a copy with code 5222 when decryption fails
     * or a 222 carries a verified signature. Every other response comes back untouched.
     */
    private Response decryptResponse(Response response, SecurityKeys securityKeys, String mEncryptHeader, String mEncryptHeader1) {
        Headers headers = response.headers();
        // Kept before the body is consumed so its content type can be reused for the plaintext
        // body.
        ResponseBody securityResponseBody = response.body();


        if (success(response)) {
            //需要解密但是由服务端解密失败则服务端统一返回值为：222
            String source = null;
            try {
                // Reading consumes the body; if it fails, source stays null and is passed to
                // decrypt as is.
                source = response.body().string();
            } catch (IOException e) {
                mLogs.offer("decryptResponse srcResponse.body().string() IOException = ");
                e.printStackTrace();
            }
            mLogs.offer("decryptResponse source = " + source);
            // A session ticket sent back by the server replaces the one in the keys before the
            // keys are saved below.
            if (headers != null && !TextUtils.isEmpty(headers.get(HEADER_X_SESSION_TICKET))) {
                mLogs.offer("decryptResponse parserSecurityTicketHeader received");
                securityKeys.sessionTicket = headers.get(HEADER_X_SESSION_TICKET);
            }
            source = securityKeys.decrypt(source);
            // An empty result counts as a failed decryption and is mapped to 5222, which intercept
            // uses to decide on a retry.
            if (TextUtils.isEmpty(source)) {
                mLogs.offer("decryptResponse decrypt fail and throw SecurityDecryptError");
                response = response.newBuilder().code(DECRYPT_FAIL_CODE).build();
                //处理解密失败,重复走流程，
            } else {
                // Keys are saved only after a successful decryption, so later requests reuse keys
                // the server has accepted.
                SecurityKeyManager.getInstance().save(securityKeys);
                response = response.newBuilder().body(ResponseBody.create(securityResponseBody.contentType(),
                        source)).build();
            }
        } else {
            //解密失败
            if (response.code() == STATUS_CODE_DECRYPT_FAIL && headers != null && !TextUtils.isEmpty(headers.get(HEADER_X_SIGNTRUE))) {
                // A 222 becomes 5222 only when X-Signature is present and verifies against the MD5
                // of either header signature. Otherwise the 222 response is returned as is and
                // only logged.
                String signature = headers.get(HEADER_X_SIGNTRUE);
                String signatureVerifierV1 = Md5Utils.md5(mHeaderSigntrueV1);
                String signatureVerifierV2 = Md5Utils.md5(mHeaderSigntrueV2);
                boolean isSuccessV1 = SignatureVerifier.verify(signatureVerifierV1, signature, "");
                boolean isSuccessV2 = SignatureVerifier.verify(signatureVerifierV2, signature, "");
                boolean isSuccess = isSuccessV1 || isSuccessV2;
                if (isSuccess) {
                    mLogs.offer("parseNetworkResponse receive statuscode " + STATUS_CODE_DECRYPT_FAIL + " and verify signture success , throw SecurityDecryptError");
                    response = response.newBuilder().code(DECRYPT_FAIL_CODE).build();
                } else {
                    mLogs.offer("decryptResponse receive statuscode " + STATUS_CODE_DECRYPT_FAIL + " signture = " + signature);
                    mLogs.offer("decryptResponse receive statuscode " + STATUS_CODE_DECRYPT_FAIL + " mEncryptHeader  = " + mEncryptHeader);
                    mLogs.offer("decryptResponse receive statuscode " + STATUS_CODE_DECRYPT_FAIL + " mEncryptHeader md5  = " + signatureVerifierV1);
                    mLogs.offer("decryptResponse receive statuscode " + STATUS_CODE_DECRYPT_FAIL + " and verify signture fail");

                }
            }

        }
        return response;

    }

    /**
     * True for a non-null response with a 2xx code other than 222; for example 200 passes, while
     * 222 and 500 do not.
     */
    private boolean success(Response response) {
        return response != null && response.isSuccessful() && response.code() != STATUS_CODE_DECRYPT_FAIL;
    }

    /**
     * Public delegate to HeaderConstant.checkNameAndValue, used to decide on every optional
     * security header.
     */
    public boolean checkNameAndValue(String name, String value) {
        return HeaderConstant.checkNameAndValue(name, value);
    }

    /**
     * 以String 形式拿到requestBody
     *
     * @param request
     * @return request的 String 形式
     */
    private static String bodyToString(final RequestBody request) {
        // Expects a non-null body and catches only IOException, returning null in that case.
        // writeTo serializes the body into an okio Buffer, which is read back as UTF-8.
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            copy.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param security true:加密请求 false：非加密请求
     * @return
     */
    public String formatContentType(boolean security) {

        // For example, true gives application/encrypted-json; charset= followed by
        // HeaderConstant.FORMAT_UTF_8, and false gives the same with application/json.
        String componentType = security ? HEADER_SECURITY_CONTENT_TYPE : "application/json";
        return String.format(FORMAT_CONTENT_TYPE,
                componentType, HeaderConstant.FORMAT_UTF_8);
    }


    protected void printLog() {
        try {
            // Drains the queue with poll, so each entry is logged once. An exception while logging
            // is ignored and leaves the remaining entries queued.
            while (!mLogs.isEmpty()) {
                LogUtil.log(TAG_SUFFIX, "" + mLogs.poll());
            }
        } catch (Exception e) {

        }


    }
}
