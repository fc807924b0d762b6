package com.heytap.webview.extension

/**
 * Holds the web extension's configuration; init is called once by the app before any web page
 * is opened, and registers the common JS APIs and page styles.
 */
object WebExtManager {

    var configuration: WebExtConfiguration? = null
        private set

    fun init(configuration: WebExtConfiguration) {
        this.configuration = WebExtConfiguration(null, configuration.threadExecutor, null, null,
                configuration.uriRouter)
                .add(configuration)
                .initDefault()
        GeneratedRegister.init()
    }
}
