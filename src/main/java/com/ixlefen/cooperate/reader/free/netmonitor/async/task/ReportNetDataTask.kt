/*
 * Builds a POST request that reports a data string. The constructor reads domain.json from the
 * app's assets and picks one of two URL keys based on the debug flag. getRequestContent parses
 * dataString as JSON and turns its encryptKey and encryptValue fields into a form-encoded body.
 * The other overrides declare that content type, the task name, and that the request is gzipped.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.async.task

import android.content.Context
import com.ixlefen.cooperate.reader.free.netmonitor.async.listener.NetProtocalTaskListener
import com.ixlefen.cooperate.reader.free.netmonitor.util.Logger2
import com.ixlefen.cooperate.reader.free.netmonitor.util.StreamReader
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

private const val TASK_NAME = "ReportNetDataTask"

class ReportNetDataTask(
    context: Context,
    listener: NetProtocalTaskListener,
    private val dataString: String
) : ReportProtocalTask(context, listener) {

    /**
     * Read once at construction. The init block uses it to choose between the ptcoapplog and
     * coapplog keys.
     */
    private var isDebug = Logger2.NetLogger.isDebug()

    init {
        try {
            val jsonObject =
                JSONObject(StreamReader.readAsset(context, "domain.json"))
            // debug builds report to the test endpoint
            val url: String = if (isDebug) {
                jsonObject.optString("ptcoapplog")
            } else {
                jsonObject.optString("coapplog")
            }
            setUrl(url)
        } catch (e: JSONException) {
            e.message
        }
        setMethod("POST")
    }

    override fun getRequestContent(): String? {
        val body = StringBuilder()
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(dataString)

            // opt returns null for a missing field, and toString turns that into the text "null".
            // For example, {"encryptKey":"a b","encryptValue":"x=1"} yields
            // encryptKey=a+b&encryptValue=x%3D1.
            val encryptKey = jsonObject.opt("encryptKey")
            val encryptValue = jsonObject.opt("encryptValue")
            body.append("encryptKey=" + URLEncoder.encode(encryptKey.toString(), "UTF-8"))
            body.append("&")
            body.append("encryptValue=" + URLEncoder.encode(encryptValue.toString(), "UTF-8"))

            Logger2.NetLogger.debug(TASK_NAME, "getRequestContent() = $body")
        } catch (e: JSONException) {
            e.message
        }
        // If dataString is not valid JSON, an empty body is returned.
        return body.toString()
    }

    override fun getContentType(): String? {
        return "application/x-www-form-urlencoded"
    }

    override fun getTaskName(): String {
        return TASK_NAME
    }

    override fun isRequestGzip(): Boolean {
        return true
    }
}
