/*
 * Builds an "upgrade" category custom event carrying the current product code and, when known, the
 * new version code, and fires it through the statistics SDK. Failures there are swallowed, so
 * tracking never throws into the caller.
 */
package com.oppo.upgrade.stat;

import android.content.Context;

import com.oppo.statistics.event.CustomEvent;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.Util;

import java.util.HashMap;
import java.util.Map;

public class UpgradeStatManager {
	public static final String ACTION_NAME_NOTIFY_SHOW = "u10001";//通知出现
	public static final String ACTION_NAME_NOTIFY_CLICK = "u10002";//通知栏点击，进入更新
	public static final String ACTION_NAME_DIALOG_SHOW = "u10003";//dialog显示
	public static final String ACTION_NAME_DIALOG_UPGRADE = "u10004";//dialog更新按钮
	public static final String ACTION_NAME_DIALOG_CANCEL = "u10005";//dialog取消按钮按钮
	
	public static void doUpgradeEvent(Context context,UpgradeInfo upgradePara,String actionName){
		LogUtil.debugMsg("upgrade stats : " + actionName);
		Map<String, String> statParas = new HashMap<String, String>();
		statParas.put("cur_ver", Util.getProductCode(context));
		if(upgradePara != null){
			statParas.put("new_ver", upgradePara.versionCode + "");
		}
		fireEvent(context, "upgrade", actionName, 0, statParas);
	}
	
	/**
	 * Catching Throwable also covers errors raised when the statistics classes are absent at run
	 * time.
	 */
	private static void fireEvent(Context context, String category, String eventName, int eventSec, Map<String, String> paras) {
		try {
			Map<String, String> gEventPara = paras != null ? paras : new HashMap<String, String>();
			
			CustomEvent gEvent = new CustomEvent(category, eventName, 1, eventSec, gEventPara);
			try {
				gEvent.fire(context.getApplicationContext());
			} catch (IllegalArgumentException ugly) {
				// do nothing
			}
		} catch (Throwable my) {
			LogUtil.debugMsg("error : 没有发现统计类，无法统计，是否接入了统计sdk？" + my.getMessage());
		}
	}
}
