package com.qq.reader.core.utils

import android.os.Build

/**
 * Despite the name, this compares against HONEYCOMB, not HONEYCOMB_MR1.
 */
fun hasHoneycombMR1(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
}
