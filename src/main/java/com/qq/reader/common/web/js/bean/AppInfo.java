/*
 * Plain field holder for an app's name, package name, version code and version names.
 */
package com.qq.reader.common.web.js.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class AppInfo extends BaseEntity {
    public String appName;
    public String cur_version;
    public String packageName;
    public int versionCode;
    public String versionName;
}
