/*
 * Keeps one shared manager that stamps network monitoring records with stored identifiers and
 * hands them to the report handler, only while the isReport config flag is true.
 */
package com.ixlefen.cooperate.reader.free.netmonitor

import android.text.TextUtils
import com.ixlefen.cooperate.reader.free.netmonitor.bean.NetData
import com.ixlefen.cooperate.reader.free.netmonitor.datareporter.DataReportHandler
import com.ixlefen.cooperate.reader.free.netmonitor.util.Logger2.NetLogger
import com.ixlefen.cooperate.reader.free.netmonitor.config.ReportConfig

class NetMonitorManager private constructor() {

    private var source = ""
    private var uid = ""
    private var qimei = ""
    private var curVersion = ""
    private var channelId = ""

    // Fills in the known identifiers before passing the data to the reporter.
    fun doReport(data: NetData){
        // When the flag is false the record is only logged and then dropped.
        val isReport = ReportConfig.getBoolean("isReport")
        NetLogger.debug("NetMonitorManager", "doReport isReport = $isReport")
        if (isReport) {
            // An empty stored value leaves the record's own field as the caller set it.
            if (!TextUtils.isEmpty(source)) {
                data.mSource = source
            }
            if (!TextUtils.isEmpty(curVersion)) {
                data.mCurVersion = curVersion
            }
            if (!TextUtils.isEmpty(channelId)) {
                data.mChannelId = channelId
            }
            if (!TextUtils.isEmpty(uid)) {
                data.mUId = uid
            }
            DataReportHandler.getInstance().doReport(data)
        }
    }

    companion object {
        /**
         * The holder object builds the instance on first access, once per process by JVM class
         * initialization.
         */
        val instance : NetMonitorManager get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = NetMonitorManager()
    }

}
