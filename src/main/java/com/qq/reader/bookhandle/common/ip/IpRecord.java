/*
 * Holds one network route candidate for an access point name, with a failure count that
 * OnlineIpProvider raises and resets.
 */
package com.qq.reader.bookhandle.common.ip;

/**
 * 网络出口记录
 */
public class IpRecord {

	private String ipAddress;// IP地址

	private String apn;// 接入点名称

	private String location;// 位置

	private int failCount;// 在第failCount次失败，进行切换IP

	private boolean direct;

	public IpRecord(String apn, String location, String ipAddress) {
		this.apn = apn;
		this.location = location;
		this.ipAddress = ipAddress;
		// A null address leaves direct false; only a non-null empty address marks the record
		// direct.
		if (this.ipAddress != null && "".equals(this.ipAddress)) {
			direct = true;
		}
	}

	public String getApn() {
		return apn;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public boolean isWifi() {
		return apn != null && apn.indexOf("wifi") != -1;
	}

	public boolean isDirect() {
		return direct;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int _failCount) {
		failCount = _failCount;
	}
}
