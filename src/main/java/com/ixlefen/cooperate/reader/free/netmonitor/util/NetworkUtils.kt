/*
 * Reports whether the platform's connectivity service sees an active, connected network.
 */
package com.ixlefen.cooperate.reader.free.netmonitor.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** Whether the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetAvailable(context: Context): Boolean {
        // Without that service the answer is false, as it is with no active network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
