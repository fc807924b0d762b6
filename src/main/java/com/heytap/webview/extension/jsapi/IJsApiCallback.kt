package com.heytap.webview.extension.jsapi

/**
 * Description : The callback interface that the caller needs to implement after the callback
 * method is executed
 *
 */
interface IJsApiCallback {
    /**
     * Execute the callback interface
     *
     * @param obj Execution result
     */
    operator fun invoke(obj: Any)
}
