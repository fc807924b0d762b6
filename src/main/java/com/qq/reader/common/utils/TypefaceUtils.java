/*
 * Loads .ttf fonts by name from a fixed plug-in directory. buildFontPath forms the path,
 * findFontFile returns the file only when it exists, and loadTypeface either goes through
 * TypefaceCache or creates a new Typeface straight from the file. The three system typefaces are
 * created once, when the class loads. Lookup and loading failures give null instead of throwing.
 */
package com.qq.reader.common.utils;

import android.graphics.Typeface;

import com.qq.reader.common.utils.font.PlugInPaths;
import com.qq.reader.common.utils.font.TypefaceCache;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class TypefaceUtils {
    public static final Typeface hwChineseMediumTypeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
    public static final Typeface sansSerifMediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface sansSerifTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

    public static Typeface loadTypeface(String fontName, boolean useCache) {
        try {
            File fontFile = findFontFile(fontName);
            if (fontFile == null || !fontFile.exists()) {
                return null;
            }
            if (useCache) {
                // With the cache, the path string is the lookup input. Without it, each call
                // builds a new Typeface from the file.
                return TypefaceCache.loadTypeface(fontFile.getPath());
            }
            return Typeface.createFromFile(fontFile);
        } catch (Exception unused) {
            return null;
        }
    }

    public static File findFontFile(String fontName) {
        try {
            File file = new File(buildFontPath(fontName));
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

    public static String buildFontPath(String fontName) {
        // fontName is appended as given, so "song" becomes TXT_STYLE_PATH followed by "song.ttf".
        // The directory constant therefore has to end with a path separator.
        return new StringBuffer().append(PlugInPaths.TXT_STYLE_PATH).append(fontName).append(".ttf").toString();
    }
}
