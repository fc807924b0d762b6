package com.heytap.webview.extension.jsapi

import androidx.annotation.UiThread
import com.heytap.webview.extension.utils.ThreadUtil
import org.json.JSONObject

/**
 * Manager for the js-api interface:
 * 1. Create the js-api Executor
 * 2. Execution thread switch
 * 3. Execute the interface
 */
class JsApiManager(private val fragment: IJsApiFragmentInterface) {

    // Cache JsApiExecutor
    private val jsApiExecutors: MutableMap<String, ExecutorInfo> = mutableMapOf()

    private val annotationFactory = AnnotationExecutorFactory(fragment)

    /**
     * The execution thread will be switched according to the annotation information
     *
     * @param methodName Interface name
     * @param arguments  Interface parameters
     * @param callback   Interface callbacks
     */
    fun post(methodName: String?, arguments: JSONObject?, callback: IJsApiCallback) {
        val methodTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        val executorInfo = jsApiExecutors[methodName] ?: annotationFactory.createJsApiExecutor(
            methodTemp
        )?.also {
            jsApiExecutors[methodTemp] = it
        } ?: newInstance(methodTemp)?.also { jsApiExecutors[methodTemp] = it }
        ?: ExecutorInfo(UnsupportedOperationExecutor(), true)
        ThreadUtil.post(executorInfo.uiThread) {
            executorInfo.executor.execute(fragment, arguments?.let { JsApiObject(it) }
                ?: JsApiObject(), callback)
        }
    }

    @UiThread
    fun execute(methodName: String?, arguments: String?, callback: IJsApiCallback) {
        if (fragment.getActivity() == null) {
            return
        }
        val methodTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        var executorInfo = jsApiExecutors[methodName] ?: annotationFactory.createJsApiExecutor(
            methodTemp
        )?.also {
            jsApiExecutors[methodTemp] = it
        } ?: newInstance(methodTemp)?.also { jsApiExecutors[methodTemp] = it }
        if (executorInfo == null) {
            executorInfo = ExecutorInfo(UnsupportedOperationExecutor(), true)
        }
        ThreadUtil.execute(executorInfo.uiThread) {
            executorInfo.executor.execute(
                fragment, arguments?.let { JsApiObject.parse(
                    it
                ) } ?: JsApiObject(), callback
            )
        }
    }

    /**
     * @param methodName Interface name
     * @return Interface processing information
     */
    private fun executorInfo(methodName: String?): ExecutorInfo {
        val methodTemp = methodName ?: UNSUPPORTED_OPERATION_METHOD_NAME
        var executorInfo = jsApiExecutors[methodName] ?: annotationFactory.createJsApiExecutor(
            methodTemp
        )?.also {
            jsApiExecutors[methodTemp] = it
        } ?: newInstance(methodTemp)?.also { jsApiExecutors[methodTemp] = it }
        if (executorInfo == null) {
            executorInfo = ExecutorInfo(UnsupportedOperationExecutor(), true)
        }
        return executorInfo
    }

    /**
     * Reflection creates interface processing information
     *
     * @param methodName Interface name
     * @return Interface processing information
     */
    private fun newInstance(methodName: String): ExecutorInfo? {
        JsApiRegister.getJsApiExecutor(methodName)?.let { clazz ->
            val jsApi = clazz.getAnnotation(JsApi::class.java)
            try {
                return (clazz.newInstance() as IJsApiExecutor?)?.let {
                    ExecutorInfo(it, jsApi?.uiThread ?: true)
                }
            } catch (ignore: InstantiationException) {
            } catch (ignore: IllegalAccessException) {
            }
        }
        return null
    }
}

/**
 * Define a non-existent method name, which is used to identify whether the interface is an
 * unsupported interface.
 */
private const val UNSUPPORTED_OPERATION_METHOD_NAME = ""
