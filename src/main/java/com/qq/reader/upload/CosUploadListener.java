/*
 * Callback pair that CosUploadHelper invokes when a COS upload succeeds or fails, passing the SDK
 * request and result.
 */
package com.qq.reader.upload;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface CosUploadListener {

  void onUploadSuccess(COSRequest cosRequest, COSResult cosResult);

  void onUploadFailed(COSRequest cosRequest, COSResult cosResult);
}
