/*
 * Base for provider responses, holding an expireTime that defaults to 0 and has a plain getter and
 * setter.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 与云端交互的顶级业务抽象
 */
public class BaseProviderResponseBean extends BaseEntity {

    public long expireTime = 0;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
