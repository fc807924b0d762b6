/*
 * Keeps plug-in settings in preferences through PreferenceUtils. Single values are stored
 * directly: the internal-plugin flag per id in "internalplugin", and the series number and list
 * versions in "plugin_sp". Per-id maps (upgrade reminder, checksum, uninstall prompt) are stored
 * as Gson JSON strings. Each map setter reads the whole map with getMap, puts one entry and writes
 * it back with saveMap, so entries for other ids are kept.
 */
package com.qq.reader.pluginmodule.prefs;

import com.google.gson.Gson;
import com.qq.reader.core.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginConfig extends PreferenceUtils {
    

    /**
     * 设置是否是内置插件
     */
    public static void setInternalPlugin(String pluginId, boolean internal) {
        putBoolean("internalplugin", pluginId, internal);
    }

    /**
     * 是否是内置插件
     */
    public static boolean isInternalPlugin(String pluginId) {
        // Returns false for an id that was never set.
        return getBoolean("internalplugin", pluginId, false);
    }


    /**
     * 云端插件系列号
     */
    public static void setSeriesNumber(String seriesNumber) {
        putString("plugin_sp", "plugin_series_number", seriesNumber);
    }


    /**
     * 云端插件系列号
     */
    public static String getSeriesNumber() {
        // Returns "" until a series number is stored.
        return getString("plugin_sp", "plugin_series_number", "");
    }

    /**
     * Version of the plug-in type list stored here; "" makes the next request fetch the whole list.
     */
    public static void setPluginTypeVersion(String version) {
        putString("plugin_sp", "plugin_type_version", version);
    }

    public static String getPluginTypeVersion() {
        return getString("plugin_sp", "plugin_type_version", "");
    }

    /**
     * Version of the plug-in list stored here; "" makes the next request fetch the whole list.
     */
    public static void setPluginListVersion(String version) {
        putString("plugin_sp", "plugin_list_version", version);
    }

    public static String getPluginListVersion() {
        return getString("plugin_sp", "plugin_list_version", "");
    }

    /**
     * 插件升级提醒开关
     */
    public static void setUpgradeRemind(String pluginId, boolean isRemind) {
        Map<String,Boolean> pluginMap = getMap("plugin_sp", "plugin_upgrade_remind");
        pluginMap.put(pluginId, isRemind);
        saveMap("plugin_sp", "plugin_upgrade_remind", pluginMap);
    }

    /**
     * 插件升级提醒开关
     */
    public static boolean isUpgradeRemind(String pluginId) {
        Map<String,Boolean> pluginMap = getMap("plugin_sp", "plugin_upgrade_remind");
        // A missing map or an id with no entry both count as no reminder.
        if (pluginMap == null) {
            return false;
        } else {
            Boolean result = pluginMap.get(pluginId);
            if (result == null) {
                return false;
            } else {
                return result;
            }
        }
    }



    public static String getChecksum(String pluginId) {
        Map<String,String> pluginMap = getMap("plugin_sp", "plugin_checksum");
        // Returns null when nothing is stored for this id.
        return pluginMap.get(pluginId);
    }

    public static void setChecksum(String pluginId,String checksum) {
        // For example, stored {"1":"x"} followed by setChecksum("29","y") becomes
        // {"1":"x","29":"y"}.
        Map<String,String> pluginMap = getMap("plugin_sp", "plugin_checksum");
        pluginMap.put(pluginId, checksum);
        saveMap("plugin_sp", "plugin_checksum", pluginMap);
    }
    
    public static void setUninstallPrompt(String pluginId,boolean isNeedPrompt) {
    	Map<String,Boolean> pluginMap = getMap("plugin_sp", "plugin_uninstall_prompt");
        pluginMap.put(pluginId, isNeedPrompt);
        saveMap("plugin_sp", "plugin_uninstall_prompt", pluginMap);
    }
    
    
    private static void saveMap(String prefsName, String key, Map value) {
        // A null or empty map is not written, so the stored JSON keeps its previous content.
        if (value == null || value.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(value);
        putString(prefsName, key, json);
    }

    /**
     * With nothing stored it returns a new empty HashMap, so setters can put into it directly.
     * Otherwise Gson parses into a plain Map where JSON strings come back as String and true or
     * false as Boolean, which the typed casts in the callers rely on.
     */
    private static Map getMap(String prefsName, String key) {
        Map<String, String> map = new HashMap<String, String>();
        String json = getString(prefsName, key, null);
        if (json == null) {
            return map;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, Map.class);
    }
}
