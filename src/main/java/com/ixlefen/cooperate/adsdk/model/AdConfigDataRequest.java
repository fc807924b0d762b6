/*
 * Entity with two public fields: a config version and a sex code.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

public class AdConfigDataRequest extends BaseEntity {

    public long version;
    public int sex;

}
