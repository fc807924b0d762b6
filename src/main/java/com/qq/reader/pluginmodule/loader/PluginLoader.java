/*
 * Keeps one DexClassLoader per plug-in apk, in a map keyed by the package name read from the
 * archive. When the archive can't be parsed, the file name is used as the key instead. The single
 * instance is created with double-checked locking on a volatile field. loadPlugin and unloadPlugin
 * both lock it, so changes to the map never interleave.
 */
package com.qq.reader.pluginmodule.loader;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Loads plug-in apks (e.g. the PDF reader) into class loaders of their own, keyed by the apk's
 * package name.
 */
public class PluginLoader {

    private static volatile PluginLoader instance;
    private final HashMap<String, ClassLoader> loaders = new HashMap<>();

    public static PluginLoader getInstance() {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader();
                }
            }
        }
        return instance;
    }

    private PluginLoader() {
    }

    public synchronized void loadPlugin(String apkPath) {
        Context context = BaseApplication.getInstance();
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // If getPackageArchiveInfo returns null, the key is the file name, for example "pdf.apk".
        // Loading the same package again replaces its earlier loader in the map.
        String packageName = info != null ? info.packageName : new File(apkPath).getName();
        File dexDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
        // The optimized dex files go to the app's private "plugin_dex" directory, and the app's
        // class loader is set as the parent.
        ClassLoader loader = new DexClassLoader(apkPath, dexDir.getAbsolutePath(), null,
                context.getClassLoader());
        loaders.put(packageName, loader);
        Log.i("PluginLoader", "loadPlugin " + packageName + " from " + apkPath);
    }

    public synchronized void unloadPlugin(String packageName) {
        loaders.remove(packageName);
    }
}
