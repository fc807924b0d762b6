package com.qq.reader.pluginmodule.download.callback;

import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Turns a downloaded compressed font (gzip) into the font file the reader loads.
 */
public class FontFileConverter {

    /**
     * Unpacks src into desc; src and desc may be the same path. False when src can't be unpacked,
     * in which case desc is left as it was.
     */
    public static boolean convert(String src, String desc) {
        File out = new File(desc + ".converting");
        if (!FileUtils2.decompressFile(new File(src), out)) {
            Log.i("FontFileConverter", "convert failed src = " + src);
            return false;
        }
        File target = new File(desc);
        if (target.exists()) {
            target.delete();
        }
        return FileUtils2.moveFile(out, target);
    }
}
