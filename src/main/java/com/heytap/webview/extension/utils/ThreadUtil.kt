package com.heytap.webview.extension.utils

import android.os.Handler
import android.os.Looper
import com.heytap.webview.extension.WebExtManager
import java.util.concurrent.Executors

/**
 * Runs the web extension's work on the main thread or on the configuration's worker threads.
 */
object ThreadUtil {

    private val uiHandler = Handler(Looper.getMainLooper())
    private val fallbackExecutor by lazy { Executors.newCachedThreadPool() }

    private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    private fun runInBackground(block: () -> Unit) {
        (WebExtManager.configuration?.threadExecutor ?: fallbackExecutor).execute { block() }
    }

    /**
     * Always runs block later, on the main thread (uiThread) or a worker thread.
     */
    fun post(uiThread: Boolean, block: () -> Unit) {
        if (uiThread) {
            uiHandler.post { block() }
        } else {
            runInBackground(block)
        }
    }

    /**
     * Runs block at once when already on the wanted kind of thread, else like post.
     */
    fun execute(uiThread: Boolean, block: () -> Unit) {
        if (uiThread == isMainThread()) {
            block()
        } else {
            post(uiThread, block)
        }
    }

    fun postToUIThread(delayMillis: Long, task: Runnable) {
        uiHandler.postDelayed(task, delayMillis)
    }

    fun removeFromUI(task: Runnable) {
        uiHandler.removeCallbacks(task)
    }
}
