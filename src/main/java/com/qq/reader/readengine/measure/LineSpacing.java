/*
 * Line heights for layout come from the paint's font height (descent minus ascent) times one of
 * three static multipliers, which updateFromSettings picks from the reader's format style. The
 * multipliers are shared process-wide, and the declared defaults apply until updateFromSettings
 * runs.
 */
package com.qq.reader.readengine.measure;

import android.graphics.Paint;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.prefs.ReaderSettings;

/**
 * 行间距管理类
 */
public class LineSpacing {
    
    // 默认行间距倍数
    public static float lineSpacingMultiplier = 1.5f;
    
    // 段落间距倍数
    public static float paragraphSpacingMultiplier = 1.8f;
    
    // 大段间距倍数
    public static float largeSpacingMultiplier = 4f;
    
    // 是否启用行间距调整
    private static boolean spacingEnabled = true;
    
    /**
     * 获取标准行高
     * @param paint 当前画笔
     * @return 行高（像素）
     */
    public static float getLineHeight(Paint paint) {
        // Example: descent 8 and ascent -32 give a base of 40, so the default multiplier 1.5
        // yields 60 pixels.
        float baseHeight = paint.descent() - paint.ascent();
        return baseHeight * lineSpacingMultiplier;
    }
    
    /**
     * 获取紧凑行高
     */
    public static float getSmallLineHeight(Paint paint) {
        float baseHeight = paint.descent() - paint.ascent();
        // The 1.2 factor is fixed and does not follow updateFromSettings.
        return baseHeight * 1.2f;
    }
    
    /**
     * 获取段落间距
     */
    public static float getMediumLineHeight(Paint paint) {
        float baseHeight = paint.descent() - paint.ascent();
        return baseHeight * paragraphSpacingMultiplier;
    }
    
    /**
     * 获取大段间距
     */
    public static float getLargeLineHeight(Paint paint) {
        float baseHeight = paint.descent() - paint.ascent();
        return baseHeight * largeSpacingMultiplier;
    }

    /**
     * 按设置中的字号计算行高，计算后恢复画笔原字号。
     */
    public static float getLineHeightAtBaseSize(Paint paint) {
        float origSize = paint.getTextSize();
        // The caller's paint is changed and then restored, so nothing else may draw with or
        // measure from that paint in between.
        paint.setTextSize(CommonConfig.getTextSize());
        float baseline = paint.descent() - paint.ascent();
        paint.setTextSize(origSize);
        return baseline * lineSpacingMultiplier;
    }
    
    /**
     * 启用/禁用行间距调整
     */
    public static void setSpacingEnabled(boolean enabled) {
        // Only stored here; none of the height methods in this class read it.
        spacingEnabled = enabled;
    }
    
    /**
     * 获取行间距是否启用
     */
    public static boolean isSpacingEnabled() {
        return spacingEnabled;
    }
    
    /**
     * 从用户设置加载行间距
     */
    public static void updateFromSettings() {
        int formatStyle = ReaderSettings.getFormatStyle(BaseApplication.Companion.getInstance());
        
        // 根据格式化样式调整行间距
        if (formatStyle == 0) {
            lineSpacingMultiplier = 1.2f;
            paragraphSpacingMultiplier = 1.4f;
            largeSpacingMultiplier = 3f;
        } else if (formatStyle == 1) {
            lineSpacingMultiplier = 1.4f;
            paragraphSpacingMultiplier = 1.8f;
            largeSpacingMultiplier = 4f;
        } else {
            lineSpacingMultiplier = 2f;
            paragraphSpacingMultiplier = 2f;
            largeSpacingMultiplier = 5f;
        }
    }
}
