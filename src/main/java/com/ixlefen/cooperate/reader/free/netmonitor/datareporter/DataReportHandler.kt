/*
 * Sends network records as UTF-8 JSON bytes to a DataReporter through one shared instance returned
 * by getInstance. Each record is logged right away on the calling thread, and the push is queued
 * on the main looper.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.datareporter

import android.os.Handler
import android.os.Looper
import com.iget.datareporter.DataReporter
import com.ixlefen.cooperate.reader.free.netmonitor.bean.NetData
import com.ixlefen.cooperate.reader.free.netmonitor.util.Logger2

class DataReportHandler {

    /**
     * A Kotlin object is set up on first access, so the one instance is created when getInstance
     * is first called.
     */
    private object SingletonHolder {
        val mInstance = DataReportHandler()
    }

    private var reporter: DataReporter? = null

    /**
     * Posted blocks run on the UI thread in the order they were posted, whatever thread calls
     * doReport.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun doReport(data: NetData) {
        Logger2.NetLogger.debug("DataReportHandler", "report ${data.toJsonString()}")
        // Push on the main thread; the payload is only built when a reporter exists
        handler.post {
            reporter?.push(data.toJsonString().toByteArray(Charsets.UTF_8))
        }
    }

    companion object {
        @JvmField
        var netKey = "netKey"

        fun getInstance(): DataReportHandler {
            return SingletonHolder.mInstance

        }
    }


}
