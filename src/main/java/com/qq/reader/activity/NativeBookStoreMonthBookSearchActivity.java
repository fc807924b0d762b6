/*
 * Sets up the monthly-book search screen on top of the shared base search activity, with its own
 * history key, tab source, action tag and tab-info asset. A reset clears loadedPageCount unless
 * RomUtils.isHuawei() is true, then shows hot words and history and raises the keyboard. Off those
 * devices, both an arriving result and an empty search show a no-result state. There, a button
 * routes through UrlRouter to resultPage's jumpUrl, with null sent as an empty string.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;

public class NativeBookStoreMonthBookSearchActivity extends NativeBookStoreBaseSearchActivity {

    @Override
    protected void showSearchView() {
        super.showSearchView();
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetSearchState() {
        super.resetSearchState();
        // Only when RomUtils.isHuawei() is false is loadedPageCount zeroed. Hot words are shown
        // before history, which is the reverse of the free screen.
        if(!RomUtils.isHuawei()){
            loadedPageCount = 0;
        }
        defaultPage.showHotWords();
        defaultPage.showHistory();
        Utility.InputMethodHelper.showSoftInput(searchBox, NativeBookStoreMonthBookSearchActivity.this);
    }

    @Override
    protected void restoreSearchState(Bundle savedInstanceState) {
        super.restoreSearchState(savedInstanceState);
    }

    @Override
    String getSearchSource() {
        return ServerUrls.SEARCH_SOURCE;
    }

    @Override
    String getSearchTabSource() {
        return ServerUrls.SEARCH_TAB_MONTH;
    }

    @Override
    void onSearchResult(SearchResultPage result) {
        // Where RomUtils.isHuawei() is true, nothing beyond the base handling happens. Otherwise
        // the result list is hidden, and a no-result panel with a 50 dp footer and a monthly-book
        // action button is shown instead.
        if(RomUtils.isHuawei()){
            return;
        }
        resultEmptyView.setVisibility(View.VISIBLE);
        footerView.reset();
        pageIndex = 1;
        // Requires resultPage to be a SearchResultPage; e.g. pageCount 2 shows "1 / 2".
        pageIndicator.setText("1 / " + ((SearchResultPage) resultPage).pageCount);
        noResultView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setTextColor(getResources().getColor(R.color.common_color_green_oppo));
        actionButton.setText(getResources().getString(R.string.search_none_month));
        footerView.setHeight(Utility.dip2px(50.0F));
        // The dropdown is dismissed only while it is showing and the activity is not finishing.
        if (searchBox.isPopupShowing()&&!isFinishing()) {
            searchBox.dismissDropDown();
        }

        actionButton.setOnClickListener(v -> openMonthBookLink(v));
    }

    private void openMonthBookLink(View v) {
        // A null jumpUrl becomes an empty string before routing. The empty view's more button
        // repeats this inline.
        String jumpUrl = ((SearchResultPage) resultPage).jumpUrl;
        if (jumpUrl == null) {
            jumpUrl = "";
        }

        UrlRouter.route(NativeBookStoreMonthBookSearchActivity.this, jumpUrl);
    }

    @Override
    void onSearchEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyType(1);
        // The title, action text and more-button link are set only off RomUtils.isHuawei()
        // devices. The hiding below runs in every case.
        if(!RomUtils.isHuawei()){
            emptyView.setTitleText(getResources().getString(R.string.search_none_normal));
            emptyView.setActionText(getResources().getString(R.string.search_none_month));

            moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String jumpUrl = ((SearchResultPage) resultPage).jumpUrl;
                    if (jumpUrl == null) {
                        jumpUrl = "";
                    }

                    UrlRouter.route(NativeBookStoreMonthBookSearchActivity.this, jumpUrl);
                }

            });
        }
        resultContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        if (searchBox.isPopupShowing()&&!isFinishing()) {
            searchBox.dismissDropDown();
        }
    }

    @Override
    String getHistoryKey() {
        // A history key of its own, while the hot-word key and URL are shared with the general and
        // free screens.
        return "monthbooksearchhistory";
    }

    @Override
    String getHotWordKey() {
        return "COMMON_SEARCH_HOT_WORD";
    }

    @Override
    String getHotWordUrl() {
        return "search/common_search_hot_word_json.json";
    }

    @Override
    public String getActionTag() {
        return "{\"actionTag\":\",-1,1,-1,-1,0\",\"actionId\":\"\"}";
    }

    @Override
    String getTabInfoPath() {
        return "search/month_search_tab_info.txt";
    }
}
