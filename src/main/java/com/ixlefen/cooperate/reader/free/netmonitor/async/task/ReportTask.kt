/*
 * Base for report tasks that are Runnable and Serializable and ordered by a priority level, where
 * higher priority compares as smaller so it sorts first.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.async.task

import java.io.Serializable

/**
 * 任务抽象类
 */
abstract class ReportTask : Serializable, Comparable<ReportTask>, Runnable {
    private val autoFailedTime = MAX_AUTO_FAILED_TIME
    // 任务优先级
    private val priority = PRIORITY_MID

    override fun compareTo(other: ReportTask): Int {
        if (this.priority == other.priority) {
            return 0
        }
        // For example, this=4 and other=2 gives -1, so this task sorts ahead in ascending order.
        return if (this.priority < other.priority) 1 else -1
    }

    protected abstract fun getTaskName(): String

    companion object {
        const val PRIORITY_IMMEDIATELY = 4
        const val PRIORITY_HIGH = 3
        const val PRIORITY_MID = 2
        const val PRIORITY_LOW = 1
        protected const val MIN_AUTO_FAILED_TIME = 1
        protected const val MAX_AUTO_FAILED_TIME = 2
    }
}
