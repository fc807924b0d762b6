package com.heytap.webview.extension.config;

import android.webkit.ConsoleMessage;

/**
 * Gets the console messages of web pages; true when a message was handled.
 */
public interface IConsoleMessager {
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
