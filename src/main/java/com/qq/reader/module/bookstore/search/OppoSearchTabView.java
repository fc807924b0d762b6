package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.qq.reader.module.bookstore.search.SearchTabInfo.TabGroup;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabItem;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabOption;
import com.qq.reader.widget.TagGroupHolder;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.List;

/**
 * The filter bar of the search results on OPPO builds: a sort tab (a list: one tap searches again)
 * and a filter tab (a panel of rows, searched again with its OK button). The chosen options become
 * the search's parameters: {"actionId": category, "actionTag": "label,status,price,time,words,sort"};
 * an option goes to the field its row's id names (0-5: the actionTag's fields, 6: the actionId).
 */
public class OppoSearchTabView extends AbsOppoSearchTabView {
    private static final String TAG = "OppoSearchTabView";
    /** The row id whose option is the search's actionId (the category). */
    private static final int ITEM_ACTION_ID = 6;

    public OppoSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoSearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View.OnClickListener tabClickListener(final int index) {
        return v -> {
            dismissOtherPopups(v, index);
            togglePopup(v, index);
            getSearchTabListener().onIndexChanged(index, popupWindows.get(index) != null
                    && tabViews[index].isSelected() ? 1 : 0);
        };
    }

    @Override
    protected View.OnClickListener getSelectClickListener(int index) {
        return tabClickListener(index);
    }

    @Override
    protected View.OnClickListener getComprehensiveClickListener(int index) {
        return tabClickListener(index);
    }

    @Override
    protected void onTabSelected(String tabContent) {
        Log.d(TAG, "tag chosen " + tabContent);
    }

    @Override
    protected void onSelectionChanged(int index) {
        updateTabState(index, false);
    }

    @Override
    protected void clearTabSelection(int index) {
        List<TabOption> selected = selectedDataMap.get(index);
        if (selected != null) {
            selected.clear();
        }
    }

    /** The filter panel's OK: its rows' choices replace the tab's, and the search runs with them. */
    @Override
    public View.OnClickListener getOkClickListener(final int index) {
        return v -> {
            clearTabSelection(index);
            List<TagGroupHolder> holders = tabItemViews.get(index);
            if (holders != null) {
                for (TagGroupHolder holder : holders) {
                    holder.commitSelection();
                }
            }
            if (popupWindows.get(index) != null) {
                popupWindows.get(index).dismiss();
            }
            updateTabState(index, false);
            onTabMessage(formatSelectedData(getSelectedData()));
        };
    }

    @Override
    public void onPopupDismissed(int index) {
        updateTabState(index, false);
    }

    /** No tab's choice is left out of the search's parameters. */
    @Override
    protected Integer getExceptId() {
        return -1;
    }

    @Override
    public String formatSelectedData(List<TabOption> allTabOption) {
        String[] fields = {"", "-1", "-1", "-1", "-1", "0"};
        String actionId = "";
        for (TabOption option : allTabOption) {
            TabItem item = itemOf(option);
            if (item == null) {
                continue;
            }
            String value = option.id == -1 && (item.id == 0 || item.id == ITEM_ACTION_ID) ? "" : String.valueOf(option.id);
            if (item.id == ITEM_ACTION_ID) {
                actionId = value;
            } else if (item.id >= 0 && item.id < fields.length) {
                fields[item.id] = value;
            }
        }
        try {
            return new JSONObject().put("actionTag", String.join(",", fields)).put("actionId", actionId).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private TabItem itemOf(TabOption option) {
        if (tabInfo == null) {
            return null;
        }
        for (TabGroup group : tabInfo.tabGroups) {
            for (TabItem item : group.items) {
                if (item.options.contains(option)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected void updateTabState(int tabIndex, boolean showHasWindow) {
        if (tabIndex >= 0 && tabIndex < tabViews.length && tabViews[tabIndex] != null) {
            tabViews[tabIndex].setSelected(showHasWindow);
            ((View) tabViews[tabIndex].getParent()).setSelected(showHasWindow);
        }
    }

    @Override
    protected void onTabMessage(String txt) {
        getSearchTabListener().onTabMessage(txt);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
    }

    /** A scroll of the results closes an open panel. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            dismissAllDialogs(null);
        }
    }

    /** The bar sits over the list, not in it: the choices stay as they are through a new search. */
    @Override
    public void restoreTabSelection(boolean isLocal) {
    }

    @Override
    public void refreshHeaders(boolean isAudio, boolean isLocal) {
    }
}
