/*
 * Shows a two-tab book store screen, classic books and hall of fame, using the pager and tab strip
 * inherited from the base tab activity. onCreate stores the launch extras before the base setup
 * runs, then calls initTabBar. initTabBar picks the start tab from the extras and links page
 * changes to the reporting helpers. initData builds the two tab entries and passes the caller's
 * jump page name and sex to the first fragment. Each tab change sends three analytics events (page
 * view, module exposure, tab click), keyed by tab index 0 or 1.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.activity.BaseWebTabActivity;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.fragment.ClassicBoardFragment;
import com.qq.reader.module.bookstore.qnative.fragment.HallOfFameFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.resource.ActivityHolder;

import java.util.HashMap;

public class NativeBookStoreClassicActivity extends BaseWebTabActivity implements ActivityHolder {

    protected Bundle intentExtras = null;
    /**
     * Only the length is used: it sets the pager's offscreen limit to 2, so both tabs stay loaded.
     */
    private String[] tabKeys = {"classic", "halloffame"};
    /**
     * Read by the pager's intercept listener; in this class it is only ever set to true, both here
     * and on reset.
     */
    private boolean shouldIntercept = true;
    /**
     * Index 0 and 1 must match the tab order built in initData and the index checks in the report
     * helpers.
     */
    private String[] tabTitles = {"经典书", "名人堂"};

    @Override
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Timing started here ends in onResume under the same tag from getPageTag, so both calls
        // must use that tag.
        MonitorHelper.startResConsume(getPageTag());
        // Assigned before super.onCreate so the extras are already set for any override the base
        // setup runs, such as initData.
        NativeBookStoreClassicActivity.this.intentExtras = getIntent().getExtras();
        super.onCreate(bundle);
        initTabBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MonitorHelper.endResConsume(getPageTag());
        if (RomUtils.isHuawei() || RomUtils.isVivo()) {
            getReaderActionBar().setTitle(getString(R.string.classic_title));
        } else if (RomUtils.isOppo()) {
            getReaderActionBar().hideDivider();
        }
    }

    public void initTabBar() {
        viewPager.setOffscreenPageLimit(tabKeys.length);
        viewPager.setCanHorizontalScroll(true);
        viewPager.setShouldIntercept(new WebAdViewPager.PageInterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return shouldIntercept;
            }

            @Override
            public void onInterceptReset() {
                shouldIntercept = true;
            }
        });
        shouldIntercept = true;
        // The caller can pick the start tab: an index of 1 opens hall of fame and reports an
        // "author" page view, while an index other than 0 or 1 reports nothing. The start tab
        // reports only a page view, not exposure or click.
        if (NativeBookStoreClassicActivity.this.intentExtras != null && NativeBookStoreClassicActivity.this.intentExtras
                .containsKey("jump_parameter_authors_index")) {
            // Open directly on the tab index passed by the caller
            int position = NativeBookStoreClassicActivity.this.intentExtras.getInt("jump_parameter_authors_index");
            viewPager.setCurrentItem(position);
            reportPageView(position);
        } else {
            viewPager.setCurrentItem(0);
            reportPageView(0);
        }

        tabStrip.notifyDataSetChanged();
        tabStrip.setOnPageChaneListenerForTitle(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every tab change, so each swipe or tap sends three separate events for
                // the new index.
                reportPageView(position);
                reportModuleExposure(position);
                reportTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (RomUtils.isHuawei()) {
            View topView = NativeBookStoreClassicActivity.this.findViewById(R.id.commonTitlerLayout);
            if (topView != null) {
                topView.setBackgroundResource(R.drawable.titlebar_backgroundcolor);
            }
        }

        tabStrip.setIndicatorColorResource(R.color.textcolor_white);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.common_dp_2));
        tabStrip.setIndicatorBottomPadding(0);
        tabsLayout.setVisibility(View.VISIBLE);
        // The count of 2 matches the two entries added in initData.
        tabStrip.setTabInfos(tabInfos, 2);
        // The cast and the visibility call expect the tabs layout to contain a title_left image
        // view.
        ImageView titleLeftIv = (ImageView) tabsLayout.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        // Without extras the first tab gets an empty map; if an extra is missing, getString puts a
        // null value under that key.
        if (intentExtras != null) {
            map.put("KEY_JUMP_PAGENAME", intentExtras.getString("KEY_JUMP_PAGENAME"));
            map.put("sex", intentExtras.getString("sex"));
        }
        // Inserting at fixed positions 0 and 1 sets tab order, and the index-based reporting
        // depends on it.
        tabInfos.add(0, new TabInfo(ClassicBoardFragment.class, "", tabTitles[0], map));
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("KEY_JUMP_PAGENAME", "HallOfFamePage");
        tabInfos.add(1, new TabInfo(HallOfFameFragment.class, "", tabTitles[1], map2));
    }

    @Override
    public void restoreState(Bundle state) {

    }

    /**
     * Index 0 maps to "classicbook" and 1 to "author"; any other index is ignored.
     */
    private void reportPageView(int index) {
        if (index == 0) {
            new ShownEvent.ShownEventBuilder("classicbook").build().report();
        } else if (index == 1) {
            new ShownEvent.ShownEventBuilder("author").build().report();
        }
    }

    private void reportModuleExposure(int index) {
        if (index == 0) {
            // Both tabs report the same column id and differ only in the event name.
            new ShownEvent.ShownEventBuilder("classicbook")
                    .setColumnId("1000001")
                    .withDefaults()
                    .buildEvent().report();
        } else if (index == 1) {
            new ShownEvent.ShownEventBuilder("author")
                    .setColumnId("1000001")
                    .withDefaults()
                    .buildEvent().report();
        }
    }

    /**
     * The built click event is reported, like the shown events.
     */
    private void reportTabClick(int tabIndex) {
        // The reported position equals the tab index, so it is 0 for classic books and 1 for hall
        // of fame.
        if (tabIndex == 0) {
            ClickEvent.ClickEventBuilder clickEvent = new ClickEvent.ClickEventBuilder("classicbook")
                    .setDataType("tab")
                    .setPosition(tabIndex)
                    .withDefaults();
            clickEvent.build().report();
        } else if (tabIndex == 1) {
            ClickEvent.ClickEventBuilder clickEvent = new ClickEvent.ClickEventBuilder("author")
                    .setDataType("tab")
                    .setPosition(tabIndex)
                    .withDefaults();
            clickEvent.build().report();
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    private String getPageTag() {
        // A fixed string, so the start and end resource-timing calls always share the same key.
        return "NativeBookStoreClassicActivity";
    }
}
