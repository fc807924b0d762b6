package com.qq.reader.adv.storage;

import android.content.Context;

import com.qq.reader.core.utils.PreferenceHelper;

/**
 * When the user last closed an ad dialog by its close button.
 */
public class AdCloseRecorder extends PreferenceHelper {
    private static final String SP_NAME = "adv_close";

    public static void saveCloseTime(Context context, long time) {
        putLong(SP_NAME, "close_time", time);
    }
}
