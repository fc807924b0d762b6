/*
 * Deletes a stored skin through SkinManager and tells SkinPrefs about the removal, optionally
 * resetting the reading style as well. The two flags are fixed at construction, and a call acts
 * only on skins whose status is 6 and only when the helper is enabled.
 */
package com.qq.reader.pluginmodule.skin.core.protocol;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.skin.SkinManager;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;

public class SkinRemoveHelper {
    private boolean enabled;
    private boolean resetStyle;//是否重置阅读背景样式

    public SkinRemoveHelper(boolean enable, boolean resetStyle) {
        enabled = enable;
        this.resetStyle = resetStyle;
    }

    public void removeSkin(String skinId, boolean isAloneSkin) {
        SkinPluginData oldSkin = SkinManager.getInstance().getSkin(skinId);
        // Unknown ids and skins in any other status are left untouched, whatever the flags say.
        if (oldSkin == null || oldSkin.getStatus() != 6) {
            return;
        }

        if (enabled) {
            SkinManager.getInstance().deleteSkin(skinId);

            // Preferences hear about the removal only after the manager has deleted the skin, and
            // they get the application context.
            SkinPrefs.onSkinRemoved(BaseApplication.getInstance(), skinId);
            if (resetStyle) {
                CommonConfig.setStyle(7);
            }
        }

    }
}
