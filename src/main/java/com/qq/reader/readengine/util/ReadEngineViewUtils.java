package com.qq.reader.readengine.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.DefaultReadDialog;
import com.qq.reader.readengine.view.ReadDialogVariantA;
import com.qq.reader.readengine.view.ReadDialogVariantB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static text and view helpers for the reader. splitTextIntoLines breaks text into lines using the
 * per-character widths from measureCharWidth. measureCharWidthCached measures the same way but
 * keeps the width of "中" in a static field until resetCjkCharWidth clears it. The remaining
 * helpers open a vote dialog, tint a GradientDrawable background and pack three ints into one
 * long.
 */
public class ReadEngineViewUtils {
    public static final Map<Float, Float> widthCache = new HashMap<>();

    /**
     * Opens the vote dialog of the kind (1 reward, 2 recommendation, any other the month ticket) for
     * the book at its chapter. The author's icon and the default entry are the caller's; the plain
     * dialog has no author card and one entry, so neither changes it.
     */
    public static BaseReadDialog createAndShowDialog(int kind, Activity activity, long bookId, int chapterId, String authorIcon, boolean defaultEntry) {
        BaseReadDialog dialog;
        // Kinds 1 and 2 get their own dialog classes; every other kind goes to DefaultReadDialog,
        // which also receives the kind.
        switch (kind) {
            case 1:
                dialog = new ReadDialogVariantA(activity, bookId, chapterId);
                break;
            case 2:
                dialog = new ReadDialogVariantB(activity, bookId, chapterId);
                break;
            default:
                dialog = new DefaultReadDialog(activity, kind, bookId, chapterId);
                break;
        }
        dialog.show();
        // On Huawei ROMs the button is set only after show() has returned, using
        // getHuaweiButton(-1).
        if (RomUtils.isHuawei()) {
            dialog.setHuaweiButton(dialog.getHuaweiButton(-1));
        }
        return dialog;
    }

    public static float measureCharWidth(char ch, TextPaint textPaint) {
        float width;
        // Characters above 255, except five listed code points, all take the width of "中" instead
        // of being measured one by one. Those five and everything up to 255 are measured
        // individually.
        if (ch > 255 && ch != 8220 && ch != 8221 && ch != 8216 && ch != 8217 && ch != 8230) {
            width = textPaint.measureText("中");
        } else {
            width = textPaint.measureText(new char[]{ch}, 0, 1);
        }
        return width;
    }

    public static List<char[]> splitTextIntoLines(String text, TextPaint textPaint, float maxWidth) {
        List<char[]> lines = new ArrayList<char[]>(5);
        char[] textChars = text.toCharArray();
        int textLength = textChars.length;
        int lineStart = 0;
        float currentWidth = 0;
        for (int i = 0; i < textLength; i++) {
            // Each '\n' closes the current line without being copied into it. Text ending in '\n'
            // gets no empty last line, and empty text gives an empty list.
            if (textChars[i] == '\n') { //\n换行
                char[] lineChars = new char[i - lineStart];
                System.arraycopy(textChars, lineStart, lineChars, 0, i - lineStart);
                lines.add(lineChars);
                lineStart = i + 1;
                currentWidth = 0;
            } else {
                char char_i = textChars[i];
                currentWidth += measureCharWidth(char_i, textPaint);
                //自动换行时，需要处理如果是5 6 4 5这样的数字或者16:10这样的比例，不能够显示在两行
                if (currentWidth > maxWidth && char_i > ' ' && char_i < 127) {
                    for (int j = i - 1; j > lineStart; j--) {
                        if (textChars[j] <= ' ' || textChars[j] >= 127) {
                            i = j + 1;
                            break;
                        }
                    }
                }

                if (currentWidth > maxWidth && i < textLength - 1) {
                    // A single character wider than maxWidth still forms its own line, so
                    // lineStart always advances.
                    if (i == lineStart) {
                        i++;
                    }
                    char[] lineChars = new char[i - lineStart];
                    System.arraycopy(textChars, lineStart, lineChars, 0, i - lineStart);
                    lines.add(lineChars);
                    lineStart = i;
                    // i-- makes the loop's i++ revisit the break character, now measured as the
                    // first of the new line.
                    i--;
                    currentWidth = 0;
                } else if (i == textLength - 1) {
                    char[] lineChars = new char[i + 1 - lineStart];
                    System.arraycopy(textChars, lineStart, lineChars, 0, i + 1 - lineStart);
                    lines.add(lineChars);
                    break;
                }
            }
        }
        return lines;
    }

    private static float cachedCharWidth = -1;

    public static void resetCachedCharWidth() {
        cachedCharWidth = -1;
    }

    /**
     * Tibetan characters are measured with StaticLayout.getDesiredWidth. The cached width of "中"
     * lasts until resetCjkCharWidth, so it has to be reset whenever textPaint's size or typeface
     * changes.
     */
    public static float measureCharWidthCached(char ch, TextPaint textPaint) {
        if (ReadEngineUtils.isTibetanChar(ch)) {
            return StaticLayout.getDesiredWidth(String.valueOf(ch), 0, 1, textPaint);
        }
        float width;
        if (ch > 255 && ch != 8220 && ch != 8221 && ch != 8216 && ch != 8217 && ch != 8230) {
            if (cachedCjkCharWidth <= 0) {
                cachedCjkCharWidth = textPaint.measureText("中");
            }
            width = cachedCjkCharWidth;
        } else {
            width = textPaint.measureText(new char[]{ch}, 0, 1);
        }
        return width;
    }

    private static float cachedCjkCharWidth = -1;

    public static void resetCjkCharWidth() {
        cachedCjkCharWidth = -1;
    }

    public static void setGradientColor(View view, int backgroundColor) {
        if (view == null)
            return;
        Drawable drawable = view.getBackground();
        // Only a GradientDrawable background is recolored; other backgrounds and a null view are
        // left as they are.
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(backgroundColor);
        }
    }

    public static long packKey(int i, int j, int k) {
        // i takes the upper 32 bits, j is shifted left by 8, and k keeps only its low byte:
        // packKey(1, 2, 3) is 4294967296 + 512 + 3 = 4294967811.
        return ((long) i << 32) | ((long) j << 8) | ((long) k & 0xFF);
    }

}
