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

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.j;
import okhttp3.s;
import okhttp3.t;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.z;

class OkHttpUtil{
    private static final String TAG = "OkHttpUtil";
    private static x sOkHttpClient = null;

    static {
        // Shared client whose connection pool keeps at most 5 idle connections, each for up to 5
        // seconds.
        sOkHttpClient = new x.a()
                .a(new j(5, 5, TimeUnit.SECONDS))
                .a()
                ;
    }

    private OkHttpUtil(){

    }

    static String doPost(Context context, String url, String postBody, boolean encrypt, boolean gzip, boolean gzipResponse) {
        LogUtil.d(TAG,"doPost() begin");
        LogUtil.d(TAG,"doPost() url=%s, encrypt=%s, content=%s",url,encrypt,postBody);
        z.a requestBuilder = new z.a();
        //对上报内容进行gzip和加密
        byte[] content = null;
        if (gzip){
            content = GzipUtil.compress(postBody);
            //设置上报数据为gzip
            requestBuilder.b("Content-Encoding", "gzip");
        } else {
            content = postBody.getBytes();
        }
        if (gzipResponse){
            // 设置接受返回参数为gzip
            requestBuilder.b("Accept-Encoding", "gzip");
        }
        // Encryption happens after gzip, so the server has to decrypt first and then decompress.
        if(encrypt){
            String key = StrategyManager.getInstance(context).getSecretKey();
            // Without a secret key the request is not sent at all and null is returned.
            if(TextUtils.isEmpty(key)){
                LogUtil.d(TAG,"key is empty, return null");
                return null;
            }
            AESUtil util = new AESUtil(key);
            byte[] encryptContent = util.encrypt(content);
            // 包体格式：总长度(4字节) + 密钥ID(4字节) + 密文
            byte[] header = int2byte(encryptContent.length+8);
            byte[] keyID = int2byte(StrategyManager.getInstance(context).getSecretKeyID());
            byte[] encryptBody = new byte[header.length+keyID.length+encryptContent.length];

            // Both branches run the same copies, so the packet layout does not depend on the SDK
            // level.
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
        // The body has a null media type; the Content-Type header below is the only declaration of
        // it.
        aa body = aa.create(null, content);
        requestBuilder.b("Content-Type", "text/json; charset=UTF-8");
        z request = requestBuilder.a(url).a(body).c();
        return execute(request, gzipResponse);
    }

    // 小端序
    private static byte[] int2byte(int target){
        byte[] ret = new byte[4];
        // Writes the least significant byte first, so 0x01020304 becomes {04, 03, 02, 01}.
        ret[0] = (byte) (target & 0xff);
        ret[1] = (byte) ((target >> 8) & 0xff);
        ret[2] = (byte) ((target >> 16) & 0xff);
        // The unsigned shift keeps the top byte intact for negative values.
        ret[3] = (byte) (target >>> 24);
        return ret;
    }

    static String doGet(String url, Map<String,String> parameter, Map<String,String> header) {
        LogUtil.d(TAG,"doGet() begin, url=%s",url);
        LogUtil.d(TAG,"doGet() params=%s",parameter);
        LogUtil.d(TAG,"doGet() header=%s",header);
        try
        {
            // An unparseable URL gives an empty string rather than null, unlike the POST path.
            t httpUrl = t.e(url);
            if (httpUrl == null)
            {
                return "";
            }
            // The parameters are added to urlBuilder, and the request below is built from the
            // resulting url string.
            t.a urlBuilder = httpUrl.n();
            if (parameter != null)
            {
                for (Map.Entry<String,String> entry : parameter.entrySet())
                {
                    urlBuilder.a(entry.getKey(), entry.getValue());
                }
            }
            z.a builder = new z.a();
            if (header != null) {
                builder.a(s.a(header));
            }
            builder.b("Content-Type", "application/json");

            // The no-argument builder call after the URL makes this request a GET.
            z request = builder.a(urlBuilder.toString()).a().c();

            return execute(request, false);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG,"Exception: " + e);
            return "";
        }
    }


    static String doPostFile(Map<String,String> header, String url, File file, String fileKey) {
        LogUtil.d(TAG,"doPostFile() begin, url=%s",url);
        if (TextUtils.isEmpty(url) || file == null || !file.exists()){
            LogUtil.d(TAG,"doPostFile()-- params error, return");
            return null;
        }
        aa fileBody = aa.create(v.b("application/octet-stream"), file);
        w multipartBody = new w.a()
                .a(w.e)
                .a(fileKey, file.getName(), fileBody)
                .a();
        z request;
        if (header == null){
            request = new z.a()
                    .a(url)
                    .a(multipartBody)
                    .c();
        } else{
            request = new z.a()
                    .a(s.a(header))
                    .a(url)
                    .a(multipartBody)
                    .c();
        }
        return execute(request, false);
    }

    private static String execute(z request, boolean gzipResponse){
        String result = null;
        ab response = null;
        try
        {
            // The response is not closed here, and the body is read whatever the HTTP status is.
            response = sOkHttpClient.a(request).execute();
            if (gzipResponse){
                // With gzipResponse, the raw bytes are decompressed here instead of being read
                // directly as a string.
                result = GzipUtil.uncompress(response.h().e());
            } else{
                result = response.h().f();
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
