/*
 * Logs each page console message at debug level as its text plus source and line, then always
 * returns false.
 */
package com.heytap.webview.extension.config

import android.util.Log
import android.webkit.ConsoleMessage

private const val TAG = "ConsoleMessager"

/**
 * Writes the pages' console messages to the log.
 */
class DefaultConsoleMessager : IConsoleMessager {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(TAG, "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        return false
    }
}
