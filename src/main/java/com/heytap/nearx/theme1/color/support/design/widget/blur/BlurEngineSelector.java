/*
 * Wraps the RenderScript engine only when the ROM version check passes, the API level is Android
 * 8.0 or newer and ButtonUtils.isBlurDisabled does not report true. Otherwise it holds no engine:
 * blur() returns null and cancel() does nothing.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.RomUtil;

public class BlurEngineSelector implements BlurEngine {
    private BlurEngine engine;

    public BlurEngineSelector(Context context, BlurConfig config) {
        // RenderScript blur only on a supported ROM and API level; otherwise no engine
        if (RomUtil.getRomVersion() >= 11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ButtonUtils.isBlurDisabled(context)) {
            engine = new RenderScriptBlurEngine(context, config);
        }
    }

    @Override
    public Bitmap blur(Bitmap bitmap, boolean autoConfig, int threadCounts) {
        // A null result leaves BlurController without a blurred bitmap, so it draws nothing.
        if (engine != null) {
            return engine.blur(bitmap, autoConfig, threadCounts);
        }
        return null;
    }

    @Override
    public void cancel() {
        if (engine != null) {
            engine.cancel();
        }
    }
}
