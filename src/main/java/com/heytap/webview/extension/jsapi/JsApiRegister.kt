package com.heytap.webview.extension.jsapi

import java.util.concurrent.ConcurrentHashMap

/**
 * The JS API executor classes by the name pages call them with ("product.method").
 */
object JsApiRegister {

    private val executors = ConcurrentHashMap<String, Class<out IJsApiExecutor>>()

    fun registerJsApiExecutor(name: String, clazz: Class<out IJsApiExecutor>) {
        executors[name] = clazz
    }

    fun getJsApiExecutor(name: String): Class<out IJsApiExecutor>? = executors[name]
}
