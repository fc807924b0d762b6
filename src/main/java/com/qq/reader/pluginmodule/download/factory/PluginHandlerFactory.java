/*
 * Maps a plugin's type id to a handler object and keeps most handlers in a map so repeated
 * requests reuse one instance. getHandler chooses the map key by type: font type "2" is never
 * cached and gets a new FontPluginHandler on each call, skin type "2017" is cached per plugin id,
 * and every other type is cached per type id. createHandler runs only on a cache miss and builds
 * the concrete handler from the type id, passing in the repository that the handler reports to.
 */
package com.qq.reader.pluginmodule.download.factory;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.handler.ExternalApkPluginHandler;
import com.qq.reader.pluginmodule.download.handler.FontPluginHandler;
import com.qq.reader.pluginmodule.download.handler.InternalPluginHandler;
import com.qq.reader.pluginmodule.download.handler.PdfPluginHandler;
import com.qq.reader.pluginmodule.download.handler.SkinPluginHandler;
import com.qq.reader.pluginmodule.download.handler.TtsPluginHandler;
import com.qq.reader.pluginmodule.skin.core.db.SkinRepository;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

/**
 * 插件Handler工厂
 * 作用防止重复new
 */
public class PluginHandlerFactory extends PluginFactoryBase {

    /**
     * Cache of handlers, keyed by plugin id for skins and by type id for everything else; entries
     * are never removed, so a cached handler lives as long as this factory.
     */
    private HashMap<String, BasePluginHandler> mHanlderHashMap = new HashMap<>();

    /**
     * Returns null when either argument is null. Example: two calls for different type "6" plugins
     * return the same ExternalApkPluginHandler, built for whichever plugin arrived first.
     */
    public BasePluginHandler getHandler(Context context, PluginInfo pluginInfo){
        if ((pluginInfo == null) || (context == null)){
            return null;
        }

        Log.i("PluginHandlerFactory", "pluginTypeData typeId = " + pluginInfo.getPluginTypeId());
        BasePluginHandler pluginHandler = null;
        if (TextUtils.equals(pluginInfo.getPluginTypeId(), "2")){
            Log.i("PluginHandlerFactory", "font Handler");
            pluginHandler = new FontPluginHandler(pluginInfo, PluginRepository.getInstance());
        } else if (TextUtils.equals(pluginInfo.getPluginTypeId(), "2017")){
            Log.i("PluginHandlerFactory", "skin handler");
            if (mHanlderHashMap.containsKey(pluginInfo.getPluginId())){
                return mHanlderHashMap.get(pluginInfo.getPluginId());
            }

            pluginHandler = createHandler(context, pluginInfo);
            mHanlderHashMap.put(pluginInfo.getPluginId(), pluginHandler);
        } else {
            Log.i("PluginHandlerFactory", "othor handler");
            // A type with no case in createHandler yields null, and that null is stored under the
            // key, so containsKey stays true and later calls return null without retrying.
            if (mHanlderHashMap.containsKey(pluginInfo.getPluginTypeId())){
                return mHanlderHashMap.get(pluginInfo.getPluginTypeId());
            }

            pluginHandler = createHandler(context, pluginInfo);
            mHanlderHashMap.put(pluginInfo.getPluginTypeId(), pluginHandler);
        }
        return pluginHandler;
    }

    private BasePluginHandler createHandler(Context context, PluginInfo pluginInfo){
        BasePluginHandler pluginHandler = null;
        // Type "2" has no case here because getHandler builds fonts itself; "6" and "8" share the
        // APK handler, and only "2017" gets SkinRepository instead of PluginRepository.
        switch (pluginInfo.getPluginTypeId()){
            case "5":
                Log.i("PluginHandlerFactory", "InternalPluginHandler");
                pluginHandler = new InternalPluginHandler(pluginInfo, PluginRepository.getInstance());
                break;
            case "6":
            case "8":
                Log.i("PluginHandlerFactory", "ApkPluginHandler");
                pluginHandler = new ExternalApkPluginHandler(pluginInfo, PluginRepository.getInstance());
                break;
            case "7":
                Log.i("PluginHandlerFactory", "TTSPluginHandler");
                pluginHandler = new TtsPluginHandler(pluginInfo, PluginRepository.getInstance());
                break;
            case "2017":
                Log.i("PluginHandlerFactory", "SkinPluginHandler");
                pluginHandler = new SkinPluginHandler(pluginInfo, SkinRepository.getInstance());
                break;
            case "1":
                Log.i("PluginHandlerFactory", "PDFPluginHandler");
                pluginHandler = new PdfPluginHandler(pluginInfo, PluginRepository.getInstance());
                break;
            default:
        }
        return pluginHandler;
    }
}
