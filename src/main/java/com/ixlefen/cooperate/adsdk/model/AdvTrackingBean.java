package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;

/**
 * 上报：一条广告的上报配置
 */
public class AdvTrackingBean extends BaseEntity implements Serializable {
}
