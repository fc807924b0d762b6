/*
 * Holds the hooks a web extension runs with: a URL interceptor, console messager, error handler,
 * URI router and background executor. Single handlers given to the constructor sit in private
 * fields; add() copies another configuration's handlers into this one's lazily created groups.
 * initDefault() then fills any router, executor or group still missing with a default
 * implementation. Callers read the handlers through the group-backed properties, so the module
 * should call add() and initDefault() before those are used.
 */
package com.heytap.webview.extension

import com.heytap.webview.extension.config.DefaultConsoleMessager
import com.heytap.webview.extension.config.DefaultErrorHandler
import com.heytap.webview.extension.config.DefaultUriRouter
import com.heytap.webview.extension.config.DefaultUrlInterceptor
import com.heytap.webview.extension.config.IConsoleMessager
import com.heytap.webview.extension.config.IErrorHandler
import com.heytap.webview.extension.config.IUriRouter
import com.heytap.webview.extension.config.IUrlInterceptor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class WebExtConfiguration {

    /**
     * Stays null until a value is passed in or initDefault() supplies a cached thread pool; only
     * this module can reassign it.
     */
    var threadExecutor: Executor? = null
        internal set
    var uriRouter: IUriRouter? = null
        internal set

    /**
     * Read only when this instance is passed as the argument to another configuration's add(); the
     * getters below never return it directly.
     */
    private var mUrlInterceptor: IUrlInterceptor? = null

    private var mConsoleMessager: IConsoleMessager? = null

    private var mErrorHandler: IErrorHandler? = null

    /**
     * Each group is created on first access, which can be a call from add(), initDefault() or a
     * getter.
     */
    private val consoleMessagerGroup: ConsoleMessagerGroup by lazy {
        ConsoleMessagerGroup()
    }

    private val errorHandlerGroup: ErrorHandlerGroup by lazy {
        ErrorHandlerGroup()
    }

    private val urlInterceptorGroup: UrlInterceptorGroup by lazy {
        UrlInterceptorGroup()
    }

    constructor() : this(null, null, null, null, null)

    constructor(urlInterceptor: IUrlInterceptor?,
                threadExecutor: Executor?,
                consoleMessager: IConsoleMessager?,
                errorHandler: IErrorHandler?,
                uriRouter: IUriRouter?) {
        mUrlInterceptor = urlInterceptor
        this.threadExecutor = threadExecutor
        mConsoleMessager = consoleMessager
        mErrorHandler = errorHandler
        this.uriRouter = uriRouter
    }

    /**
     * Copies only the argument's non-null interceptor, console messager and error handler; its
     * executor and router are ignored. Returns this so calls can be chained.
     */
    internal fun add(configuration: WebExtConfiguration):WebExtConfiguration {
        configuration.mConsoleMessager?.let { consoleMessager ->
            consoleMessagerGroup.add(consoleMessager)
        }
        configuration.mErrorHandler?.let { errorHandler ->
            errorHandlerGroup.add(errorHandler)
        }
        configuration.mUrlInterceptor?.let { urlInterceptor ->
            urlInterceptorGroup.add(urlInterceptor)
        }
        return this
    }

    /**
     * A group gets its default only while empty, so handlers added earlier stop the default from
     * being added. If this runs first, later add() calls join the default in the group.
     */
    internal fun initDefault():WebExtConfiguration {
        if (uriRouter == null) {
            uriRouter = DefaultUriRouter()
        }
        if (threadExecutor == null) {
            threadExecutor = Executors.newCachedThreadPool()
        }
        if (urlInterceptorGroup.empty()) {
            urlInterceptorGroup.add(DefaultUrlInterceptor())
        }
        if (consoleMessagerGroup.empty()) {
            consoleMessagerGroup.add(DefaultConsoleMessager())
        }
        if (errorHandlerGroup.empty()) {
            errorHandlerGroup.add(DefaultErrorHandler())
        }
        return this
    }

    /**
     * Returns the group object, which is typed as the interface here, not any single handler.
     */
    val urlInterceptor: IUrlInterceptor
        get() = urlInterceptorGroup

    val consoleMessager: IConsoleMessager
        get() = consoleMessagerGroup

    val errorHandler: IErrorHandler
        get() = errorHandlerGroup

    /**
     * Every setter is optional; unset values reach the constructor as null and are later filled by
     * initDefault().
     */
    class Builder {
        private var urlInterceptor: IUrlInterceptor? = null
        private var executor: Executor? = null
        private var consoleMessager: IConsoleMessager? = null
        private var errorHandler: IErrorHandler? = null
        private var uriRouter: IUriRouter? = null

        fun setUrlInterceptor(urlInterceptor: IUrlInterceptor): Builder {
            this.urlInterceptor = urlInterceptor
            return this
        }

        fun setThreadExecutor(executor: Executor): Builder {
            this.executor = executor
            return this
        }

        fun setConsoleMessager(consoleMessager: IConsoleMessager): Builder {
            this.consoleMessager = consoleMessager
            return this
        }

        fun setErrorHander(errorHander: IErrorHandler): Builder {
            errorHandler = errorHander
            return this
        }

        fun setUriRouter(uriRouter: IUriRouter): Builder {
            this.uriRouter = uriRouter
            return this
        }

        fun build(): WebExtConfiguration {
            return WebExtConfiguration(urlInterceptor, executor, consoleMessager, errorHandler, uriRouter)
        }
    }
}
