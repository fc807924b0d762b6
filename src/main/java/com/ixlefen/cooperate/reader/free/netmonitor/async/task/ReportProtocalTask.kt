/*
 * Runs one HTTP request on whatever thread calls run(). The constructor builds request headers
 * from the overridable content type and gzip flag. run() then opens a connection to getUrl() with
 * getMethod(), copies the headers in, writes the UTF-8 body for POST requests and reads the
 * response as text. The result goes to the listener: onSuccess with the body string, or onFailure
 * through onError for any exception. Subclasses supply the body, content type and gzip flag by
 * overriding the open getters.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.async.task

import android.content.Context
import android.text.TextUtils
import com.ixlefen.cooperate.reader.free.netmonitor.async.listener.NetProtocalTaskListener
import com.ixlefen.cooperate.reader.free.netmonitor.util.Logger2.NetLogger
import com.ixlefen.cooperate.reader.free.netmonitor.util.NetworkUtils
import com.ixlefen.cooperate.reader.free.netmonitor.util.StreamReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

open class ReportProtocalTask(val context: Context, val listener: NetProtocalTaskListener) : ReportNetTask() {
    private var headers: HttpHeaderBuilderMap? = null
    private var mContext: Context?
    private var mListener: NetProtocalTaskListener?
    private var requestContent: String? = null

    init {
        mContext = context
        mListener = listener
        // This runs during construction, so the getContentType and isRequestGzip overrides are
        // called before a subclass's own property initializers have run.
        initBasicHeader()
    }

    override fun run() {
        var startTime = System.currentTimeMillis()
        NetLogger.info(TAG, "start at $startTime")
        if (interuptNoConn()) {
            if (!NetworkUtils.isNetAvailable(context)) {
                onError(Exception("net is unAvaiable!"))
                return
            }
        }

        // whether interept before request
        if (Thread.interrupted()) {
            // Thread.interrupted() also clears the interrupt flag, and the task then ends without
            // calling the listener.
            NetLogger.error(TAG, "thread interrupted before request")
            return
        }

        // request procedure
        var outStream: OutputStream? = null
        var errorStream: InputStream? = null
        var conn : HttpURLConnection?
        try {
            val url = URL(getUrl())
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = getMethod()
            conn.doOutput = true
            conn.doInput = true
            addRequestHeader(conn)
            // Stored so getEncodedRequestContent reuses this value instead of calling
            // getRequestContent a second time.
            requestContent = getRequestContent()
            // A body is written only for POST with non-null content; other methods send none even
            // though doOutput is set.
            if ("POST" == getMethod() && requestContent != null) {
                outStream = conn.outputStream
                outStream!!.write(getEncodedRequestContent())
                outStream!!.flush()
            }
            val responseCode = conn.responseCode
            NetLogger.info(TAG, "responsecode: $responseCode")
            // Status 200 to 299 reads the normal stream and anything else, e.g. 404, reads the
            // error stream. Both bodies reach onSuccess as plain text.
            if (HttpURLConnection.HTTP_OK > responseCode || 299 < responseCode) {
                errorStream = conn.errorStream
            } else {
                errorStream = conn.inputStream
            }
            // deal with response content
            val returnString: String = StreamReader.ContentReader.readContent(errorStream!!)
            listener.onSuccess(this, returnString)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                outStream?.close();
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                errorStream?.close();
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun addRequestHeader(conn: HttpURLConnection) {
        if (headers != null) {
            // setRequestProperty replaces any earlier value for the same key, so each header name
            // ends up with exactly one value.
            val it: Iterator<String?> = headers!!.keys.iterator()
            while (it.hasNext()) {
                val key = it.next()
                val value = headers!![key]
                conn.setRequestProperty(key, value)
            }
        }
    }

    protected fun interuptNoConn(): Boolean {
        return false
    }

    protected fun initBasicHeader() {
        headers = HttpHeaderBuilderMap()
        val type = getContentType()
        if (!TextUtils.isEmpty(type)) {
            // Added with put, which skips the encoding that putAll applies.
            headers!!.put("Content-type", type)
        }
        if (isRequestGzip()) {
            headers!!.put("Accept-Encoding", "gzip")
        }
    }

    /**
     * Returns the body as UTF-8 bytes, fetching it from getRequestContent if run has not stored it
     * yet; it returns null only if the charset lookup fails.
     */
    private fun getEncodedRequestContent(): ByteArray? {
        if (requestContent == null) {
            requestContent = getRequestContent()
        }
        try {
            return requestContent!!.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    private fun onError(e: Exception) {
        NetLogger.error(TAG, "onError... : " + e.message)
        // whether interept after request failed
        if (Thread.interrupted()) {
            NetLogger.error(TAG, "thread interrupted on error")
            return
        }
        if (doReConnectFailedTask()) {
            return
        }
        listener.onFailure(this, e)
    }

    private fun doReConnectFailedTask(): Boolean {
        return false
    }

    protected open fun getContentType(): String? {
        return null
    }

    protected open fun isRequestGzip(): Boolean {
        return false
    }

    protected open fun getRequestContent(): String? {
        return null
    }

    /**
     * Header map whose putAll drops entries with a null key or value and URL-encodes strings that
     * hold control or non-ASCII characters; single put calls store values unchanged.
     */
    protected class HttpHeaderBuilderMap : HashMap<String?, String?> {
        constructor() {}

        override fun putAll(from: Map<out String?, String?>) {    // 编码
            val map: MutableMap<String, String> = HashMap()
            for ((key, value) in from!!) {
                if (key != null && value != null) {
                    map.put(getEncodeValue(key), getEncodeValue(value))
                }
            }
            super.putAll(map)
        }

        private fun getEncodeValue(srcValue: String): String {
            var isASCII = true
            val length = srcValue.length
            for (i in 0 until length) {
                var temp = srcValue[i]
                // Anything below space (0x20), or DEL (0x7f) and above, forces encoding. For
                // example "gzip" passes through, while "a é" becomes "a+%C3%A9" when UTF-8 is the
                // default charset.
                if (temp <= '\u001f' || temp >= '\u007f') {
                    isASCII = false
                    break
                }
            }
            // control or non-ASCII characters need encoding
            if (!isASCII) {
                return URLEncoder.encode(srcValue)
            }
            return srcValue
        }
    }

    companion object {
        private const val TAG = "ReportProtocalTask"
    }
}
