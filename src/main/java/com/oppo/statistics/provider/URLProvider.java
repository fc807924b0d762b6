/*
 * Maps an upload interface type to its endpoint URL. The build environment is chosen first, from
 * EnvConstants.ENV, and then the interface type picks an entry in that environment's table. Any
 * combination without an entry yields null.
 */
package com.oppo.statistics.provider;

import android.content.Context;

import com.oppo.common.EnvConstants;
import com.oppo.statistics.util.SystemInfoUtil;

public class URLProvider{

	/**
	 * Interface type codes passed to getHostUrl as interfaceType.
	 */
	public static final int INTERFACE_APPLOG = 0;
	public static final int INTERFACE_PAGEVISIT = 1;
	public static final int INTERFACE_EXCEPTION = 2;
	public static final int INTERFACE_APPSTART = 3;
	public static final int INTERFACE_USERACTION = 4;
	public static final int INTERFACE_CONFIG = 5;
	public static final int INTERFACE_DOWNLOADACTION = 6;
	public static final int INTERFACE_BASE_EVENT = 7;

	/**
	 * Environment codes compared against EnvConstants.ENV.
	 */
	public static final int ENV_RELEASE = 0;
	public static final int ENV_TEST = 1;
	public static final int ENV_DEVELOP = 2;
	public static final int ENV_GAMMA = 3;

	/**
	 * Returns null when the environment or the interface type has no matching case, so callers
	 * must handle null. For example, ENV_RELEASE with isWxVersion true and INTERFACE_USERACTION
	 * returns null.
	 */
	public static String getHostUrl(Context context, int interfaceType){

		String urlstr = null;

		switch(EnvConstants.ENV){

			case ENV_RELEASE :{
				// In release, a device that isWxVersion reports as true uses a separate host
				// table. That table has no entry for INTERFACE_USERACTION or
				// INTERFACE_DOWNLOADACTION.
				if(SystemInfoUtil.isWxVersion(context)){
					switch(interfaceType){
						case INTERFACE_APPLOG :
							urlstr = "http://dc.foreign.vendor-intl.example/stat/AppLog";
							break;
						case INTERFACE_PAGEVISIT :
							urlstr = "http://dc.foreign.vendor-intl.example/stat/pageVisit";
							break;
						case INTERFACE_EXCEPTION :
							urlstr = "http://dc.foreign.vendor-intl.example/stat/Exception";
							break;
						case INTERFACE_APPSTART :
							urlstr = "http://dc.foreign.vendor-intl.example/stat/clientStart";
							break;
						case INTERFACE_CONFIG :
							urlstr = "http://dc.foreign.vendor-intl.example/config/sdk";
							break;
						case INTERFACE_BASE_EVENT :
							urlstr = "http://dc.foreign.vendor-intl.example/stat/event";
							break;
					}
				}else {
					// Otherwise the default release hosts are used. Most interface types here go
					// to their own port or host, and every one of the eight interface codes has an
					// entry.
					switch(interfaceType){
						case INTERFACE_APPLOG :
							urlstr = "http://i.stat.vendor.example:10086/StatisticsSvr/service/AppLog";
							break;
						case INTERFACE_PAGEVISIT :
							urlstr = "http://i.stat.vendor.example:10018/statistics/ClientPageVisit";
							break;
						case INTERFACE_EXCEPTION :
							urlstr = "http://i.stat.vendor.example:10016/statistics/Exception";
							break;
						case INTERFACE_APPSTART :
							urlstr = "http://i.stat.vendor.example:10018/statistics/ClientStartUpload";
							break;
						case INTERFACE_USERACTION :
							urlstr = "http://i.stat.vendor.example:10018/statistics/UserActionUpload";
							break;
						case INTERFACE_CONFIG :
							urlstr = "http://c.stat.vendor.example:10014/GetSDKConfig";
							break;
						case INTERFACE_DOWNLOADACTION :
							urlstr = "http://dc.stat.vendor.example/stat/download";
							break;
						case INTERFACE_BASE_EVENT :
							urlstr = "http://kv.stat.vendor.example/stat/event";
							break;
					}
				}
				break;
			}
			// Test, develop and gamma all share one table that covers all eight interface codes.
			case ENV_TEST :
			case ENV_DEVELOP :
			case ENV_GAMMA :
				switch(interfaceType){
					case INTERFACE_APPLOG :
						urlstr = "http://datacenter.vendor-test.example:10087/StatisticsSvr/service/AppLog";
						break;
					case INTERFACE_PAGEVISIT :
						urlstr = "http://datacenter.vendor-test.example:10032/statistics/ClientPageVisit";
						break;
					case INTERFACE_EXCEPTION :
						urlstr = "http://datacenter.vendor-test.example:10016/statistics/Exception";
						break;
					case INTERFACE_APPSTART :
						urlstr = "http://datacenter.vendor-test.example:10032/statistics/ClientStartUpload";
						break;
					case INTERFACE_USERACTION :
						urlstr = "http://datacenter.vendor-test.example:10032/statistics/UserActionUpload";
						break;
					case INTERFACE_CONFIG :
						urlstr = "http://datacenter.vendor-test.example:10014/GetSDKConfig";
						break;
					case INTERFACE_DOWNLOADACTION :
						urlstr = "http://datacenter.vendor-test.example:9080/stat/download";
						break;
					case INTERFACE_BASE_EVENT :
						urlstr = "http://datacenter.vendor-test.example:10086/stat/event";
						break;
				}
				break;
		}

		return urlstr;

	}

}
