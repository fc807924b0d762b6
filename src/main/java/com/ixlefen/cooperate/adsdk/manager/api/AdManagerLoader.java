package com.ixlefen.cooperate.adsdk.manager.api;

import android.app.Activity;
import android.content.Context;

import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;

import java.util.List;

/**
 * Supplies ad manager classes and initialises them, from either an Activity or a plain Context.
 */
public interface AdManagerLoader {
    // 传入 ad class 管理类
    void setManagerClasses(List<AdManagerClassBean> managerClasses);

    // 以 Activity 上下文初始化
    void init(Activity context);

    // 初始化
    void init(Context context);
}
