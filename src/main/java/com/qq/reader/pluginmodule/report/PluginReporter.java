/*
 * Sends plug-in analytics events through UserActionReporter: event_XE200 for a plug-in reported as
 * installed locally, and event_XE201 for one looked up by id or passed in. Each event carries the
 * plug-in's id, its type id as plugin_class, its name and its version, plus the common qimei and
 * appversion fields.
 */
package com.qq.reader.pluginmodule.report;

import android.text.TextUtils;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;

import java.util.HashMap;

public class PluginReporter {
    /*
     * 上报本地安装的插件类型及版本
     */
    public static void reportXE200(PluginInfo plugInInfo){
        // A null PluginInfo sends nothing.
        if(plugInInfo != null){
            sendXE200(plugInInfo.getPluginTypeId(), plugInInfo.getPluginId(), plugInInfo.getPluginName(), plugInInfo.getPluginVersion());
        }
    }

    private static void sendXE200(String pluginClass, String pluginId, String pluginName, String pluginVersion){
        HashMap<String,String> map = buildCommonParams();
        map.put("plugin_id", pluginId);
        map.put("plugin_class", pluginClass);
        map.put("plugin_name", pluginName);
        map.put("plugin_version", pluginVersion);
        UserActionReporter.onUserAction("event_XE200", map);
    }
    
    public static void reportXE201ById(String pluginId){
        // An empty id is skipped. An id missing from PluginRepository also sends nothing, if the
        // lookup returns null, because reportXE201 ignores null.
        if(!TextUtils.isEmpty(pluginId)){
            reportXE201(PluginRepository.getInstance().getPluginById(pluginId));
        }
    }
    
    public static void reportXE201(PluginInfo plugInInfo){
        if(plugInInfo != null){
            sendXE201(plugInInfo.getPluginTypeId(), plugInInfo.getPluginId(), plugInInfo.getPluginName(), plugInInfo.getPluginVersion());
        }
    }

    private static void sendXE201(String pluginClass, String pluginId, String pluginName, String pluginVersion){
        HashMap<String,String> map = buildCommonParams();
        map.put("plugin_id", pluginId);
        map.put("plugin_class", pluginClass);
        map.put("plugin_name", pluginName);
        map.put("plugin_version", pluginVersion);
        UserActionReporter.onUserAction("event_XE201", map);
    }
    /**
     * 公共参数字段
     *
     * @return map
     */
    private static HashMap<String, String> buildCommonParams() {
        // Built fresh for each event, so the plug-in fields added afterwards never leak between
        // events.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("qimei",CommonUtility.getQIMEI());
        map.put("appversion", AppBuildInfo.VERSION_NAME);
        return map;
    }
}
