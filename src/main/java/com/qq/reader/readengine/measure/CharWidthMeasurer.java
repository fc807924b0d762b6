/*
 * Returns one character's width for a paint: Tibetan characters are measured through StaticLayout,
 * most characters above code point 255 share one lazily cached width, and the rest are measured
 * directly.
 */
package com.qq.reader.readengine.measure;

import android.text.StaticLayout;
import android.text.TextPaint;

import com.qq.reader.readengine.util.ReadEngineUtils;

public class CharWidthMeasurer {

    private float cachedSpaceWidth;

    public float measureCharWidth(char c, TextPaint textPaint) {

        if (ReadEngineUtils.isTibetanChar(c)) {
            return StaticLayout.getDesiredWidth(String.valueOf(c), 0, 1, textPaint);
        } else {
            // 码位大于255的字符使用缓存宽度，“”‘’双引号、单引号和省略号除外
            if (c > 255 && c != 8220 && c != 8221 && c != 8216 && c != 8217
                    && c != 8230) {
                // The cache is shared across paints, so clearCachedWidth must be called after the
                // paint's size or typeface changes; a value of 0 or -1 forces a new measurement.
                if (cachedSpaceWidth <= 0)
                    cachedSpaceWidth = textPaint.measureText("中");
                return cachedSpaceWidth;
            } else {
                return textPaint.measureText(new char[]{c}, 0, 1);
            }
        }
    }

    public void clearCachedWidth() {
        //清除缓存
        cachedSpaceWidth = -1;
    }

}
