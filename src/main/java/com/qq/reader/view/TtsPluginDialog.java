package com.qq.reader.view;

import android.graphics.drawable.ColorDrawable;

import com.qq.reader.common.utils.CommonConfig;

/** The read-aloud plug-in's panel; it follows the reader's day or night theme. */
public class TtsPluginDialog extends BaseDialog {

    /** Colours of the current theme (after the reader's style or night mode changed). */
    public void refreshTheme() {
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(CommonConfig.isNightMode ? 0xff1a1a1a : 0xffffffff));
        }
    }
}
