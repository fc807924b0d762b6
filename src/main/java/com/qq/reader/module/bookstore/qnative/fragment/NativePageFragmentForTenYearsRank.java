/*
 * Shows the right-hand list for one rank tab, configured from the "key_data" bundle that
 * NativePageFragmentForNewRank builds. init reads that bundle, links the year side bar to jump the
 * list to a section, and enables pull-to-load except for ten-year lists. onLoadFinished shows the
 * side bar and pinned header for ten-year lists, then sets the footer according to whether the
 * data is a YearsRankPage or a RankInventoryPage. loadNextPage and reRefresh keep currentPage and
 * the bundle's "pageNo" in step before delegating to the superclass.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.TransitionUtil;
import com.qq.reader.module.bookstore.qnative.adapter.RankSectionAdapter;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.view.YearsIndexerSideBar;
import com.qq.reader.module.bookstore.qnative.RankState;
import com.qq.reader.module.bookstore.qnative.page.NativePageData;
import com.qq.reader.module.bookstore.qnative.page.RankInventoryPage;
import com.qq.reader.module.bookstore.qnative.page.YearsRankPage;
import com.qq.reader.view.IndexerSideBar;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.view.pullupdownlist.XListViewFooter;
import com.qq.reader.widget.PinnedHeaderListView;

import java.util.HashMap;

/**
 * 男生/女生/出版 右侧十年排行盘点页
 */
public class NativePageFragmentForTenYearsRank extends NativePageFragmentforOther {

