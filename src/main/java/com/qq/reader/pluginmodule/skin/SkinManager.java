package com.qq.reader.pluginmodule.skin;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.plugin.skin.SkinAttrProvider;
import com.qq.reader.plugin.skin.SkinPluginProvider;
import com.qq.reader.plugin.skin.SkinResourceProvider;
import com.qq.reader.plugin.skin.SkinViewProvider;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.tencent.mars.xlog.Log;

/**
 * Keeps the skin in use: applies a skin by id through the providers set at start-up, looks skins
 * up and removes their files.
 */
public class SkinManager {

    /**
     * Log tag of the skin classes.
     */
    public static final String BAT_DOWNLOAD_SHOWN = "SkinManager";

    private static final String DEFAULT_SKIN_ID = "2017";

    private static volatile SkinManager instance;

    private SkinPluginProvider pluginProvider = SkinPluginProvider.INSTANCE;
    private SkinResourceProvider resourceProvider = SkinResourceProvider.INSTANCE;
    private SkinAttrProvider attrProvider = SkinAttrProvider.INSTANCE;
    private SkinViewProvider viewProvider = SkinViewProvider.INSTANCE;

    private Context context;
    private String currentSkinId = DEFAULT_SKIN_ID;

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    private SkinManager() {
    }

    public void setProviders(SkinPluginProvider pluginProvider, SkinResourceProvider resourceProvider,
                             SkinAttrProvider attrProvider, SkinViewProvider viewProvider) {
        this.pluginProvider = pluginProvider;
        this.resourceProvider = resourceProvider;
        this.attrProvider = attrProvider;
        this.viewProvider = viewProvider;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Applies the saved skin at start-up; a skin whose files are gone leaves the built-in one.
     */
    public void applySkin(String skinId) {
        if (!changeSkin(skinId)) {
            Log.i(BAT_DOWNLOAD_SHOWN, "applySkin failed, skinId = " + skinId);
        }
    }

    /**
     * Makes the skin the one in use and tells the screens. False when the manager has no context
     * yet or the skin's resources are missing.
     */
    public synchronized boolean changeSkin(String skinId) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(skinId)) {
            skinId = DEFAULT_SKIN_ID;
        }
        if (!resourceProvider.hasResources(skinId)) {
            return false;
        }
        if (!skinId.equals(currentSkinId)) {
            currentSkinId = skinId;
            viewProvider.notifySkinChanged(context, skinId);
        }
        return true;
    }

    public SkinPluginData getSkin(String skinId) {
        return pluginProvider.getSkin(skinId);
    }

    /**
     * Deletes the skin's files and marks it as not downloaded; the skin in use falls back to the
     * built-in one.
     */
    public synchronized void deleteSkin(String skinId) {
        resourceProvider.deleteResources(skinId);
        SkinPluginData skin = pluginProvider.getSkin(skinId);
        if (skin != null) {
            skin.setDownloadStatus(0);
            pluginProvider.updateSkin(skin);
        }
        if (skinId != null && skinId.equals(currentSkinId)) {
            changeSkin(DEFAULT_SKIN_ID);
        }
    }

    /**
     * Drops the skin of this run (the built-in one is in use again); the application context stays,
     * as the process does, for the changes after the app is opened again.
     */
    public synchronized void clear() {
        currentSkinId = DEFAULT_SKIN_ID;
    }
}
