/*
 * Hosts the category screen, where a vertical tab list on the left drives a pager of
 * BookCategoryFragment pages that cannot be swiped. onCreate reads the free-store flag, which
 * picks three or four tabs and the page names sent to each. onViewCreated builds the tab names,
 * pager and list in showAllDone, then loadTabs fills the tabs list that the pager adapter reads.
 * Tab clicks and a tab index in the activity intent both move the pager and recolor rows through
 * the item view kept as each row's tag. onResumeHook also refreshes the search hint and may show
 * an ad.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.AdvFragment;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.inkscreen.InkScreenDialogManager;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.view.FragmentPageAdapter;
import com.qq.reader.view.LinearListView;
import com.qq.reader.view.NetErrorTipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryTabFragment extends AdvFragment implements ActivityHolder {
    /**
     * Rebuilt in showAllDone. Its length (three for the free store, four otherwise)
     * drives both the tab list and the pager. The page-name and category-id arrays must have at
     * least that many entries.
     */
    private String[] tabNames;

    /**
     * Page names sent to each tab's provider, indexed by tab. The free store uses freePageNames,
     * and only the first three entries are read because it has three tabs.
     */
    private static final String[] pageNames = {"BookLibCategory_boy", "BookLibCategory_girl", "BookLibCategory_publish", "BookLibCategory_audio"};

    private static final String[] freePageNames = {"BookLibCategory_free_boy", "BookLibCategory_free_girl", "BookLibCategory_free_publish", "BookLibCategory_free_audio"};

    /**
     * Category id sent to each tab at the same index: the boy, girl, publish and audio tabs get 1,
     * 2, 3 and 1.
     */
    private String[] parentCategoryIds = {"1", "2", "3", "1"};

    private View rootView;
    private TextView searchHintView;
    private View searchHeader;

    protected NativePage2 pageProvider = null;
    protected View placeholderView = null;

    protected View footerView = null;

    /**
     * Holds one TabInfo per tab and is rebuilt by loadTabs; CategoryPagerAdapter reads its size
     * and entries, so its order must match tabNames.
     */
    protected ArrayList<TabInfo> tabs = new ArrayList<>();

    /**
     * current selected tab
     */
    private int selectedTab = 0;

    private WebAdViewPager pager;
    private LinearListView categoryListView;
    /**
     * Copied into each tab's extras as URL_DATA_EXT when loadTabs runs, so a later change takes
     * effect only after loadTabs runs again.
     */
    public String urlExt = "";

    private CategoryPagerAdapter pagerAdapter;
    private boolean fromFreeStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // Chooses between three tabs with the free page names and four tabs with the normal
            // ones; it must be read before onViewCreated builds the tabs.
            fromFreeStore = this.getArguments().getBoolean("IS_FROM_FREE_BOOK_STORE");
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //避免重复加载
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.localstack_hw_stack_category_layout, null);
        }
        // The same root view is returned when the fragment's view is recreated, and onViewCreated
        // then rebuilds the pager and list on it.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAllDone();

        loadTabs();
    }

    private void showAllDone() {
        Resources r = getActivity().getResources();
        if (fromFreeStore) {
            tabNames = new String[]{r.getString(R.string.boy), r.getString(R.string.girl), r.getString(R.string.publisher)};
        } else {
            tabNames = new String[]{r.getString(R.string.boy), r.getString(R.string.girl), r.getString(R.string.publisher), r.getString(R.string.audio)};
        }

        pager = rootView.findViewById(R.id.vp_book_store_category);
        pagerAdapter = new CategoryPagerAdapter();
        // Swiping is off, so pages change only through the left list or a tab index from the
        // intent.
        pager.setCanHorizontalScroll(false);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pagerAdapter);
        categoryListView = rootView.findViewById(R.id.llist_categroy);

        TabListAdapter listAdapter = new TabListAdapter();
        categoryListView.setAdapter(listAdapter);

        listAdapter.setItems(buildTabItems());
        // The new list shows row 0 as selected, so the pager follows it there.
        selectedTab = 0;

        categoryListView.setOnItemClickListener(tabClickListener);
        searchHeader = rootView.findViewById(R.id.search_header);

        searchHintView = rootView.findViewById(R.id.search_hint);

        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().recordClick(7);
                if (getActivity() != null) {
                    // The hint shown in the search box is passed as the search text, together with
                    // this fragment's tag.
                    String searchText = searchHintView.getHint().toString();
                    QurlJumper.openSearch(getActivity(), "4", searchText, String.valueOf(CategoryTabFragment.this.tag));
                    UserActionReporter.onUserAction("event_XF101", null);
                    new ClickEvent.ClickEventBuilder("search")
                            .setColumnId("class")
                            .withDefaults()
                            .build();
                }
            }
        });
    }

    /**
     * reset and reload all data to views
     */
    private void loadTabs() {
        // Clearing first lets tabs.add(i, ...) place each tab at its own index. The key_data
        // bundle and pageName in the extras are what BookCategoryFragment reads to choose and
        // configure its provider.
        tabs.clear();
        for (int i = 0; i < tabNames.length; ++i) {
            Bundle bundle = new Bundle();
            if (fromFreeStore) {
                bundle.putString("KEY_JUMP_PAGENAME", freePageNames[i]);
            } else {
                bundle.putString("KEY_JUMP_PAGENAME", pageNames[i]);
            }
            bundle.putLong("KEY_PAGEINDEX", -1L);
            bundle.putString("URL_BUILD_PERE_CATEGORY", parentCategoryIds[i]);
            bundle.putBoolean("IS_FROM_FREE_BOOK_STORE", fromFreeStore);
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("key_data", bundle);
            extras.put("pageName", getPageName(i));
            extras.put("URL_DATA_EXT", urlExt);
            tabs.add(i, new TabInfo(BookCategoryFragment.class, tabNames[i], tabNames[i], extras));
        }
        // Reattaches the adapter so the pager sees the rebuilt tabs, then builds a prefer click
        // event for the first tab.
        adjustLayout();
        reportTabSelected(0);
    }

    /**
     * re-attach the pager adapter and refresh it
     */
    public void adjustLayout() {
        // Reattaching makes the pager ask the adapter for its pages again; the selected tab is
        // then restored without a scroll animation.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(selectedTab, false);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a tab index to its statistics page name. Positions 0 to 2 get a free_ prefix in the
     * free store, 3 gives class_audio, and any other index gives null.
     */
    private String getPageName(int position) {
        String pageName = null;
        switch (position) {
            case 0:
                pageName = fromFreeStore ? "free_class_boy" : "class_boy";
                break;
            case 1:
                pageName = fromFreeStore ? "free_class_girl" : "class_girl";
                break;
            case 2:
                pageName = fromFreeStore ? "free_class_publish" : "class_publish";
                break;
            case 3:
                pageName = "class_audio";
                break;
        }
        return pageName;
    }

    protected void reportTabSelected(int index) {
        String pageName = getPageName(index);
        // Indexes without a page name build no event.
        if (!TextUtils.isEmpty(pageName)) {
            new ClickEvent.ClickEventBuilder(new MonitorEvent.StatPageInfo(pageName))
                    .setAction("prefer")
                    .withDefaults()
                    .build();
        }
    }

    /**
     * set up the net error tip view once the root view exists
     */
    @Override
    protected void ensureNetTip() {
        super.ensureNetTip();
        if (netErrorTip == null && rootView != null) {
            netErrorTip = rootView.findViewById(R.id.net_setting);
            try {
                // Skips wiring the refresh listener when the fragment is not active and clears
                // netErrorTip, so a later call retries the setup.
                if (!isActive()) {
                    netErrorTip = null;
                    return;
                }

                // The tip becomes visible, and its refresh reloads the tabs only when the network
                // is available at that moment.
                setNetErrorVisible(true);
                netErrorTip.setOnRefreshListener(new NetErrorTipView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        if (NetworkUtil.isNetworkAvailable()) {
                            loadTabs();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Supplies one page per TabInfo and uses the child fragment manager, so the pages belong to
     * this fragment.
     */
    private class CategoryPagerAdapter extends FragmentPageAdapter {

        public CategoryPagerAdapter() {
            super(CategoryTabFragment.this.getChildFragmentManager());
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public BaseFragment getItem(int position) {
            return getTabFragment(position);
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        private BaseFragment getTabFragment(int tabIndex) {
            TabInfo tabInfo = tabs.get(tabIndex);
            if (tabInfo == null) {
                return null;
            }
            Class<?> cs = tabInfo.cls;
            BaseFragment fragment = tabInfo.mFragment;
            // Uses the fragment stored on the TabInfo when there is one; otherwise it creates an
            // instance of tabInfo.cls through its no-argument constructor.
            if (fragment == null) {
                try {
                    fragment = (BaseFragment) (cs.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // set tab args
            fragment.setExtras(tabInfo.args);
            // set tab name
            fragment.setName(tabInfo.title);

            // Only the page at the pager's current index gets setDisplayStatus(true).
            if (pager.getCurrentItem() == tabIndex) {
                fragment.setDisplayStatus(true);
            }

            return fragment;
        }
    }


    /**
     * Order matters here: the old row is restyled using selectedTab before that value is
     * overwritten, and then the new row gets the selected color. The row views come from the tags
     * set in TabListAdapter.getView.
     */
    LinearListView.OnItemClickListener tabClickListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView parent, View view, int position, long id) {
            pager.setCurrentItem(position, false);
            ((LeftCategoryTabItemView) categoryListView.getItemView(selectedTab).getTag()).applyNormalStyle();

            selectedTab = position;
            ((LeftCategoryTabItemView) categoryListView.getItemView(selectedTab).getTag()).applySelectedStyle();
            reportTabSelected(position);
        }
    };


    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Back and menu keys are always consumed. In MainActivity, back switches to the bookshelf tab
     * unless it is already showing; other keys return false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (!mainActivity.isOnBookshelfTab()) {
                    mainActivity.switchToTab("bookstand_tab");
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * While the fragment is resumed, applies a tab index passed in the intent extra
     * classify_tab_tag, using the same steps as a tab click.
     */
    public void showLoginPrompt() {
        if (isResumed()) {
            String label = getActivity().getIntent().getStringExtra("classify_tab_tag");
            if (TextUtils.isEmpty(label)) {
                return;
            }

            // The extra must hold a decimal number, because Integer.parseInt throws on anything
            // else. For example, in the free store with three tabs, a value of 3 shows tab 0.
            int position = Integer.parseInt(label);
            // 超出tabs范围时默认显示第一个tab
            position = position < tabs.size() ? position : 0;

            pager.setCurrentItem(position, false);
            ((LeftCategoryTabItemView) categoryListView.getItemView(selectedTab).getTag()).applyNormalStyle();

            selectedTab = position;
            ((LeftCategoryTabItemView) categoryListView.getItemView(selectedTab).getTag()).applySelectedStyle();
            reportTabSelected(position);
        }

        // The extra is cleared even when the fragment is not resumed. A later resume therefore
        // does not apply it again, and a value set while paused is dropped.
        getActivity().getIntent().putExtra("classify_tab_tag", "");
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
        // The free store hides the search header.
        if (fromFreeStore && getView() != null && getView().findViewById(R.id.search_header) != null) {
            getView().findViewById(R.id.search_header).setVisibility(View.GONE);
        }
        showLoginPrompt();
        checkTabName(0);


        // tag holds what applySearchHint returns for the search hint view, and the search click
        // passes it along.
        tag = applySearchHint(getContext(),searchHintView);

        // On Huawei devices with an ink screen dialog pending, the ad waits until that dialog is
        // clicked; on all other devices it is checked at once.
        if (RomUtils.isHuawei()) {
            if (InkScreenDialogManager.getInstance().shouldShowDialog()) {
                bindInkScreenCallback();
            } else {
                showAdvIfNeeded();
            }
        } else {
            showAdvIfNeeded();
        }
        FloatWindowRegistry.getInstance().toggleFloatView(getActivity(), false);
    }

    protected void checkTabName(int tabIndex) {
        String pageName = getPageName(tabIndex);


        if (TextUtils.isEmpty(pageName)) {
            return;
        }

    }

    private void bindInkScreenCallback() {
        InkScreenDialogManager.getInstance().showDialog(getActivity(), new InkScreenDialogManager.DialogClickListener() {
            @Override
            public void onClick() {
                showAdvIfNeeded();
            }
        });
    }

    /**
     * Creates one list item per tab name, carrying only the title.
     */
    private List<CategoryTabInfo> buildTabItems() {
        List<CategoryTabInfo> tabItems = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            CategoryTabInfo tabInfo = new CategoryTabInfo();
            tabInfo.setTitle(tabNames[i]);
            tabItems.add(tabInfo);
        }
        return tabItems;
    }

    public class TabListAdapter extends BaseAdapter {

        private List<CategoryTabInfo> items = new ArrayList<>();

        public TabListAdapter() {
        }

        public void setItems(List<CategoryTabInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Also records the count in the outer tabCount field.
            tabCount = items.size();
            return tabCount;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.localbookstore_left_category_layout, parent, false);
            }
            // A new LeftCategoryTabItemView wraps the row on every bind and is stored as the row's
            // tag, which tab clicks use to restyle rows. Row 0 is styled as selected when bound,
            // matching selectedTab = 0 after showAllDone.
            LeftCategoryTabItemView tabItemView = new LeftCategoryTabItemView(getActivity(), null, convertView);
            tabItemView.setTabItemData(items.get(position));
            convertView.setTag(tabItemView);
            if (position == 0) {
                tabItemView.applySelectedStyle();
            }
            return convertView;
        }
    }

    /**
     * Row count last reported by TabListAdapter.getCount.
     */
    private int tabCount;
}
