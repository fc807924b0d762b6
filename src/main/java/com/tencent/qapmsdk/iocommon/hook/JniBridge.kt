/*
 * Loads a native library once and then installs the hooks that subclasses register, tracking
 * whether they took effect. connect loads the library, clears the list, refills it through
 * registerHookers and runs the hookers in order. disconnect removes them only if the last connect
 * succeeded.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.SoLoader

abstract class JniBridge {
    companion object {
        private const val TAG = "QAPM_iocommon_JniBridge"
    }

    private var isSoLoaded = false
    @JvmField
    protected var isLoadLib = false
    @JvmField
    protected var isHookSuccess = false

    private val hookers = ArrayList<Hooker>()

    private fun loadJni(libName: String): Boolean {
        if (isSoLoaded) {
            return isSoLoaded
        }
        // A failed load is not cached, so the next connect tries to load again.
        isSoLoaded = SoLoader.loadSo(libName)
        return isSoLoaded
    }

    // Stops calling further hookers as soon as one of them fails.
    private fun doHook(): Boolean {
        var result = true

        if (!isLoadLib) {
            return result
        }
        for (hooker in hookers) {
            result = result && hooker.hook()
        }
        return result
    }

    private fun doUnhook() {
        if (!isHookSuccess) {
            return
        }
        for (hooker in hookers) {
            hooker.unHook()
        }
    }

    protected fun registerHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    fun connect(soName: String): Boolean {
        Logger.debug(TAG, "connect isHookSuccess:  $isHookSuccess")
        if (isHookSuccess) {
            return true
        }
        if (!loadJni(soName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }
        // Clearing first keeps a retry after a failed hook from registering each hooker twice.
        hookers.clear()
        this.registerHookers()
        try {
            isLoadLib = true
            isHookSuccess = doHook()
        } catch (e: Error) {
            Logger.e(TAG, "call jni method error ")
            isHookSuccess = false
        }
        return isHookSuccess
    }

    fun disconnect() {
        doUnhook()
        isLoadLib = false
        isHookSuccess = false
    }

    protected abstract fun registerHookers()
}
