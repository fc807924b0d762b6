/*
 * Builds a two-tab filter bar for search results and keeps track of the options chosen under each
 * tab. updateTabInfo turns up to two tab groups into tab labels and builds any popups: type 0 gets
 * no popup, type 1 a single-choice list, and type 2 a multi-choice panel with an OK button.
 * Popups, row views and chosen options are stored in maps keyed by tab index (0 or 1) and rebuilt
 * on every updateTabInfo call. Subclasses supply the click listeners and the hooks that run when a
 * selection or tab state changes. Preselection inputs (setInitSelectedItems, setUseLocation,
 * setMustSelectedId(s)) are read only while the multi-choice panel is filled, so they take effect
 * only if set before updateTabInfo.
 */
package com.qq.reader.module.bookstore.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabGroup;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabItem;
import com.qq.reader.module.bookstore.search.SearchTabInfo.TabOption;
import com.qq.reader.view.ChapterPopupWindow;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.TagGroupHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果筛选的Tab
 *
 */
public abstract class AbsOppoSearchTabView extends LinearLayout implements
        SearchTabView2 {
    private static final String TAG = "AbsOppoSearchTabView";
    /**
     * Tab indices used to address tabViews, popupWindows and the per-tab maps; the default index
     * is the comprehensive tab, 0.
     */
    protected final int TAB_COMPREHENSIVE = 0, TAB_SELECT = 1;
    protected final int TAB_DEFAULT_INDEX = TAB_COMPREHENSIVE;
    /**
     * Popup per tab index, present only for groups of type 1 or 2; a type-0 tab has no entry, so
     * togglePopup does nothing for it.
     */
    SparseArray<ChapterPopupWindow> popupWindows = new SparseArray<>();
    /**
     * Row text views of a single-choice popup, in creation order; selectFirstTabItem reads a row's
     * TabOption from its tag and highlights rows by their position in this list.
     */
    SparseArray<List<TextView>> tabTextViews = new SparseArray<>();
    /**
     * One TagGroupHolder per option group shown in a multi-choice popup, keyed by tab index.
     */
    SparseArray<List<TagGroupHolder>> tabItemViews = new SparseArray<>();

    /**
     * Fixed to two slots; updateTabInfo trims extra groups, so 0 and 1 are the only tab indices
     * any map can hold.
     */
    ReaderTextView[] tabViews = new ReaderTextView[2];
    private ReaderTextView comprehensiveTab;
    private ReaderTextView selectTab;
    /**
     * Chosen options per tab index. A single-choice list holds at most one option after a
     * selection, because selectFirstTabItem clears it first. A multi-choice list grows as holders
     * report selected tags.
     */
    HashMap<Integer, List<TabOption>> selectedDataMap = new HashMap();

    /**
     * Set to true at the end of dismissAllDialogs and back to false when togglePopup opens a
     * popup. When the activity is finishing, dismissAllDialogs only closes popups if this flag is
     * already true.
     */
    boolean dismissedOnFinish = false;
    protected SearchTabInfo tabInfo;
    LayoutInflater inflater;
    private SearchTabSubClickListener subClickListener;

    View rootView;

    /**
     * Read only inside fillThirdTabItems, so it must be set before updateTabInfo builds the
     * multi-choice popup.
     */
    public void setInitSelectedItems(ArrayList<SearchTabInfo.SearchActionTagLv3InitialDataModel> initSelectedItems) {
        this.initSelectedItems = initSelectedItems;
    }

    private ArrayList<SearchTabInfo.SearchActionTagLv3InitialDataModel> initSelectedItems;

    public interface SearchTabSubClickListener {
        void onSubTabClicked(String tabName);
    }

    public void setSearchTabSubClickListener(SearchTabSubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    /**
     * Compared with each TabItem id in fillThirdTabItems. It defaults to 0, so an item with id 0
     * matches unless a value is set.
     */
    private int useLocation;

    /**
     * Ids forced into the selection of the item whose id equals useLocation.
     */
    private int[] mustSelectedIds;

    public void setUseLocation(int useLocation) {
        this.useLocation = useLocation;
        Log.e(getClass().getSimpleName(), "setUseLocation = " + useLocation);
    }

    public void setMustSelectedId(int mustSelectedId) {
        // Wraps the single id in a one-element array, replacing any earlier array.
        mustSelectedIds = new int[]{mustSelectedId};
        Log.e(getClass().getSimpleName(), "setMustSelectedId = " + mustSelectedId);
    }


    public void setMustSelectedIds(int[] mustSelectedIds) {
        this.mustSelectedIds = mustSelectedIds;
    }

    public AbsOppoSearchTabView(Context context) {
        super(context);
    }

    public AbsOppoSearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsOppoSearchTabView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates base_select_layout directly into this view and wires both tab wrappers. The click
     * handlers come from the subclass and are built with the tab index. Each wrapper also carries
     * that index as its tag, so a shared listener can tell which tab was clicked.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.base_select_layout, this);

        ViewGroup wrapTab1 = (ViewGroup) rootView.findViewById(R.id.cl_tab_comprehensive);
        comprehensiveTab = (ReaderTextView) rootView.findViewById(R.id.tv_tab_comprehensive);
        wrapTab1.setOnClickListener(getComprehensiveClickListener(TAB_COMPREHENSIVE));
        tabViews[TAB_COMPREHENSIVE] = comprehensiveTab;
        wrapTab1.setTag(TAB_COMPREHENSIVE);

        ViewGroup wrapTab2 = (ViewGroup) rootView.findViewById(R.id.cl_tab_select);
        selectTab = (ReaderTextView) rootView.findViewById(R.id.tv_tab_select);
        wrapTab2.setOnClickListener(getSelectClickListener(TAB_SELECT));
        tabViews[TAB_SELECT] = selectTab;
        wrapTab2.setTag(TAB_SELECT);

        // The window manager is fetched but never stored or used.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Rebuilds all tab state from the given info. A null info or null group list leaves the old
     * popups and maps untouched and only stores the null.
     */
    @Override
    public void updateTabInfo(SearchTabInfo tabInfo) {
        this.tabInfo = tabInfo;
        if (this.tabInfo == null || this.tabInfo.tabGroups == null) {
            Log.i(TAG, "mTabInfo =" + this.tabInfo);
            return;
        }
        try {
            /*
             * clear useless tab.
             */
            int size = this.tabInfo.tabGroups.size();
            // subList(...).clear() removes from the caller's own list: with three groups, the
            // third is dropped from tabInfo.tabGroups itself.
            if (size > tabViews.length) {
                this.tabInfo.tabGroups.subList(tabViews.length,
                        this.tabInfo.tabGroups.size()).clear();
            }
            ChapterPopupWindow oldPopupWindow;
            // Open popups from the previous build are closed before their references are dropped.
            // This step is skipped when the context is not an Activity, or when it is one that is
            // finishing.
            for (int i = 0; i < popupWindows.size(); ++i) {
                oldPopupWindow = popupWindows.valueAt(i);
                if (oldPopupWindow.isShowing() && getContext() instanceof Activity
                        && !((Activity) getContext()).isFinishing()) {
                    oldPopupWindow.dismiss();
                }
            }

            // Clears every per-tab map so no row, holder or selection from the previous info
            // remains under a reused index.
            popupWindows.clear();
            tabTextViews.clear();
            selectedDataMap.clear();
            tabItemViews.clear();

            ChapterPopupWindow window;
            int mTabIndex = 0;
            for (TabGroup tabGroup : this.tabInfo.tabGroups) {
                window = null;
                final int tabIndex = mTabIndex;
                // The group type picks the popup kind; any type other than 0, 1 or 2 leaves window
                // null and still gets a label.
                switch (tabGroup.type) {
                    case 0:
                        /*
                         * 无下拉弹窗的 tab
                         */
                        resetTabData(mTabIndex, tabGroup);
                        if (mTabIndex < tabViews.length) {
                            tabViews[mTabIndex].setText(String
                                    .valueOf(tabGroup.name));

                        }
                        break;
                    case 1:
                        /* 单选列表弹窗 */
                        final View listLayout = inflater.inflate(
                                R.layout.search_tab_first_pop_list_layout,
                                null);
                        final ChapterPopupWindow lListPopupWindow = new ChapterPopupWindow(
                                listLayout, LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        window = lListPopupWindow;
                        // Closing this list popup always clears the selected look of tab 0,
                        // whatever index the group occupies.
                        lListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deselectComprehensiveTab();
                            }
                        });
                        // Handles touches that reach the popup's background layout. On ACTION_UP
                        // it closes the popup and reports onPopupDismissed for this tab. Returning
                        // true consumes every event the layout receives.
                        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.e("onTouch", "" + event.getAction());
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (lListPopupWindow.isShowing() && !isActivityFinishing()) {
                                        lListPopupWindow.dismiss();
                                        v.requestFocus();
                                        onPopupDismissed(tabIndex);
                                    }
                                }
                                return true;
                            }
                        };
                        listLayout.setOnTouchListener(onTouchListener);
                        if (mTabIndex < tabViews.length) {
                            tabViews[mTabIndex].setText(String
                                    .valueOf(tabGroup.name));
                        }
                        fillFirstTabItems(((ViewGroup) listLayout
                                        .findViewById(R.id.ll_item_container)), tabGroup,
                                mTabIndex);
                        break;
                    case 2:
                        final View gridLayout = inflater.inflate(
                                R.layout.search_tab_third_pop_layout,
                                null);
                        // The OK button's listener is built for this tab, and its tag carries the
                        // tab index.
                        View ok = gridLayout.findViewById(R.id.btn_ok);
                        ok.setOnClickListener(getOkClickListener(mTabIndex));
                        ok.setTag(mTabIndex);
                        final ChapterPopupWindow gridPopupWindow = new ChapterPopupWindow(
                                gridLayout, LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        window = gridPopupWindow;
                        // Closing this multi-choice popup always clears the selected look of tab
                        // 1.
                        gridPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deselectSelectTab();
                            }
                        });
                        fillThirdTabItems(
                                ((ViewGroup) gridLayout
                                        .findViewById(R.id.ll_item_container)),
                                tabGroup, mTabIndex);
                        if (mTabIndex < tabViews.length) {
                            tabViews[mTabIndex].setText(String
                                    .valueOf(tabGroup.name));
                        }
                        break;
                }
                if (window != null) {
                    // A transparent ColorDrawable background; outside touches are not passed as
                    // dismissal, so closing goes through the touch listener, the OK button or
                    // explicit dismiss calls.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setTouchable(true);
                    window.setOutsideTouchable(false);
                    popupWindows.put(mTabIndex, window);
                }
                // A tab without a popup has its compound drawables removed, so it shows no
                // drop-down arrow.
                if (tabGroup.type == 0) { // 无弹窗的 tab 不显示下拉图标
                    tabViews[mTabIndex].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Default activation only marks the label and its wrapper as selected; it opens no
                // popup and chooses no option.
                if (tabGroup.defaultSelected) /*
                 * 如果默认激活，应该默认选中
				 */ {
                    setSelectedItem(mTabIndex);
                }
                // The group is stored on the label under obj_tag, so click handlers can read it
                // back.
                tabViews[mTabIndex].setTag(R.string.obj_tag, tabGroup);
                tabViews[mTabIndex].setVisibility(VISIBLE);
                mTabIndex++;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }
    }

    private void deselectSelectTab() {
        // Clears both the label and its wrapper, because setSelectedItem marks both.
        tabViews[TAB_SELECT].setSelected(false);
        ((View) tabViews[TAB_SELECT].getParent()).setSelected(false);
    }

    /**
     * 取消第一个 tab 的选中状态
     */
    private void deselectComprehensiveTab() {
        // Same two-level clear as deselectSelectTab, applied to tab 0.
        tabViews[TAB_COMPREHENSIVE].setSelected(false);
        ((View) tabViews[TAB_COMPREHENSIVE].getParent()).setSelected(false);
    }

    private void resetTabData(int index, TabGroup tabGroup) {
        // Only the index is used; the group argument is ignored and the tab's selection becomes an
        // empty list.
        selectedDataMap
                .put(index, new ArrayList<TabOption>());
    }

    /**
     * 填充第一个tab的item
     */
    private void fillFirstTabItems(ViewGroup llContainer, TabGroup tabGroup,
                                   int currentIndex) {
        // Builds one row per non-null option of the group's first TabItem only; any later items
        // are ignored. The row list is registered before any default selection runs, because
        // selectFirstTabItem returns early when it finds no list.
        List<TextView> tvs = new ArrayList<>();
        tabTextViews.put(currentIndex, tvs);
        selectedDataMap
                .put(currentIndex, new ArrayList<TabOption>());
        TabOption lTAG;
        View lTagLayout;
        TextView lTagText;
        if (tabGroup.items != null && tabGroup.items.size() > 0) {
            TabItem first = tabGroup.items.get(0);
            for (int j = 0; j < first.options
                    .size(); j++) {
                lTAG = first.options.get(j);
                if (lTAG != null) {
                    lTagLayout = inflater.inflate(
                            R.layout.search_tab_first_pop_item_layout,
                            null);
                    lTagLayout.findViewById(R.id.v_line).setVisibility(GONE);
                    lTagText = (TextView) lTagLayout
                            .findViewById(R.id.tv_comprehensive);
                    tvs.add(lTagText);
                    lTagText.setText(String.valueOf(lTAG.name));
                    lTagText.setTag(lTAG);
                    final int finalJ = j;
                    final int finalCurrentIndex = currentIndex;
                    // A user click passes dismiss = true, so the listener is notified and the
                    // popup closes.
                    lTagText.setOnClickListener(v -> {
                        onFirstTabItemClicked(finalJ, finalCurrentIndex, v);
                    });
                    llContainer.addView(lTagLayout);
                    // The default option is highlighted with dismiss = false: its label and
                    // selection are set, but no tab message is sent and no popup is closed.
                    if (lTAG.id == first.defaultOptionId) {
                        Log.i(TAG, "search tab3 at " + j
                                + " is default selected");
                        selectFirstTabItem(
                                j, false,
                                currentIndex);
                    }
                } else {
                    Log.i(TAG, "search tab3 at " + j
                            + " index is empty");
                }
            }
        } else {
            Log.d(TAG, "installFirstTabItemTxt tagsLevel2 is empty");
        }
    }

    private void onFirstTabItemClicked(int itemIndex, int tabIndex, View v) {
        selectFirstTabItem(itemIndex, true, tabIndex);
    }

    // 填充多选弹窗的各组选项
    private void fillThirdTabItems(ViewGroup rlContainer, TabGroup tabGroup, int tabIndex) {
        // Starts from an empty container and an empty selection list for this tab, then adds one
        // holder per TabItem that has at least one option.
        tabItemViews.put(tabIndex, new ArrayList<TagGroupHolder>());
        rlContainer.removeAllViews();
        selectedDataMap.put(tabIndex, new ArrayList<TabOption>());
        for (TabItem layer2 : tabGroup.items) {
            if (layer2.options != null) {
                int size = layer2.options.size();
                if (size > 0) {
                    final TagGroupHolder holder = new TagGroupHolder(getContext());
                    holder.setOnTagSelectedListener(new TagGroupHolder
                            .OnTagSelectedListener() {
                        @Override
                        public void onTagSelected(TabOption lTAG) {
                            selectedDataMap
                                    .get(tabIndex)
                                    .add(lTAG);
                        }
                    });
                    tabItemViews.get(tabIndex).add(holder);

                    // Initial data whose selectedSubId equals this item's id preselects its ids;
                    // itemShouldInvisible also hides the whole group view.
                    if (initSelectedItems != null && initSelectedItems.size() > 0) {
                        for (int i = 0; i < initSelectedItems.size(); i++) {
                            SearchTabInfo.SearchActionTagLv3InitialDataModel model = initSelectedItems.get(i);
                            if (model.selectedSubId == layer2.id) {
                                holder.setSelectedIds(model.selectedItemIds);
                                if (model.itemShouldInvisible) {
                                    holder.getView().setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Applied after the initial-data loop, so for a matching item this is the last
                    // setSelectedIds call before bindData.
                    if (useLocation == layer2.id) {
                        holder.setSelectedIds(mustSelectedIds);
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.bindData(layer2);
                    rlContainer.addView(holder.getView(), lp);
                    holder.setOnItemClickListener(new TagGroupHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(TabItem selectedTabItem, View tv) {
                            onTabSelected(selectedTabItem.name);
                            if (subClickListener != null) {
                                subClickListener.onSubTabClicked(((TextView) tv).getText().toString());
                            }
                        }
                    });
                }
            }
        }
    }


    protected void setSelectedItem(int index) {
        // Marks both the label and its parent wrapper, matching the two-level clear in the
        // deselect methods.
        ReaderTextView view = tabViews[index];
        view.setSelected(true);
        View parent = ((View) view.getParent());
        parent.setSelected(true);
    }

    private void scrollPopupToTop(int tabIndex) {
        // Resets the popup's sv_item_container to the top; if there is no popup, or the view is
        // not a ScrollView, nothing happens.
        ChapterPopupWindow chapterPopupWindow = popupWindows
                .get(tabIndex);
        if (chapterPopupWindow != null) {
            View scrollView = chapterPopupWindow.getContentView()
                    .findViewById(R.id.sv_item_container);
            if (scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).scrollTo(0, 0);
            }
        }

    }

    /**
     * 使得除tab外的popup消失
     */
    public void dismissOtherPopups(View tab, int tabIndex) {
        // For every tab other than tabIndex, clears that label's selection and the passed tab
        // view's selection. Any popup there that is showing is closed and reported through
        // updateTabState(index, false).
        for (int index = 0; index < tabViews.length; index++) {
            if (index != tabIndex) {
                tabViews[index].setSelected(false);
                tab.setSelected(false);

                ChapterPopupWindow window = popupWindows
                        .get(index);
                if (window != null && window.isShowing()) {
                    window.dismiss();
                    updateTabState(index, false);
                }
            }
        }
    }


    protected void selectFirstTabItem(int seletetIndex, boolean dismiss, int tabIndex) {
        // Called once per default row during fill with dismiss false, and on each row click with
        // dismiss true. With no row list for the tab, it returns before any state changes.
        List<TextView> tvs = tabTextViews.get(tabIndex);
        if (tvs == null) {
            Log.d(TAG, "makeFirstTabListItemClicked tvs is empty");
            return;
        }
        clearTabSelection(tabIndex);
        TabOption lTAG = (TabOption) tvs
                .get(seletetIndex).getTag();
        // searchTabListener starts non-null and its setter ignores null, so this block runs
        // whenever the row has an option. The tab's list is replaced by that single option. Only
        // on a click is every tab's selection formatted and sent through onTabMessage.
        if (searchTabListener != null && lTAG != null) {
            selectedDataMap.get(tabIndex).clear();
            selectedDataMap.get(tabIndex).add(lTAG);
            if (dismiss) {
                List<TabOption> selectedData = getSelectedData();
                searchTabListener.onTabMessage(formatSelectedData(selectedData));
            }
            onSelectionChanged(tabIndex);
        }

        // Exactly one row stays highlighted: with three rows and seletetIndex 1, rows 0 and 2 are
        // cleared and row 1 is selected.
        for (int i = 0; i < tvs.size(); i++) {
            if (i == seletetIndex) {
                tvs.get(i).setSelected(true);
            } else {
                tvs.get(i).setSelected(false);
            }
        }
        if (lTAG != null) {
            // The tab label takes the chosen option's name in place of the group name set in
            // updateTabInfo.
            tabViews[tabIndex].setText(lTAG.name);
        } else {
            Log.i(TAG, "lTAG is empty");
        }

        // After a click, the tab and its wrapper are deselected and the popup is closed. For a
        // list popup this also fires its dismiss listener.
        if (dismiss) {
            ChapterPopupWindow popupWindow = popupWindows.get(tabIndex);
            ReaderTextView tab = tabViews[tabIndex];
            tab.setSelected(false);
            ((View) tab.getParent()).setSelected(false);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }


    protected List<TabOption> getSelectedData() {
        // Concatenates every tab's options except the entry whose key equals getExceptId().
        // Example: with {0:[A], 1:[B, C]} and an except id of 0, the result is [B, C]. An empty
        // map gives an empty list.
        Iterator<Map.Entry<Integer, List<TabOption>>> entryIterator = selectedDataMap.entrySet().iterator();
        List<TabOption> allTabOption = new ArrayList<>();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, List<TabOption>> entry = entryIterator.next();
            List<TabOption> value = entry.getValue();
            if (entry.getKey() != getExceptId()) {
                allTabOption.addAll(value);
            }
        }
        return allTabOption;
    }

    protected void togglePopup(View tab, int tabIndex) {
        // Does nothing while this view's window is hidden.
        if (getWindowVisibility() == View.GONE) {
            return;
        } else {
            final ChapterPopupWindow popup = popupWindows
                    .get(tabIndex);
            if (popup != null) {
                // If the popup is showing but the activity is finishing, control falls to the else
                // branch, which returns at once, so the popup stays open.
                if (popup.isShowing() && !isActivityFinishing()) {

                    popup.dismiss();
                    tabViews[tabIndex].setSelected(false);
                    tab.setSelected(false);

                    // Closing the select tab also clears its wrapper, looked up again by id from
                    // the root view.
                    if (TAB_SELECT == tabIndex && rootView != null && rootView.findViewById(R.id.cl_tab_select) != null) {
                        rootView.findViewById(R.id.cl_tab_select).setSelected(false);
                    }
                    updateTabState(tabIndex, false);
                } else {
                    try {
                        // No popup is shown once the activity is finishing.
                        if (isActivityFinishing()) {
                            return;
                        }

                        // 先关闭输入法，再显示下拉框
                        Utility.InputMethodHelper.hideSoftInput(tab.getWindowToken(), getContext());
                        // Tab state is updated and the list is scrolled to the top before the
                        // delayed show, so the popup opens at its first row.
                        updateTabState(tabIndex, true);
                        scrollPopupToTop(tabIndex);
                        // The popup is shown 200 ms later through the tab's message queue,
                        // anchored below this whole bar rather than below the tab.
                        tab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popup.showAsDropDown(AbsOppoSearchTabView.this);
                            }
                        }, 200);

                        tabViews[tabIndex].setSelected(true);
                        tab.setSelected(true);
                        // Opening a popup resets the flag, so a later dismissAllDialogs on a
                        // finishing activity returns false without closing anything.
                        dismissedOnFinish = false;
                        // Opening tab 0 clears the selected look of the select tab's wrapper.
                        if (tabIndex == 0 && rootView != null && rootView.findViewById(R.id.cl_tab_select) != null) {
                            rootView.findViewById(R.id.cl_tab_select).setSelected(false);
                        }
                    } catch (Exception e) {
                        Log.printErrStackTrace("AbsSearchTabView", e, null, null);
                        e.printStackTrace();
                    }

                }

            }

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    abstract protected View.OnClickListener getSelectClickListener(int index);

    abstract protected View.OnClickListener getComprehensiveClickListener(int index);

    abstract protected void onTabSelected(String tabContent);

    /**
     * Called after a single-choice selection, with the tab index, including default selections
     * made while filling.
     */
    abstract protected void onSelectionChanged(int index);

    /**
     * Called before each single-choice selection is applied to that tab.
     */
    abstract protected void clearTabSelection(int index);

    abstract public View.OnClickListener getOkClickListener(int index);

    abstract public void onPopupDismissed(int index);

    /**
     * Key of the selectedDataMap entry that getSelectedData leaves out.
     */
    abstract protected Integer getExceptId();

    public abstract String formatSelectedData(List<TabOption> allTabOption);

    /**
     * 更改TAB 选中状态
     */
    abstract protected void updateTabState(int tabIndex, boolean showHasWindow);

    /**
     * Default callback used until setSearchTabListener gets a non-null listener; it only logs the
     * message text.
     */
    private SearchTabCallback searchTabListener = new SearchTabCallback() {
        @Override
        public void onTabMessage(String txt) {
            Log.e("ZQN", txt);
        }

        @Override
        public void onIndexChanged(int oldIndex, int newIndex) {

        }
    };

    @Override
    public SearchTabCallback getSearchTabListener() {
        return searchTabListener;
    }

    abstract protected void onTabMessage(String txt);

    @Override
    public void setSearchTabListener(AbstractSearchTab listener) {
        // Null is ignored, so searchTabListener is never null.
        if (listener == null) {
            return;
        }
        searchTabListener = listener;
    }

    /**
     * 获取默认价格
     */
    public String getDefaultPrice() {
        // Looks in the second group for the item whose id is 2 and returns its defaultOptionId as
        // a string. For example, a defaultOptionId of 5 returns "5". With fewer than two groups,
        // no items, or no such item, the result is "-1".
        String defaultPrice = "-1";
        if (tabInfo != null && tabInfo.tabGroups != null && tabInfo.tabGroups.size() >= 2 && tabInfo.tabGroups.get(1).items != null) {
            for (TabItem tabItem : tabInfo.tabGroups.get(1).items) {
                if (tabItem.id == 2) {
                    defaultPrice = tabItem.defaultOptionId + "";
                    break;
                }
            }
        }
        return defaultPrice;
    }

    /**
     * Closes every popup that is showing and returns whether any was showing. If the activity is
     * non-null and finishing, and this has not run since the last popup was opened, it returns
     * false and closes nothing. Only popups with an OK button, the multi-choice kind, get
     * updateTabState(tabIndex, false) before closing. The flag is set at the end either way.
     */
    @Override
    public boolean dismissAllDialogs(Activity activity) {

        if (null != activity && activity.isFinishing() && !dismissedOnFinish) {
            return false;
        }
        boolean isAnyShowing = false;
        for (int index = 0; index < popupWindows.size(); ++index) {
            int tabIndex = popupWindows.keyAt(index);
            // Lookup by the key at position index returns the same window as valueAt(index).
            ChapterPopupWindow window = this.popupWindows.get(tabIndex);
            boolean isShowing = window.isShowing();
            if (isShowing) {
                if (window.getContentView().findViewById(R.id.btn_ok) != null) {
                    if (searchTabListener != null) {
                        updateTabState(tabIndex, false);
                    }
                }
                window.dismiss();
                tabViews[tabIndex].setSelected(false);
                ((View) tabViews[tabIndex]
                        .getParent()).setSelected(false);
            }
            // Accumulates over all windows, so one showing popup is enough to make the result
            // true.
            isAnyShowing |= isShowing;
        }
        dismissedOnFinish = true;
        return isAnyShowing;
    }

    /**
     * 判断activity 是不是可用状态
     *
     * @return true :activity 不可用，正在finisihing ； false：activity 可用
     */
    private boolean isActivityFinishing() {
        // Resolves the Activity either from the context itself or from one level of
        // ContextThemeWrapper base context. When neither is an Activity, the answer is false.
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context ctx = ((ContextThemeWrapper) context).getBaseContext();
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
            }
        }
        if (activity != null) {
            return activity.isFinishing();
        }
        return false;
    }

    public String getTabText(int index) {
        // An index of 2 or more returns an empty string instead of reading past the two tab slots.
        if (tabViews != null && tabViews.length > index) {
            return tabViews[index].getText().toString();
        }
        return "";
    }

}
