package com.qq.reader.pluginmodule.ui.download.task;

import android.util.Log;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.config.PluginUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the plugin id and version as a JSON body in a POST to the plugin download URL.
 */
public class PluginDownloadTask extends ReaderProtocolJSONTask
{
  private String mRequestContent;

  public PluginDownloadTask(ReaderProtocolTaskListener paramReaderProtocolTaskListener, int paramInt, String paramString)
  {
    super(paramReaderProtocolTaskListener);
    this.mUrl = PluginUrls.PLUGIN_DOWNLOAD_URL;
    this.mRequestContent = buildRequestContent(paramInt, paramString);
    Log.i("PluginDownloadTask", "mUrl = " + this.mUrl);
    Log.i("PluginDownloadTask", "mRequestContent = " + this.mRequestContent);
  }

  /**
   * Builds {"pid":<id>,"pversion":<version>}; if JSON building throws, the request body is an
   * empty string.
   */
  private String buildRequestContent(int paramInt, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("pid", paramInt);
      localJSONObject.put("pversion", paramString);
      String str = localJSONObject.toString();
      return str;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return "";
  }

  @Override
  public String getContentType()
  {
    return "application/json";
  }

  @Override
  protected String getRequestContent()
  {
    return this.mRequestContent;
  }

  @Override
  public String getRequestMethod()
  {
    return "POST";
  }
}
