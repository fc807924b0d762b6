/*
 * Holds one discovery activity entry: its title, image, link and advert id, all kept as strings.
 * Every field can be set by the four-argument constructor or changed later through setters.
 * DiscoveryViewBinder.countActivities shows at most three of these.
 */
package com.qq.reader.module.discovery.data;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 单条活动bean
 */
public class DiscoveryActivityBean extends BaseEntity {
	private String activityTitle;

	private String activityImg;

	private String activityUrl;

	/**
	 * The advert id is a String here, while DiscoveryAdvCard keeps its advert id as a long.
	 */
	private String activityAdvId;

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getActivityAdvId() {
		return activityAdvId;
	}

	public void setActivityAdvId(String activityAdvId) {
		this.activityAdvId = activityAdvId;
	}

	/**
	 * Fills all four fields at once. Each may be null, and nothing here checks them.
	 */
	public DiscoveryActivityBean(String activityTitle, String activityImg, String activityUrl, String activityAdvId)
		{
		this.activityTitle = activityTitle;
		this.activityImg = activityImg;
		this.activityUrl = activityUrl;
		this.activityAdvId = activityAdvId;
	}
}
