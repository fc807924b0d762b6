/*
 * Mutable holder tying a request URL to its local file path and cache key.
 */
package com.qq.reader.web.offline.request;

public class OfflineRequestInfo {

	private String requestUrl;
	
	private String localPath;
	
	private String cacheKey;
	
	public OfflineRequestInfo() {
		super();
	}
	
	/**
	 * Stores the three values as given, with no null or format check; the no-argument constructor
	 * leaves all three null for the setters to fill.
	 */
	public OfflineRequestInfo(String rurl, String lpath, String key) {
		super();
		requestUrl = rurl;
		localPath = lpath;
		cacheKey = key;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
}
