/*
 * Holds a platform number, an app id and a manager class, with no setters. AdManagerSingleton
 * instantiates managerClass by reflection, which needs an AdRequester type with a public
 * no-argument constructor.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 针对流量运营管理的 class 对象
 */
public class AdManagerClassBean extends BaseEntity {
    private int platForm;
    private String appId;
    private Class managerClass;

    public AdManagerClassBean(int platForm, String appId, Class managerClass) {
        this.platForm = platForm;
        this.appId = appId;
        this.managerClass = managerClass;
    }

    public int getPlatForm() {
        return platForm;
    }

    public String getAppId() {
        return appId;
    }

    public Class getManagerClass() {
        return managerClass;
    }

}
