/*
 * Caches typefaces loaded from font files, keyed by path, so repeated lookups reuse one Typeface
 * instead of reading the file again.
 */
package com.qq.reader.common.utils.font;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    private static Map<String, Typeface> cache = new HashMap<>();

    public static Typeface loadTypeface(String fontPath) {
        Typeface typeface = cache.get(fontPath);
        if (typeface != null) return typeface;
        typeface = Typeface.createFromFile(fontPath);
        // Only non-null results are stored, and nothing is ever removed, so each loaded path stays
        // cached for the life of the process.
        if (typeface != null) cache.put(fontPath, typeface);
        return typeface;
    }

}
