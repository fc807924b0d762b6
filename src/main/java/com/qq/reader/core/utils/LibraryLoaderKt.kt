/*
 * Loads a native library through ReLinker when the application instance exists, and otherwise
 * through System.loadLibrary.
 */
@file:JvmName("LibraryLoaderKt")

package com.qq.reader.core.utils

import com.getkeepsafe.relinker.ReLinker
import com.qq.reader.core.BaseApplication

fun loadLibrary(libraryName: String) {
        try {
            BaseApplication.INSTANCE?.let {
                ReLinker.loadLibrary(it, libraryName)
            }?: run {
                System.loadLibrary(libraryName)
            }
        } catch (e: Exception) {
            // Exceptions are logged and rethrown to the caller, but Errors such as
            // UnsatisfiedLinkError skip this block.
            e.printStackTrace()
            throw e
        }

}
