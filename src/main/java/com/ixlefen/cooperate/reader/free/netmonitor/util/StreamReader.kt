package com.ixlefen.cooperate.reader.free.netmonitor.util

import android.content.Context
import java.io.IOException
import java.io.InputStream

object StreamReader {
    /** The text of an asset file (UTF-8), or "" when the app has no such asset. */
    @JvmStatic
    fun readAsset(context: Context, name: String): String {
        return try {
            context.assets.open(name).use { ContentReader.readContent(it) }
        } catch (e: IOException) {
            Logger2.NetLogger.warn("StreamReader", "no asset $name")
            ""
        }
    }

    object ContentReader {
        /** The whole stream as UTF-8 text; the caller closes the stream. */
        @JvmStatic
        fun readContent(input: InputStream): String {
            return String(input.readBytes(), Charsets.UTF_8)
        }
    }
}
