/*
 * Keeps the reader's new-user reward style in the private "new_user_reward" preferences under the
 * key "style". setStyle writes the value, and each is...Style check reads it again on every call,
 * so a style that was never set counts as the dialog style.
 */
package com.qq.reader.common.utils;

import com.qq.reader.core.BaseApplication;

import android.content.Context;

/** How the new-user reward is offered in the reader: 0 a dialog, 1 a panel, 2 a simple tip. */
public class NewUserRewardStyle {
    private static int style() {
        return BaseApplication.Companion.getInstance().getSharedPreferences("new_user_reward", Context.MODE_PRIVATE)
                .getInt("style", 0);
    }

    /**
     * apply() writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    public static void setStyle(int style) {
        BaseApplication.Companion.getInstance().getSharedPreferences("new_user_reward", Context.MODE_PRIVATE)
                .edit().putInt("style", style).apply();
    }

    /**
     * A stored value other than 0, 1 or 2 makes all three checks false.
     */
    public static boolean isDialogStyle() {
        return style() == 0;
    }

    public static boolean isPanelStyle() {
        return style() == 1;
    }

    public static boolean isSimpleStyle() {
        return style() == 2;
    }
}
