package com.heytap.webview.extension.config

/**
 * Log tag for messages from this file.
 */
private const val TAG = "ConsoleMessager"