    public static final int DEFINE_PAGE_SIZE = 20;
    /**
     * Page number, starting at 1, written into the entry bundle under "pageNo".
     */
    private int currentPage = 1;
    private YearsIndexerSideBar mIndexerSideBar;
    private boolean isTenyear = false;//是否是十年榜单
    /**
     * Copied from the bundle; decides whether the inventory footer offers past inventories or only
     * the no-data text.
     */
    private boolean needMoreInventory = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_rankboard_detail_list_layout;
    }

    @Override
    protected void init(View view) {// 页面初始化
        // The superclass sets up its own views first; the side bar and list are then looked up in
        // the same view.
        super.init(view);
        mIndexerSideBar = (YearsIndexerSideBar) view
                .findViewById(R.id.rankboard_list_sidebar);
        mXListView = (XListView) view.findViewById(R.id.list_layout);
        // The side bar letter is parsed as an integer section key and passed to the
        // RankSectionAdapter unwrapped from the list's HeaderViewListAdapter; a result of -1
        // leaves the list where it is.
        mIndexerSideBar
                .setOnTouchingLetterChangedListener(new IndexerSideBar.OnLetterChangedListener() {
                    @Override
                    public void onLetterChanged(String s) {
                        if (mXListView != null) {
                            HeaderViewListAdapter adapter = (HeaderViewListAdapter) mXListView.getAdapter();
                            if (adapter != null) {
                                ListAdapter mAdapter = adapter
                                        .getWrappedAdapter();
                                if (mAdapter instanceof RankSectionAdapter) {
                                    int section = ((RankSectionAdapter) mAdapter)
                                            .getPositionForSection(Integer
                                                    .parseInt(s));
                                    if (section != -1) {
                                        mXListView.setSelection(section);
                                    }
                                }
                            }
                        }
                    }
                });

        HashMap mArguments = getHashArguments();
        if (mArguments != null) {
            enterBundle = (Bundle) mArguments.get("key_data");
            // When PARA_TYPE_BOOLEAN is set, mFromJump is marked "charts".
            if (enterBundle.getBoolean("PARA_TYPE_BOOLEAN")) {
                mFromJump = "charts";// 从哪来
            }
            // 初始化页码
            enterBundle.putInt("pageNo", currentPage);
            // 是否是十年榜单----10年榜单是没有加载更多的
            isTenyear = enterBundle.getBoolean("NEW_RANK_ACTION_TEN_YEAR", false);
            // Only the inventory tab's bundle carries this key, so other tabs fall back to false.
            needMoreInventory = enterBundle.getBoolean("NEW_RANK_FLAG_NEED_MORE_INVENTORY", false);

            if (isTenyear) {//如果是十年盘点，就不需要显示加载更多
                mXListView.setPullLoadEnable(false);
            } else {
                mXListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    protected void showLoadingPage() {
        // The side bar is hidden while loading; only onLoadFinished shows it again, and only for
        // ten-year lists.
        super.showLoadingPage();
        mIndexerSideBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(NativePageData data) {
        super.onLoadFinished();
        // Relies on the data being a YearsRankPage whenever isTenyear is set, because it is cast
        // without a check.
        if (isTenyear) {
            mIndexerSideBar
                    .setYearsletters(((YearsRankPage) data).getYearsLetters());
            mIndexerSideBar.setVisibility(View.VISIBLE);
            ((PinnedHeaderListView) mXListView).setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.rankboard_header, mXListView, false));
        }

        if (mXListView != null) {

            // The footer is configured only when the list has one.
            XListViewFooter footer = mXListView.getFooterView();

            if (footer != null) {
                //10年盘点没有加载更多
                if (data instanceof YearsRankPage) {
                    // A non-empty hint is appended after the standard no-data text with a
                    // full-width comma; an empty hint leaves the footer text unchanged.
                    String hintContent = ((YearsRankPage) data)
                            .getFooterHint();
                    if (!TextUtils.isEmpty(hintContent)) {
                        footer.setHintShownString(getResources().getString(
                                R.string.xlistview_footer_hint_nonedata)
                                + "，" + hintContent);
                    }
                    footer.setHintTextColor(getResources().getColor(R.color.new_oppo_color_c106));
                    // An empty listener, so taps on the footer do nothing.
                    footer.setClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }

                    });
                } else if (data instanceof RankInventoryPage) {
                    // When more inventories exist, the footer turns green, shows "查看往期" and opens
                    // a two-level activity for the "rank_more_inventory" page.
                    if (needMoreInventory) {
                        footer.setHintTextColor(getResources().getColor(R.color.green_new));
                        footer.setHintShownString("查看往期");
                        footer.setClickable(true);
                        footer.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), NativeBookStoreTwoLevelActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_JUMP_PAGENAME", "rank_more_inventory");
                                String pageType = "";
                                // RankState.rankType 1, 2 and 3 pick the word in the title; any
                                // other value leaves it empty, giving the title "往期盘点".
                                if (RankState.rankType == 1) {
                                    pageType = "男生";
                                } else if (RankState.rankType == 2) {
                                    pageType = "女生";
                                } else if (RankState.rankType == 3) {
                                    pageType = "出版";
                                }
                                bundle.putString("NEW_RANK_FLAG", enterBundle.getString("NEW_RANK_FLAG"));
                                bundle.putString("LOCAL_STORE_IN_TITLE", "往期" + pageType + "盘点");
                                intent.putExtras(bundle);
                                TransitionUtil.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                startActivityForResult(intent, 10000);
                                // 加监控
                                String log_type = "";
                                // The same rankType mapping picks the log type; the event carries
                                // this tab's column id and the current time.
                                if (RankState.rankType == 1) {
                                    log_type = "rank_boy";
                                } else if (RankState.rankType == 2) {
                                    log_type = "rank_girl";
                                } else if (RankState.rankType == 3) {
                                    log_type = "rank_publish";
                                }
                                if (!TextUtils.isEmpty(log_type)) {
                                    new ClickEvent.Builder(log_type).setId(enterBundle.getString("NEW_RANK_ACTION_COLUMN_ID")).setType("more").setTime(System.currentTimeMillis()).build().send();
                                }
                            }
                        });
                    } else {
                        // Without more inventories the footer shows the plain no-data text, and
                        // taps on it do nothing.
                        footer.setHintTextColor(getResources().getColor(R.color.new_oppo_color_c106));
                        footer.setHintShownString(getResources().getString(R.string.xlistview_footer_hint_nonedata));
                        footer.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }

                        });
                    }
                }
            }
        }
    }

    // 加载下一页
    @Override
    public void loadNextPage() {
        // The page number is raised before the superclass loads, so a list on page 1 requests page
        // 2.
        currentPage++;
        enterBundle.putInt("pageNo", currentPage);
        super.loadNextPage();
    }

    // 重新加载
    @Override
    public void reRefresh() {
        // Resets to page 1 before the superclass refreshes, so paging restarts from the first
        // page.
        currentPage = 1;
        enterBundle.putInt("pageNo", currentPage);
        super.reRefresh();
    }

}
