/*
 * Reports a download-address request as success, failure or purchase needed, each with its result.
 */
package com.qq.reader.bookhandle.download.task.url;

public interface DownloadUrlCallback
{
  void getDownloadUrlSuccess(ObtainDownloadUrlResult result);

  void getDownloadUrlFailed(ObtainDownloadUrlResult result);

  void getDownloadUrlNeedBuy(ObtainDownloadUrlResult result);
}
