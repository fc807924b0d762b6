/*
 * Uploads a log file to COS in two stages. It first posts an encrypted token and device fields to
 * a signing endpoint, then uses the returned sign, bucket and path to build CosUploadParams and
 * hand the file to CosUploadHelper. The token is built on the caller's thread, while the signing
 * request is enqueued from a new thread, so uploadLog returns at once. The listener only hears
 * about the COS stage: an empty path, a failed signing request or a bad response never reach it.
 */
package com.qq.reader.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.core.http.HttpClientManager;
import com.qq.reader.crypto.CryptoParams;
import com.tencent.cos.utils.FileUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * One instance keeps the last encrypted params in a field; each upload sends the value read
 * during its own call.
 */
public class LogUploader {

  private String platform;
  private String qimei;
  private String version;
  private Context context;
  private String encryptedParamsJson;
  /**
   * Client from HttpClientManager used for the signing request; CosUploadHelper fetches its own
   * reference for the report post.
   */
  private final OkHttpClient httpClient = HttpClientManager.getInstance().getClient();

  public LogUploader(Context context, String platform, String qimei, String version) {
    this.context = context;
    this.platform = platform;
    this.qimei = qimei;
    this.version = version;
  }

  private static String signUrl = "https://logs.example/cos/sign?";
  /**
   * Public because CosUploadHelper posts each successful upload's result fields here; it is not
   * final, so reassigning it redirects those reports.
   */
  public static String logUploadUrl = "https://logs.example/cos/log";

  public void uploadLog(final String filePath, final CosUploadListener listener) {
    // A null or empty path returns silently without calling the listener.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    String fileName = FileUtils.getFileName(filePath);
    // The plaintext is the qimei, the file name and the current millis joined with no separator,
    // so each call encrypts a different string even for the same file.
    String params = qimei + fileName + System.currentTimeMillis();

    try {
      CryptoParams cryptoParams = ParamCrypto.encryptParams(params);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("encryptKey", cryptoParams.getKey());
      // getIv() holds the AES ciphertext hex rather than an IV, and getKey() holds the RSA-wrapped
      // AES key and IV.
      jsonObject.put("encryptValue", cryptoParams.getIv());
      encryptedParamsJson = jsonObject.toString();
    } catch (Exception e) {

    }
    // If encryption throws, the field is left unchanged, so this holds an earlier call's value, or
    // null before any success, which the form sends as the text "null".
    final String signParamsJson = encryptedParamsJson;

    Thread t = new Thread(new Runnable() {
      public void run() {
        FormBody formBody = new FormBody.Builder()
                .add("qimei", "" + qimei)
                .add("k", "" + signParamsJson)
                .add("file", "" + FileUtils.getFileName(filePath))
                .add("platform", "" + platform)
                .add("version", "" + version)
                .build();

        Request request = new Request.Builder()
                .url(signUrl)
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

          @Override
          public void onFailure(Call call, final IOException e) {
            Log.e("LogSdk", "upload onFailure ");
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // A non-2xx reply throws here before the body is read, so no upload starts and the
            // listener is not called.
            if (!response.isSuccessful())
              throw new IOException("Unexpected code " + response);

            try {
              String body = response.body().string();

              JSONObject object = new JSONObject(body);
              // Each response builds a fresh CosUploadParams and COS client; initCosClient must
              // run before the helper reads params.cosClient.
              CosUploadParams params = new CosUploadParams(context);
              params.initCosClient();
              params.setSign(object.optString("sign"));
              params.setBucket(object.optString("bucketName"));
              params.setCosPath(object.optString("cosPath"));
              // smaller files go up in one request, larger ones in slices
              if (Long.valueOf(FileUtils.getFileLength(filePath)) < 20766720) {
                CosUploadHelper.uploadFile(params, filePath, listener);
              } else {
                // Files of 20766720 bytes or more land here; at exactly 20766720 bytes that makes
                // 20 slices of 1048576 bytes, the last one 843,776 bytes.
                CosUploadHelper.uploadSliced(params, filePath, listener);
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }

        });
      }
    });
    t.start();
  }

}
