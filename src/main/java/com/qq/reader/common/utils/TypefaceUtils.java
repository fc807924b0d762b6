package com.qq.reader.common.utils;

import android.graphics.Typeface;

import com.qq.reader.common.utils.font.PlugInPaths;
import com.qq.reader.common.utils.font.TypefaceCache;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class TypefaceUtils {
    public static final Typeface hwChineseMediumTypeface = Typeface.create("HwChinese-medium", 0);
    public static final Typeface sansSerifMediumTypeface = Typeface.create("sans-serif-medium", 0);
    public static final Typeface sansSerifTypeface = Typeface.create("sans-serif", 0);

    /**
     * The flag selects the shared cache over creating a fresh Typeface. A missing file or any load
     * exception yields null.
     */
    public static Typeface loadTypeface(String str, boolean z) {
        try {
            File findFontFile = findFontFile(str);
            if (findFontFile == null || !findFontFile.exists()) {
                return null;
            }
            if (z) {
                return TypefaceCache.loadTypeface(findFontFile.getPath());
            }
            return Typeface.createFromFile(findFontFile);
        } catch (Exception unused) {
            return null;
        }
    }

    public static File findFontFile(String str) {
        try {
            File file = new File(buildFontPath(str));
            if (file.exists()) {
                return file;
            }
            return null;
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
            return null;
        }
    }

    public static String buildFontPath(String str) {
        // The name is used as given, so "foo" maps to the style directory plus "foo.ttf". Passing
        // a name that already ends in ".ttf" doubles the extension.
        return new StringBuffer().append(PlugInPaths.TXT_STYLE_PATH).append(str).append(".ttf").toString();
    }
}
