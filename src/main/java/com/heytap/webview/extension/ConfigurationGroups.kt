package com.heytap.webview.extension

import android.webkit.ConsoleMessage
import com.heytap.webview.extension.config.IConsoleMessager
import com.heytap.webview.extension.config.IErrorHandler
import com.heytap.webview.extension.config.IUrlInterceptor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface

/**
 * Console messagers of a configuration, asked in the order added until one handles a message.
 */
internal class ConsoleMessagerGroup : IConsoleMessager {
    private val messagers = mutableListOf<IConsoleMessager>()

    fun add(messager: IConsoleMessager) {
        messagers.add(messager)
    }

    fun empty(): Boolean = messagers.isEmpty()

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean =
        messagers.any { it.onConsoleMessage(consoleMessage) }
}

/**
 * Error handlers of a configuration; each is told of every error.
 */
internal class ErrorHandlerGroup : IErrorHandler {
    private val handlers = mutableListOf<IErrorHandler>()

    fun add(handler: IErrorHandler) {
        handlers.add(handler)
    }

    fun empty(): Boolean = handlers.isEmpty()

    override fun onReceivedError(fragment: IJsApiFragmentInterface, errorCode: Int, description: String?, failingUrl: String?) {
        handlers.forEach { it.onReceivedError(fragment, errorCode, description, failingUrl) }
    }
}

/**
 * URL interceptors of a configuration, asked in the order added until one takes the link.
 */
internal class UrlInterceptorGroup : IUrlInterceptor {
    private val interceptors = mutableListOf<IUrlInterceptor>()

    fun add(interceptor: IUrlInterceptor) {
        interceptors.add(interceptor)
    }

    fun empty(): Boolean = interceptors.isEmpty()

    override fun intercept(fragment: IJsApiFragmentInterface, url: String): Boolean =
        interceptors.any { it.intercept(fragment, url) }
}
