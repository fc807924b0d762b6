/*
 * Holder for a download URL plus a list of per-package link entries, each with versions, type and
 * URL.
 */
package com.heytap.vip.router;

import java.util.List;

public class LinkDataAccount {
	public String downloadUrl;
	public List<LinkDetail> linkDetail;
	public static class LinkDetail {
		public String packageName;
		public String appVersion;
		public String osVersion;
		public String linkType;
		public String linkUrl;
	}
}
