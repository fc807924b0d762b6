package com.ixlefen.cooperate.reader.free.netmonitor.async.listener

import com.ixlefen.cooperate.reader.free.netmonitor.async.task.ReportProtocalTask

/** The outcome of a report request: the answer's text, or the failure. */
interface NetProtocalTaskListener {
    fun onSuccess(task: ReportProtocalTask, result: String)

    fun onFailure(task: ReportProtocalTask, e: Exception)
}
