/*
 * Runs one-time plug-in clean-up after an app upgrade, chosen by which RomUtils check matches and
 * by the previous version code. handleVersionUpgrade runs at most one branch for each ROM. Some
 * branches work on the plug-in with id "29" and type "7", and the one with id "1" and type "1".
 * Each such helper builds or loads a PluginInfo, gets a handler for it from PluginHandlerManager,
 * and calls isReady on that handler. The class is a lazily created singleton.
 */
package com.qq.reader.pluginmodule;

import android.content.Context;
import android.util.Log;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.download.handler.PdfPluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.prefs.PluginConfig;

/**
 * 插件兼容
 */
public class PluginMigrationHelper {

    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads see the
     * instance only after it is fully built.
     */
    private static volatile PluginMigrationHelper mInstance = null;

    private PluginMigrationHelper() {

    }


    public static PluginMigrationHelper getInstance() {
        if (mInstance == null) {
            synchronized (PluginMigrationHelper.class) {
                if (mInstance == null) {
                    mInstance = new PluginMigrationHelper();
                }
            }
        }
        return mInstance;
    }


    public void handleVersionUpgrade(Context context, int oldVersion) {
        Log.i("PluginMigrationHelper", "handlePluginCompatible oldVersion = " + oldVersion);
        if (RomUtils.isOppo()) {
            // The thresholds are tested from lowest to highest, and only the first match runs. For
            // example, oldVersion 30008000 is not below 30007300 but is below 30009300, so only
            // uninstallPdfIfInstalled runs. 30100000 only resets the font to the system font.
            if (oldVersion < 30007300) {
                uninstallOldTtsAndPdf(context, oldVersion);
            } else if(oldVersion < 30009300) {
                uninstallPdfIfInstalled(context);
            } else if (oldVersion < 30100303) {
            	CommonConfig.setFontUsedId(CommonConfig.SystemFont);
            	CommonConfig.setFontUsedStr(CommonConfig.SystemFontStr);
            }
        }else if(RomUtils.isHuawei()){
        	// Below 80140200, this branch calls both helpers and stores an uninstall prompt flag
        	// for ids "29" and "1", the same ids the helpers use.
        	if(oldVersion < 80140200){
        		uninstallOldTtsAndPdf(context, oldVersion);
        		PluginConfig.setUninstallPrompt("29", true);
        		PluginConfig.setUninstallPrompt("1", true);
        	}
        }
    }
    
    
    /**
     * 卸载旧版 TTS 和 PDF 插件
     * @param context 上下文
     * @param oldVersion 老版本
     */
    private void uninstallOldTtsAndPdf(Context context, int oldVersion) {
        Log.i("PluginMigrationHelper", "uninstallOldTTSAndPDF oldVersion = " + oldVersion);
        uninstallTts(context);
        uninstallPdf(context);
    }

    private void uninstallTts(Context context) {
        // The PluginInfo is built fresh with only id and type set, not read from PluginRepository.
        PluginInfo p = new PluginInfo();
        p.pluginId = "29";
        p.pluginTypeId = "7";
        PluginHandlerManager.getInstance().createHandler(context, p).isReady();
    }

    private void uninstallPdf(Context context) {

        PluginInfo p = new PluginInfo();
        p.pluginId = "1";
        p.pluginTypeId = "1";
        PluginHandlerManager.getInstance().createHandler(context, p).isReady();
    }


    /**
     * Returns true only when PluginRepository has a record for id "1" and its handler reports
     * isInstalled, after isReady has been called. handleVersionUpgrade ignores the result. The
     * cast assumes the handler created for id "1" is a PdfPluginHandler, or it throws
     * ClassCastException.
     */
    private boolean uninstallPdfIfInstalled(Context context) {
        Log.i("PluginMigrationHelper", "uninstallOldPDF");
        PluginInfo p = PluginRepository.getInstance().getPluginById("1");
        if (p != null) {
            PdfPluginHandler handler = (PdfPluginHandler) PluginHandlerManager.getInstance().createHandler(context, p);
            if (handler.isInstalled()) {
                handler.isReady();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
