/*
 * Builds a POST request to the plugin download URL whose JSON body carries the plugin id and
 * version. The body is built once in the constructor, and getRequestContent returns it unchanged
 * for the life of the task.
 */
package com.qq.reader.pluginmodule.ui.download.task;

import android.util.Log;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.config.PluginUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDownloadTask extends ReaderProtocolJSONTask
{
  private String mRequestContent;

  public PluginDownloadTask(ReaderProtocolTaskListener listener, int pluginId, String version)
  {
    super(listener);
    this.mUrl = PluginUrls.PLUGIN_DOWNLOAD_URL;
    // The body is fixed here for the task's lifetime; for example, id 12 and version "1.0" give a
    // JSON object with pid 12 and pversion "1.0".
    this.mRequestContent = buildRequestContent(pluginId, version);
    Log.i("PluginDownloadTask", "mUrl = " + this.mUrl);
    Log.i("PluginDownloadTask", "mRequestContent = " + this.mRequestContent);
  }

  private String buildRequestContent(int pluginId, String version)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("pid", pluginId);
      json.put("pversion", version);
      return json.toString();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Reached only when JSONObject.put throws, and the request then goes out with an empty body.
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
