/*
 * Reads boolean settings from a multi-process MMKV store named NET_CONFIG. MMKV instances are
 * cached by ID in a concurrent map, so each ID is opened once and then reused. On any exception,
 * getBoolean logs a warning and returns the caller's default.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.config

import com.tencent.mmkv.MMKV
import com.ixlefen.cooperate.reader.free.netmonitor.util.Logger2
import java.util.concurrent.ConcurrentHashMap

class ReportConfig {
    companion object {
        private val cacheMap: MutableMap<String, MMKV> = ConcurrentHashMap()

        fun getBoolean(key: String, default: Boolean = false): Boolean {
            try {
                val sp = getSp("NET_CONFIG")
                val value = sp.getBoolean(key, default)
                return value
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.NetLogger.warn("ReportConfig", "getBoolean: NET_CONFIG")
                return default
            }
        }

        private fun getSp(name: String): MMKV {
            // A cache hit returns the stored instance. On a miss, the instance is opened, stored
            // and then read back from the map.
            if (cacheMap[name] != null) {
                return cacheMap[name]!!
            }
            cacheMap[name] = initMMKV(name)
            return cacheMap[name]!!
        }

        private fun initMMKV(name: String): MMKV {
            // MULTI_PROCESS_MODE lets several processes of the app share the same store.
            val mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
            return mmkv
        }
    }
}
