/*
 * Contract between a search result screen and its filter bar. The screen forwards list scroll
 * events, server tab data and search lifecycle changes (restore, refresh, dismiss), and registers
 * the tab listener that receives chosen keywords.
 */
package com.qq.reader.module.bookstore.search;

import android.app.Activity;
import android.widget.AbsListView;

public interface SearchTabView2 {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState);

    void onScrollStateChanged(AbsListView view, int scrollState);

    void updateTabInfo(SearchTabInfo tabInfo);

    void setSearchTabListener(AbstractSearchTab listener);

    boolean dismissAllDialogs(Activity activity);

    SearchTabCallback getSearchTabListener();

    void restoreTabSelection(boolean isLocal);

    void refreshHeaders(boolean isAudio, boolean isLocal);

    void setVisibility(int state);
}
