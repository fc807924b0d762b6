package com.qq.reader.bookhandle.download.task.url;

public interface DownloadUrlCallback
{
  void getDownloadUrlSuccess(ObtainDownloadUrlResult paramObtainDownloadUrlResult);

  void getDownloadUrlFailed(ObtainDownloadUrlResult paramObtainDownloadUrlResult);

  void getDownloadUrlNeedBuy(ObtainDownloadUrlResult paramObtainDownloadUrlResult);
}
