package com.qq.reader.pluginmodule;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.AppFlow;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.core.db.dao.pluginData.PluginDatabaseProvider;
import com.qq.reader.pluginmodule.download.core.db.dao.pluginType.PluginTypeDatabaseProvider;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.paths.PluginPaths;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.skin.SkinManager;
import com.qq.reader.pluginmodule.skin.core.db.dao.SkinDatabaseHolder;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.view.ReaderAlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The plug-in screens as their tests reach them: a device with nothing installed, routes, rows, sign-in. */
final class PluginFlow {
    private PluginFlow() {
    }

    /** No plug-in or skin listed, downloaded or chosen yet (databases, settings and files outlive a test). */
    static void freshDevice() {
        Context app = RuntimeEnvironment.getApplication();
        PluginHandlerManager.getInstance().release();
        PluginDatabaseProvider.getInstance().getPluginDao().deleteAll();
        PluginTypeDatabaseProvider.getDatabase().dao().deleteAll();
        SkinDatabaseHolder.getDatabase().getSkinDao().deleteAll();
        PluginConfig.setPluginTypeVersion("");
        PluginConfig.setPluginListVersion("");
        FileUtils2.deleteDir(new File(PluginPaths.PLUGIN_PATH));
        FileUtils2.deleteDir(new File(FilePaths.baiduTtsDirPath));
        // the skins' folders and list version; the skin database beside them stays open
        File[] skinFiles = new File(FilePaths.skinDirPath).listFiles();
        for (File file : skinFiles == null ? new File[0] : skinFiles) {
            if (!file.getName().startsWith("skinlist.db")) {
                FileUtils2.deleteFile(file, true);
            }
        }
        CommonConfig.setFontUsedId(CommonConfig.SystemFont);
        SkinPrefs.setCurrentSkinId(app, SkinPrefs.DEFAULT_SKIN_ID);
        PluginUpgradeUtils.clearPending("29");
        // the skin engine at the built-in skin, as the settings
        SkinManager.getInstance().clear();
    }

    /** The screen a route leads to, started from the given one. */
    static <T extends Activity> T open(Activity from, String path, Bundle extras, Class<T> screen) {
        ARouter.getInstance().build(path).with(extras).navigation(from);
        return AppFlow.next(from, screen);
    }

    /** The row's view once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        AppFlow.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static ReaderAlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ReaderAlertDialog && dialog.isShowing());
        return (ReaderAlertDialog) dialog;
    }
}
