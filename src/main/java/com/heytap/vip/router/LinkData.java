/*
 * Plain holder for one link: target package, versions, type and URL.
 */
package com.heytap.vip.router;

public class LinkData {
	public String packageName;
	public String appVersion;
	public String osVersion;
	public String linkType;
	public String linkUrl;

}
