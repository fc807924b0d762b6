/*
 * Carries what one COS upload needs: the bucket, the path and the signature set by the caller,
 * plus a client built from the static end point and app id. Getters return null until the matching
 * setter runs.
 */
package com.qq.reader.upload;

import android.content.Context;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;

public class CosUploadParams {

  private static String endPoint = "sh";
  private static String appId = "YOUR_COS_APP_ID";

  private String bucket;
  private String cosPath;
  private String sign;
  private Context context;
  /**
   * Stays null until initCosClient runs, and CosUploadHelper reads it directly to submit the
   * upload.
   */
  public COSClient cosClient;

  public CosUploadParams(Context context) {
    this.context = context;
  }

  /**
   * Each call builds a new client from the stored context, replacing any client made before.
   */
  public void initCosClient() {
    COSConfig cosConfig = new COSConfig();
    cosConfig.setEndPoint(endPoint);
    cosClient = new COSClient(context, appId, cosConfig, "xxxx");
  }

  public String getSign() {
    return sign;
  }

  public String getBucket() {
    return bucket;
  }

  public String getCosPath() {
    return cosPath;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setBucket(String bucket) {
    this.bucket = bucket;
  }

  public void setCosPath(String cosPath) {
    this.cosPath = cosPath;
  }
}
