package com.ixlefen.cooperate.reader.free.netmonitor.async.task

/**
 * A report task that goes over the network: the url it is sent to and its HTTP method (GET unless
 * set).
 */
abstract class ReportNetTask : ReportTask() {
    private var url: String? = null
    private var method = "GET"

    fun getUrl(): String? = url

    fun setUrl(url: String?) {
        this.url = url
    }

    fun getMethod(): String = method

    fun setMethod(method: String) {
        this.method = method
    }

    override fun getTaskName(): String = "ReportNetTask"
}
