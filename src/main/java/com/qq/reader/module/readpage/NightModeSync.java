/*
 * Keeps the reader's night mode in step with the system dark setting for the given reading page.
 * It returns early when the activity is null, or when the device neither reports system night mode
 * support nor is a Huawei ROM. Otherwise, if the stored last state differs from the system state,
 * it updates the app-wide night flag, saves it and re-themes the activity.
 */
package com.qq.reader.module.readpage;

import android.util.Log;

import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.ActivityThemeUtils;
import com.qq.reader.readengine.prefs.ReaderSettings;

import java.lang.ref.WeakReference;

/**
 * 用来处理NightMode的一些逻辑
 */
public class NightModeSync {
    /**
     * 需要传入activity检查夜间模式是否改变
     * @param activity 阅读页activity
     */
    public static void applySystemNightMode(ReaderPageActivity activity){
        ReaderPageActivity referenceActivity = new WeakReference<>(activity).get();
        if (referenceActivity == null) {
            return;
        }
        if (!DialogHelper.supportsSystemNightMode() && !RomUtils.isHuawei()) {
            return;
        }
        if (ReaderSettings.isLastNightMode() !=
                ActivityThemeUtils.isSystemNightMode(referenceActivity)) {
            Log.i("NightModeUtils", "跟随系统切换夜间模式");
            CommonConfig.isNightMode = ActivityThemeUtils.isSystemNightMode(referenceActivity);
            CommonConfig.setNightMode(referenceActivity, CommonConfig.isNightMode);
            referenceActivity.applyThemeChange();
        }
        // Recorded even when nothing changed, so the next call compares against the latest system
        // value.
        ReaderSettings.setLastNightMode(ActivityThemeUtils.isSystemNightMode(referenceActivity));
    }
}
