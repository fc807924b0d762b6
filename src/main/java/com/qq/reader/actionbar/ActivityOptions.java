package com.qq.reader.actionbar;

/**
 * Implemented by the activity itself: ActivityDelegate casts its activity to this interface.
 */
public interface ActivityOptions {
    /**
     * 点击菜单项时是否提示其描述
     */
    boolean isShowMenuDescription();

    /**
     * 是否在 ActionBar 上显示返回按钮
     */
    boolean isHomeAsUpEnabled();

    /**
     * 状态栏的类型，2 表示沉浸式
     */
    int getStatusType();

    /**
     * 标题是否需要修改
     */
    boolean isTitleNeedUpdate();
}
