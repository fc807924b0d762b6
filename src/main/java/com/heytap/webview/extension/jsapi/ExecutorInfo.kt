/*
 * Pairs a JS API executor with its thread choice and provides two executors: one that answers any
 * call as unsupported, and one that calls a public method of the fragment found by reflection. The
 * factory rescans the fragment's class on every request, matching names built from each method's
 * JsApi annotation.
 */
package com.heytap.webview.extension.jsapi

import com.heytap.webview.extension.protocol.JsApiResponse
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * A JS API executor and whether it runs on the main thread.
 */
internal class ExecutorInfo(val executor: IJsApiExecutor, val uiThread: Boolean)

/**
 * Answers calls of APIs nobody registered.
 */
internal class UnsupportedOperationExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
    }
}

/**
 * Makes executors of the fragment's own JS APIs: its methods (JsApiObject, IJsApiCallback) marked
 * with JsApi.
 */
internal class AnnotationExecutorFactory(private val fragment: IJsApiFragmentInterface) {

    /**
     * Returns the first match in getMethods order, or null. Example: product "ui" with method
     * "toast" answers to "ui.toast"; an empty product answers to plain "toast".
     */
    fun createJsApiExecutor(methodName: String): ExecutorInfo? {
        for (method in fragment.javaClass.methods) {
            val jsApi = method.getAnnotation(JsApi::class.java) ?: continue
            val name = if (jsApi.product.isEmpty()) jsApi.method else jsApi.product + "." + jsApi.method
            // Only the parameter count is checked, not the parameter types.
            if (name == methodName && method.parameterTypes.size == 2) {
                return ExecutorInfo(MethodExecutor(method), jsApi.uiThread)
            }
        }
        return null
    }

    private class MethodExecutor(private val method: Method) : IJsApiExecutor {
        override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
            try {
                // Failures thrown inside the method arrive wrapped in InvocationTargetException;
                // both caught kinds answer FAILED.
                method.invoke(fragment, apiArguments, callback)
            } catch (e: InvocationTargetException) {
                callback.invoke(JsApiResponse.FAILED.toJSONObject())
            } catch (e: IllegalAccessException) {
                callback.invoke(JsApiResponse.FAILED.toJSONObject())
            }
        }
    }
}
