/*
 * Adds font-specific hooks to the plugin downloader. After the base class handles the total size,
 * finish or error, each hook sends its own fixed code through dispatchProgress when the current
 * task is a FontPluginHandler; other handlers get only the base behaviour. onPrepare marks the
 * handler busy based on the download URL's suffix. onVerifyFailed calls isReady on the task before
 * reporting failure to the listener.
 */
package com.qq.reader.pluginmodule.ui.fonts;

import android.content.Context;
import android.util.Log;

import com.qq.reader.pluginmodule.download.PluginDownloader;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.handler.FontPluginHandler;

public class FontDownloadManager extends PluginDownloader
{
  public FontDownloadManager(Context context, PluginInfo pluginInfo)
  {
    super(context, pluginInfo);
  }

  public FontDownloadManager(Context context, BasePluginHandler handler)
  {
    super(context, handler);
  }

  @Override
  protected void onError()
  {
    Log.i("FontDownloadManager", "downloadError");
    // The base handling runs first, so the font code goes out after the base class has dealt with
    // the error.
    super.onError();
    if ((this.task instanceof FontPluginHandler))
    {
      FontPluginHandler fontHandler = (FontPluginHandler)this.task;
      Log.i("FontDownloadManager", "downloadError download failed");
      fontHandler.dispatchProgress(6109, null);
    }
  }

  @Override
  protected void onFinishDownload()
  {
    Log.i("FontDownloadManager", "downloadFinish");
    super.onFinishDownload();
    if ((this.task instanceof FontPluginHandler))
    {
      FontPluginHandler fontHandler = (FontPluginHandler)this.task;
      Log.i("FontDownloadManager", "downloadFinish download finish");
      fontHandler.dispatchProgress(6108, null);
    }
  }

  @Override
  protected void onPrepare()
  {
    if ((this.task instanceof FontPluginHandler))
      ((FontPluginHandler)this.task).setBusy(this.downloadUrl.endsWith(".ftf"));
  }

  @Override
  protected void onVerifyFailed()
  {
    this.task.isReady();
    // The failure callback is made only when a listener has been set.
    if (this.listener != null)
      this.listener.onDownloadFailed();
  }

  @Override
  protected void setTotalSize(long totalSize)
  {
    Log.i("FontDownloadManager", "startDownload");
    // The log text and the dispatched code both treat the arrival of the total size as the start
    // of the download.
    super.setTotalSize(totalSize);
    if ((this.task instanceof FontPluginHandler))
    {
      FontPluginHandler fontHandler = (FontPluginHandler)this.task;
      Log.i("FontDownloadManager", "startDownload download start");
      fontHandler.dispatchProgress(6106, null);
    }
  }
}
