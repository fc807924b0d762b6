package com.qq.reader.pluginmodule.skin;

import android.content.Context;

/**
 * The skin service of the plug-in module (route /plugin/skin/service): ARouter makes it once and
 * initialises it with the application, which makes the skin engine (SkinManager) ready for the
 * screens that change skins.
 */
public class SkinService implements com.qq.reader.route.skin.SkinService {

    @Override
    public void init(Context context) {
        SkinManager.getInstance().init(context);
    }
}
