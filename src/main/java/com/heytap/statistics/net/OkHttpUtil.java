/*
 * Builds and runs synchronous OkHttp requests over one shared client. doPost optionally gzips and
 * AES-encrypts a body, doGet adds query parameters and headers, and doPostFile uploads a file as
 * multipart form data. All three end in execute, which reads the response body as text and returns
 * null on an I/O failure. When the caller asked for a gzip response, execute decompresses the body
 * first. An encrypted body is framed as a 4-byte little-endian total length, then a 4-byte key ID,
 * then the ciphertext.
 */
package com.heytap.statistics.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.AESUtil;
import com.heytap.statistics.util.GzipUtil;
import com.heytap.statistics.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class OkHttpUtil{
    private static final String TAG = "OkHttpUtil";
    /**
     * Created once in the static initializer and shared by every request, so connections can be
     * reused across calls.
     */
    private static OkHttpClient sOkHttpClient = null;

    static {
        // ConnectionPool(5, 5, SECONDS) keeps at most five idle connections and evicts each one
        // after five idle seconds.
        sOkHttpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS))
                .build()
                ;
    }

    private OkHttpUtil(){

    }

    /**
     * Returns null without sending anything when encryption is requested but StrategyManager has
     * no secret key. The body is gzipped first and then encrypted, so the receiver has to decrypt
     * before it decompresses.
     */
    static String doPost(Context context, String url, String postBody, boolean encrypt, boolean gzip, boolean gzipResponse) {
        LogUtil.d(TAG,"doPost() begin");
        LogUtil.d(TAG,"doPost() url=%s, encrypt=%s, content=%s",url,encrypt,postBody);
        Request.Builder requestBuilder = new Request.Builder();
        //对上报内容进行gzip和加密
        byte[] content = null;
        if (gzip){
            content = GzipUtil.compress(postBody);
            //设置上报数据为gzip
            requestBuilder.addHeader("Content-Encoding", "gzip");
        } else {
            // Without gzip the body is encoded with the platform default charset, which on Android
            // is UTF-8.
            content = postBody.getBytes();
        }
        // Setting Accept-Encoding by hand turns off OkHttp's transparent decompression. That is
        // why execute has to uncompress the raw bytes itself.
        if (gzipResponse){
            // 设置接受返回参数为gzip
            requestBuilder.addHeader("Accept-Encoding", "gzip");
        }
        if(encrypt){
            String key = StrategyManager.getInstance(context).getSecretKey();
            if(TextUtils.isEmpty(key)){
                LogUtil.d(TAG,"key is empty, return null");
                return null;
            }
            AESUtil util = new AESUtil(key);
            byte[] encryptContent = util.encrypt(content);
            // 包体格式：总长度(4字节) + 密钥ID(4字节) + 密文
            byte[] header = int2byte(encryptContent.length+8);
            byte[] keyID = int2byte(StrategyManager.getInstance(context).getSecretKeyID());
            // The length prefix counts itself and the key ID as well. For example, a 100-byte
            // ciphertext gives a prefix value of 108 and a 108-byte body.
            byte[] encryptBody = new byte[header.length+keyID.length+encryptContent.length];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.arraycopy(header, 0, encryptBody, 0, header.length);
                System.arraycopy(keyID, 0, encryptBody, header.length, keyID.length);
                System.arraycopy(encryptContent, 0, encryptBody, header.length + keyID.length, encryptContent.length);
            } else {
                System.arraycopy(header, 0, encryptBody, 0, header.length);
                System.arraycopy(keyID, 0, encryptBody, header.length, keyID.length);
                System.arraycopy(encryptContent, 0, encryptBody, header.length + keyID.length, encryptContent.length);
            }
            content = encryptBody;
        }
        // No media type is given to the body; the Content-Type header added next supplies it
        // instead.
        RequestBody body = RequestBody.create(null, content);
        requestBuilder.addHeader("Content-Type", "text/json; charset=UTF-8");
        Request request = requestBuilder.url(url).post(body).build();
        return execute(request, gzipResponse);
    }

    // 小端序
    private static byte[] int2byte(int target){
        // Writes the least significant byte first, so 0x01020304 becomes the bytes 04 03 02 01.
        byte[] ret = new byte[4];
        ret[0] = (byte) (target & 0xff);
        ret[1] = (byte) ((target >> 8) & 0xff);
        ret[2] = (byte) ((target >> 16) & 0xff);
        // The unsigned shift leaves only the top eight bits, so a negative value still yields
        // exactly its top byte.
        ret[3] = (byte) (target >>> 24);
        return ret;
    }

    /**
     * Returns an empty string when the URL cannot be parsed or when building the request throws.
     * An IOException inside execute still comes back as null.
     */
    static String doGet(String url, Map<String,String> parameter, Map<String,String> header) {
        LogUtil.d(TAG,"doGet() begin, url=%s",url);
        LogUtil.d(TAG,"doGet() params=%s",parameter);
        LogUtil.d(TAG,"doGet() header=%s",header);
        try
        {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null)
            {
                return "";
            }
            // The parameters are added to urlBuilder, and the request below is built from the
            // resulting url string.
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (parameter != null)
            {
                for (Map.Entry<String,String> entry : parameter.entrySet())
                {
                    // addQueryParameter percent-encodes each entry and keeps any parameters
                    // already present in the URL.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder builder = new Request.Builder();
            if (header != null) {
                // Headers.of throws on a null name or value. The catch below turns that into an
                // empty string.
                builder.headers(Headers.of(header));
            }
            builder.addHeader("Content-Type", "application/json");

            Request request = builder.url(urlBuilder.toString()).get().build();

            return execute(request, false);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG,"Exception: " + e);
            return "";
        }
    }


    /**
     * Returns null before building any request when url is empty or the file is missing. Otherwise
     * the file goes into a single form part named fileKey, under its own file name.
     */
    static String doPostFile(Map<String,String> header, String url, File file, String fileKey) {
        LogUtil.d(TAG,"doPostFile() begin, url=%s",url);
        if (TextUtils.isEmpty(url) || file == null || !file.exists()){
            LogUtil.d(TAG,"doPostFile()-- params error, return");
            return null;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, file.getName(), fileBody)
                .build();
        Request request;
        if (header == null){
            request = new Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();
        } else{
            request = new Request.Builder()
                    .headers(Headers.of(header))
                    .url(url)
                    .post(multipartBody)
                    .build();
        }
        return execute(request, false);
    }

    /**
     * Blocks the calling thread until the whole body has been read. The body is returned for any
     * HTTP status, not only 2xx, and null only when the call or the read throws an IOException.
     */
    private static String execute(Request request, boolean gzipResponse){
        String result = null;
        Response response = null;
        try
        {
            response = sOkHttpClient.newCall(request).execute();
            if (gzipResponse){
                // uncompress receives the still-compressed bytes because doPost set
                // Accept-Encoding itself.
                result = GzipUtil.uncompress(response.body().bytes());
            } else{
                result = response.body().string();
            }
            LogUtil.d(TAG, "recordExecute() end result: %s", result);
        }
        catch (IOException e)
        {
            LogUtil.e(TAG,"doPostFile()--IOException: " + e);
        }
        return result;
    }

}
