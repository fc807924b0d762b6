/*
 * Sets up the free-book search screen on top of the shared base search activity, with its own
 * history key, tab source and tab-info asset. A reset shows history and hot words and raises the
 * keyboard. It also clears loadedPageCount unless RomUtils.isHuawei() is true. Off those devices,
 * both an arriving result and an empty search end in a no-result state. There, a button routes
 * through UrlRouter to resultPage's jumpUrl.
 */
package com.qq.reader.activity;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;

public class NativeBookStoreFreeBookSearchActivity extends NativeBookStoreBaseSearchActivity {

    @Override
    protected void showSearchView() {
        super.showSearchView();
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetSearchState() {
        super.resetSearchState();
        // loadedPageCount is zeroed only when RomUtils.isHuawei() is false; otherwise the base
        // value stands.
        if(!RomUtils.isHuawei()){
            loadedPageCount = 0;
        }
        defaultPage.showHistory();
        defaultPage.showHotWords();
        Utility.InputMethodHelper.showSoftInput(searchBox, NativeBookStoreFreeBookSearchActivity.this);
    }

    @Override
    String getSearchSource() {
        return ServerUrls.SEARCH_SOURCE;
    }

    @Override
    String getSearchTabSource() {
        return ServerUrls.SEARCH_TAB_FREE;
    }

    @Override
    void onSearchResult(SearchResultPage result) {
        // Where RomUtils.isHuawei() is true, only the base handling applies. Otherwise a no-result
        // panel is built even though a result arrived: the list is hidden, the footer is reset to
        // 50 dp, and the action button offers the free-book link.
        if (RomUtils.isHuawei()) {
            return;
        }
        resultEmptyView.setVisibility(View.VISIBLE);
        footerView.reset();
        pageIndex = 1;
        // Assumes resultPage is a SearchResultPage; e.g. pageCount 4 shows "1 / 4".
        pageIndicator.setText("1 / " + ((SearchResultPage) resultPage).pageCount);
        noResultView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setTextColor(getResources().getColor(R.color.common_color_green_oppo));
        actionButton.setText(getResources().getString(R.string.search_none_free));
        footerView.setHeight(Utility.dip2px(50.0F));
        // The suggestion dropdown is closed only while it shows and the activity is not finishing.
        if (searchBox.isPopupShowing()&&!isFinishing()) {
            searchBox.dismissDropDown();
        }

        actionButton.setOnClickListener(v -> openFreeBookLink2(v));
    }

    private void openFreeBookLink2(View v) {
        // A null jumpUrl is routed as an empty string. openFreeBookLink does the same for the
        // empty view's more button.
        String jumpUrl = ((SearchResultPage) resultPage).jumpUrl;
        if (jumpUrl == null) {
            jumpUrl = "";
        }

        UrlRouter.route(NativeBookStoreFreeBookSearchActivity.this, jumpUrl);
    }

    @Override
    void onSearchEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyType(1);
        // The custom texts and the more-button link are set only when RomUtils.isHuawei() is
        // false. The views below are hidden in both cases.
        if(!RomUtils.isHuawei()){
            emptyView.setTitleText(getResources().getString(R.string.search_none_normal));
            emptyView.setActionText(getResources().getString(R.string.search_none_free));

            moreButton.setOnClickListener(view -> openFreeBookLink(view));
        }
        resultContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        if (searchBox.isPopupShowing()&&!isFinishing()) {
            searchBox.dismissDropDown();
        }
    }

    private void openFreeBookLink(View v) {
        String jumpUrl = ((SearchResultPage) resultPage).jumpUrl;
        if (jumpUrl == null) {
            jumpUrl = "";
        }

        UrlRouter.route(NativeBookStoreFreeBookSearchActivity.this, jumpUrl);
    }

    @Override
    String getHistoryKey() {
        // Separate history key, while the hot-word key and URL are shared with the general and
        // month screens.
        return "freebooksearchhistory";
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
        return "{\"actionTag\":\",-1,0,-1,-1,0\",\"actionId\":\"\"}";
    }

    @Override
    String getTabInfoPath() {
        return "search/free_search_tab_info.txt";
    }
}
