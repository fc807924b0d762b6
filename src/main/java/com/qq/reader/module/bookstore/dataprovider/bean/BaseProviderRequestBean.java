/*
 * Common request fields shared by provider requests: a page id and monitoring page info.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.monitor.v1.MonitorEvent;

public class BaseProviderRequestBean extends BaseEntity {
    public String mPageId;
    public MonitorEvent.StatPageInfo mStatPageInfo;
}
