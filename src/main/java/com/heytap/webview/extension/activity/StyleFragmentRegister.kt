package com.heytap.webview.extension.activity

import java.util.concurrent.ConcurrentHashMap

/**
 * The page style fragments of WebExtActivity by style name.
 */
object StyleFragmentRegister {

    private val fragments = ConcurrentHashMap<String, Class<out BaseStyleFragment>>()

    fun registerFragment(name: String, clazz: Class<out BaseStyleFragment>) {
        fragments[name] = clazz
    }

    fun getFragment(name: String?): Class<out BaseStyleFragment>? = name?.let { fragments[it] }
}
