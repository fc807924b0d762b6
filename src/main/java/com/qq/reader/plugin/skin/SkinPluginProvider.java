package com.qq.reader.plugin.skin;

import android.text.TextUtils;

import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.core.db.SkinRepository;

import java.util.List;

/**
 * Finds the skin plugins known to the skin table, for SkinManager.
 */
public final class SkinPluginProvider {

    public static final SkinPluginProvider INSTANCE = new SkinPluginProvider();

    private SkinPluginProvider() {
    }

    /**
     * The stored skin with this id, or null when there is none.
     */
    public SkinPluginData getSkin(String skinId) {
        if (TextUtils.isEmpty(skinId)) {
            return null;
        }
        List<SkinPluginData> skins = SkinRepository.getInstance().getAllSkins();
        if (skins != null) {
            for (SkinPluginData skin : skins) {
                if (skin != null && skinId.equals(skin.getSkinId())) {
                    return skin;
                }
            }
        }
        return null;
    }

    /**
     * Stores the skin's new state (e.g. its download status after removal).
     */
    public void updateSkin(SkinPluginData skin) {
        if (skin != null) {
            SkinRepository.getInstance().onTaskChanged(skin);
        }
    }
}
