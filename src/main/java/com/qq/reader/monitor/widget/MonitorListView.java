/*
 * A ListView that reports scroll-state changes to MonitorHelper as drop-frame scenes under the
 * name set by setSceneNameForQAPM. It receives those changes when it is set as a list's
 * OnScrollListener.
 */
package com.qq.reader.monitor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qq.reader.monitor.MonitorHelper;

public class MonitorListView extends ListView implements AbsListView.OnScrollListener {
    private String sceneName;

    public MonitorListView(Context context) {
        super(context);
    }

    public MonitorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null or empty name turns reporting off, through the isEmpty check in onScrollStateChanged.
     */
    public void setSceneNameForQAPM(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The view argument is ignored; the scene name always comes from this object's field,
        // whichever list fired.
        if (!TextUtils.isEmpty(sceneName)) {
            MonitorHelper.onListScrollState(sceneName, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
