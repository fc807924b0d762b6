/*
 * Shows one rank board as a list page, with a header that holds a slogan and, when the entry
 * bundle carries sub-rank JSON, a tappable picker for choosing a sub-rank column. initViews wires
 * a year side bar to jump into the sectioned list, builds the header and copies flags and the page
 * number into enterBundle. enterBundle is the shared request state: the page number and the chosen
 * column id are written into it before the base class loads. bindPageData then adapts the side
 * bar, pinned header, footer hint and slogan to whether the loaded page is a year page or an
 * inventory page.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.adapter.PinnedSectionAdapter;
import com.qq.reader.module.bookstore.qnative.card.view.YearsIndexerSideBar;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.page.RankYearPage;
import com.qq.reader.module.bookstore.qnative.page.RankInventoryPage;
import com.qq.reader.view.IndexerSideBar;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.view.pullupdownlist.XListViewFooter;
import com.qq.reader.widget.PinnedHeaderListView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankboardDetailFragment extends BaseListFragment {

  /**
   * One-based page counter, kept equal to "pageNo" in enterBundle by initViews, loadNextPage and
   * resetPaging.
   */
  private int pageIndex = 1;
  private ImageView arrowView;
  private TextView slogonView;
  private TextView rankTypeView;
  private View subRanksView;
  private View headerView;
  /**
   * Non-null only while the picker dialog is showing; the dismiss listener clears it.
   */
  private ReaderDialog columnDialog;
  private String subRankJson;
  /**
   * Parallel to columnTitles: index i in both lists comes from the same JSON entry.
   */
  private ArrayList<String> columnIds;
  private ArrayList<CharSequence> columnTitles;
  /**
   * The user's own choice from the picker; once set it takes priority over the column id passed in
   * enterBundle.
   */
  private String selectedColumnId;
  private boolean isTenYearRank = false;
  private boolean needMoreInventory = false;
  private YearsIndexerSideBar sideBar;

  /**
   * Only the change to visible is forwarded; becoming hidden returns without notifying the
   * listener.
   */
  @Override
  public void onUserVisibleChanged(boolean isVisibleToUser) {
    if (!isVisibleToUser) {
      return;
    }
    if (pageVisibilityListener != null) {
      pageVisibilityListener.onVisibilityChanged(true);
    }
  }

  @Override
  protected void initViews(View container) {
    super.initViews(container);

    sideBar = container.findViewById(R.id.rankboard_list_sidebar);
    listView = container.findViewById(R.id.list_layout);

    // Side bar letters are year strings, parsed as integers and used as section keys in the
    // pinned-section adapter.
    sideBar.setOnTouchingLetterChangedListener(new IndexerSideBar.OnTouchingLetterChangedListener() {

      @Override
      public void onTouchingLetterChanged(String s) {
        if (listView != null) {
          // The list has a header view added, so its adapter comes back wrapped in a
          // HeaderViewListAdapter and the real adapter must be unwrapped.
          HeaderViewListAdapter hadapter =
              (HeaderViewListAdapter) listView.getAdapter();
          if (hadapter != null) {
            ListAdapter adapter = hadapter.getWrappedAdapter();

            if (adapter instanceof PinnedSectionAdapter) {
              int value = ((PinnedSectionAdapter) adapter).getPositionForKey(Integer.parseInt(s));
              // A result of -1 means no section exists for that year, so the list is left where it
              // is.
              if (value != -1) {
                // Skip the list header view
                listView.setSelection(value + 1);
              }
            }
          }
        }
      }
    });
    // Runs before enterBundle is assigned from the extras below, so it sees only what enterBundle
    // already held; its null checks let it build a header without sub-ranks.
    initHeaderView();

    HashMap extra = getExtras();
    if (extra != null) {
      enterBundle = (Bundle) extra.get("key_data");
      // Entries flagged this way report under the "charts" page name.
      if (enterBundle.getBoolean("PARA_TYPE_BOOLEAN")) {
        jumpPageName = "charts";
      }
      enterBundle.putInt("pageNo", pageIndex);
      isTenYearRank = enterBundle.getBoolean("NEW_RANK_ACTION_TEN_YEAR", false);
      needMoreInventory = enterBundle.getBoolean("NEW_RANK_FLAG_NEED_MORE_INVENTORY",
          false);
      // Ten-year ranks turn off pull-up loading of further pages; every other rank keeps it on.
      if (isTenYearRank) {
        listView.setPullLoadEnable(false);
      } else {
        listView.setPullLoadEnable(true);
      }
    }
    showEmptyView();
  }

  /**
   * Inflates the slogan header and adds it to the list, then parses the sub-rank JSON into column
   * id and title lists. It shows the picker row only when both lists are non-empty.
   */
  private void initHeaderView() {
    headerView = LayoutInflater.from(getActivity()).inflate(
        R.layout.layout_new_rank_slogon, null);
    slogonView = headerView.findViewById(R.id.rank_list_rankslogon);
    subRanksView = headerView.findViewById(R.id.rank_list_subranks);
    rankTypeView = headerView.findViewById(R.id.rank_list_ranktype);
    arrowView = headerView.findViewById(R.id.rank_list_arrow);
    listView.addHeaderView(headerView);
    if (enterBundle != null) {
      subRankJson = enterBundle.getString("NEW_RANK_ACTION_SUBRANK_JSON");
    }

    columnIds = new ArrayList<String>();
    columnTitles = new ArrayList<CharSequence>();
    try {
      if (subRankJson != null) {
        JSONArray subRanksArray = new JSONArray(subRankJson);
        for (int i = 0; i < subRanksArray.length(); i++) {
          JSONObject subRank = subRanksArray.optJSONObject(i);
          // optString returns an empty string for a missing key, so both lists still grow together
          // and keep their indexes aligned.
          columnIds.add(subRank.optString("columnId"));
          columnTitles.add(subRank.optString("title"));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if(null != enterBundle){
      String jumpBName = enterBundle.getString("KEY_JUMP_PAGENAME");
      // The column intro becomes the slogan only when the entry page name is
      // "rankboard_inventory".
      if (!TextUtils.isEmpty(jumpBName) && jumpBName.equals("rankboard_inventory")){
        slogonView.setText(enterBundle.getString("NEW_RANK_ACTION_COLUMNINTRO"));
      }
    }
    if (!columnTitles.isEmpty() && !columnIds.isEmpty() && null != enterBundle) {
      final String defaultColumnId = enterBundle.getString("NEW_RANK_ACTION_COLUMN_ID");

      // Example: ids ["a","b","c"] with default "b" give 1; a prior pick of "c" overrides that to
      // 2; an id not in the list gives -1, so the first title is shown.
      int positon = defaultColumnId != null ? columnIds.indexOf(defaultColumnId) : -1;
      if (!TextUtils.isEmpty(selectedColumnId)) {
        positon = columnIds.indexOf(selectedColumnId);
      }
      rankTypeView.setText(positon == -1 ? columnTitles.get(0) : columnTitles.get(positon));

      Log.v("NewRankAction", " index = " + positon);
      final int length = columnTitles.size();
      // The dialog API takes an array, so the titles are copied once and reused on every open.
      final CharSequence[] titles = new CharSequence[length];
      for (int i = 0; i < length; i++) {
        titles[i] = columnTitles.get(i);
      }

      // With the picker row shown, the slogan gets a 12dp right margin and no bottom margin; the
      // branch below uses 24dp and 6dp when the row is hidden.
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) slogonView
          .getLayoutParams();
      lp.setMargins(Utility.dip2px(14), Utility.dip2px(14),
          Utility.dip2px(12), 0);
      slogonView.setLayoutParams(lp);
      subRanksView.setVisibility(View.VISIBLE);
      subRanksView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // The arrow points up while the dialog is open, and the dismiss listener turns it back
          // down.
          arrowView.setImageResource(R.drawable.arrow_up_green);
          // Recomputed on each click because selectedColumnId may have changed since the header
          // was built.
          int positon = !TextUtils.isEmpty(selectedColumnId) ? columnIds.indexOf(selectedColumnId) : columnIds.indexOf(defaultColumnId);
          Log.v("NewRankAction", " positon = " + positon);

          columnDialog = new ReaderAlertDialog.Builder(getActivity())
              .setMessage("请选择榜单").setState(5)
              .setSingleChoiceItems(titles, positon == -1 ? 0 : positon,
                  new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                        DialogInterface dialog,
                        int which) {
                      rankTypeView.setText(columnTitles
                          .get(which));
                      // Records the choice under the parent column id in a static cache shared
                      // with RankBoardLeftTabFragment.
                      RankBoardLeftTabFragment.columnIdCache.put(enterBundle.getString("NEW_RANK_ACTION_PARENT_COLUMN_ID"), columnIds.get(which));
                      selectedColumnId = columnIds.get(which);
                      Log.v("NewRankAction", " title = " + enterBundle.getString("NEW_RANK_ACTION_COLUMNTITLE") + " , columnid = " + columnIds.get(which));
                      // The new column id goes into enterBundle so that the reload started by
                      // resetPaging requests the chosen column.
                      enterBundle.putString(
                          "NEW_RANK_ACTION_COLUMN_ID",
                          columnIds
                              .get(which));
                      resetPaging();
                      // Cancelling also fires the dismiss listener, which resets the arrow and
                      // clears columnDialog.
                      columnDialog.cancel();
                    }
                  }).setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                      arrowView.setImageResource(R.drawable.arrow_down_green_svg);
                      columnDialog = null;
                    }
                  }).create();
          columnDialog.show();
        }
      });
    } else {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) slogonView
          .getLayoutParams();
      lp.setMargins(Utility.dip2px(14), Utility.dip2px(14),
          Utility.dip2px(24), Utility.dip2px(6));
      slogonView.setLayoutParams(lp);
      subRanksView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void hideSideBar() {
    super.hideSideBar();
    sideBar.setVisibility(View.GONE);
  }

  /**
   * Calls the base onLoadFinished and then styles the page. For a ten-year rank the page must be a
   * RankYearPage, since it is cast to one to feed the side bar its years.
   */
  @Override
  public void bindPageData(NativeServerPage page) {
    super.onLoadFinished();
    if (isTenYearRank) {
      sideBar.setYearsletters(((RankYearPage) page).getYears());
      sideBar.setVisibility(View.VISIBLE);
      ((PinnedHeaderListView) listView).setPinnedHeaderView(LayoutInflater.from(getActivity())
          .inflate(R.layout.rankboard_header, listView, false));
    }
    if (listView != null) {
      XListViewFooter footer = listView.getFooterView();
      if (footer != null) {
        // Year pages show the no-data hint, followed by the frequency when present, and an empty
        // click handler that replaces any earlier one.
        if (page instanceof RankYearPage) {
          String frequency = ((RankYearPage) page).getFrequency();
          if (!TextUtils.isEmpty(frequency)) {
            footer.setHintShownString(getResources().getString(R.string.xlistview_footer_hint_nonedata) + "，" + frequency);
          }
          footer.setHintTextColor(getResources().getColor(R.color.new_oppo_color_c106));
          footer.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
        } else if (page instanceof RankInventoryPage) {
          // When more inventory is wanted, the footer becomes a link-styled entry; on Huawei ROMs
          // it also gets a link background and equal padding on all sides.
          if (needMoreInventory) {
            footer.setHintTextColor(getResources().getColor(R.color.rank_left_tab_choose));
            if (RomUtils.isHuawei()) {
              footer.setBackgroundResource(R.drawable.text_link_like_bg_selector);
              int paddingSize = getResources().getDimensionPixelOffset(R.dimen.link_bg_padding);
              footer.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            }
            footer.setHintShownString(Utility.getStringById(R.string.rank_inventory_need_more));
            footer.setClickable(true);
            footer.setClick(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Builds the request for the previous-period inventory page: the channel type
                // picks the period label (1 boy, 2 girl, 3 publisher), and any other value leaves
                // it empty.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_JUMP_PAGENAME", "rank_more_inventory");
                String period = "";
                if (BookStoreConfig.channelType == 1) {
                  period = Utility.getStringById(R.string.boy);
                } else if (BookStoreConfig.channelType == 2) {
                  period = Utility.getStringById(R.string.girl);
                } else if (BookStoreConfig.channelType == 3) {
                  period = Utility.getStringById(R.string.publisher);
                }
                bundle.putString("NEW_RANK_FLAG", enterBundle.getString("NEW_RANK_FLAG"));
                bundle.putString("LOCAL_STORE_IN_TITLE", Utility.formatStringById(R.string.previous_period_s_inventory, period));
                try {
                  // Opens the page with request code 10000; a routing failure is only logged.
                  ARouter.getInstance().build("/bookStore/twoLevel").with(bundle).withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(getActivity(), 10000);
                } catch (Exception e) {
                  Log.e("JumpActivityUtil.goPlayerActivity", e.getMessage());
                }

                // The report's page name depends on channel type and, for types 1 and 2, on
                // free-user status; any other type leaves it empty and skips the report.
                String pageName = "";
                if (BookStoreConfig.channelType == 1) {
                  if (FreeUserManager.getInstance().isFree()) {
                    pageName = "free_rank_boy";
                  } else {
                    pageName = "rank_boy";
                  }
                } else if (BookStoreConfig.channelType == 2) {
                  if (FreeUserManager.getInstance().isFree()) {
                    pageName = "free_rank_girl";
                  } else {
                    pageName = "rank_girl";
                  }
                } else if (BookStoreConfig.channelType == 3) {
                  pageName = "rank_publish";
                }
                if (!TextUtils.isEmpty(pageName)) {
                  new ClickEvent.ClickEventBuilder(pageName)
                      .setDataId(enterBundle.getString("NEW_RANK_ACTION_COLUMN_ID"))
                      .setEventId("J_112")
                      .setDataType("more")
                      .setEventTime(System.currentTimeMillis())
                      .build().report();
                }
              }
            });
          } else {
            // Inventory pages without the more-inventory flag get the plain no-data hint and an
            // empty click handler.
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
      // Only a RankYearPage can supply a new slogan, and an empty one keeps the current text.
      String newSlogon = null;
      if (page instanceof RankYearPage) {
        newSlogon = ((RankYearPage) page).getSlogon();
      }
      if (!TextUtils.isEmpty(newSlogon)) {
        slogonView.setText(newSlogon);
      }
    }
  }

  @Override
  protected void showEmptyView() {
    if (null != emptyView) {
      emptyView.setIconResource(R.drawable.ic_empty_no_file);
      emptyView.setContentTitle(Utility.getStringById(R.string.empty_page_title_content_title));
    }
  }

  /**
   * Besides the base restore, the saved "index" also moves the side bar selection.
   */
  @Override
  public void restoreScrollPosition(Bundle bundle) {
    super.restoreScrollPosition(bundle);
    int offset = bundle.getInt("index");
    sideBar.setSelection(offset);
  }

  /**
   * The counter is bumped and written to enterBundle before the base load, so the request carries
   * the next page number.
   */
  @Override
  public void loadNextPage() {
    pageIndex = pageIndex + 1;
    enterBundle.putInt("pageNo", pageIndex);
    super.loadNextPage();
  }

  /**
   * Returns to page 1 in enterBundle before the base reset; the sub-rank picker relies on this to
   * reload from the first page.
   */
  @Override
  public void resetPaging() {
    pageIndex = 1;
    enterBundle.putInt("pageNo", pageIndex);
    super.resetPaging();
  }

  @Override
  public int getLayoutId() { return R.layout.fragment_rankboard_detail_list_layout; }
}
