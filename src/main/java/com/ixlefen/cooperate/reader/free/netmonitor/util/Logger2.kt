package com.ixlefen.cooperate.reader.free.netmonitor.util

import android.util.Log

/**
 * The log of the network monitor: NetLogger writes under the tag "NetMonitor/<tag>"; debug lines
 * only while debug logging is on (isDebug, which also sends the reports to the test endpoint).
 */
class Logger2 {
    object NetLogger {
        private const val PREFIX = "NetMonitor/"

        @JvmStatic
        var debugEnabled = false

        @JvmStatic
        fun isDebug(): Boolean = debugEnabled

        @JvmStatic
        fun debug(tag: String, msg: String) {
            if (debugEnabled) {
                Log.d(PREFIX + tag, msg)
            }
        }

        @JvmStatic
        fun info(tag: String, msg: String) {
            Log.i(PREFIX + tag, msg)
        }

        @JvmStatic
        fun warn(tag: String, msg: String) {
            Log.w(PREFIX + tag, msg)
        }

        @JvmStatic
        fun error(tag: String, msg: String) {
            Log.e(PREFIX + tag, msg)
        }
    }
}
