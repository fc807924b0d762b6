/*
 * Base for listeners holding an optional plugin reporter, which Java code can also set through the
 * exposed field.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.reporter.IPluginReport

abstract class InfoListener {

    @JvmField
    var reporter: IPluginReport? = null

    fun setReporter(reporter: IPluginReport) {
        this.reporter = reporter
    }
}
