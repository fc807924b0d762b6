/*
 * Reports whether the device's API level is at least Honeycomb.
 */
package com.qq.reader.core.utils

import android.os.Build

fun hasHoneycomb(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
}
