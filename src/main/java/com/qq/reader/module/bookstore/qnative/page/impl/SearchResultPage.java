package com.qq.reader.module.bookstore.qnative.page.impl;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4Book;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.search.SearchTabInfo;
import com.qq.reader.module.bookstore.search.card.SearchBookCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of search results: the books that match the keyword ("searchkey") in a list card, and what
 * the search says beside them: how many pages there are, whether the match was exact, the words it
 * recommends when nothing matched, the tabs to filter by and a page to jump to.
 */
public class SearchResultPage extends NativeServerPage {
    /** The pages of results, and where the next one starts. */
    public int pageCount;
    public int nextStart;
    /** 1 when a book matched the keyword exactly. */
    public int exact;
    /**
     * Words the search recommends (recommendState 1: none but a request for the book, 2: the words),
     * each a JSON object of the answer ({"keyword", "type"}); bottomType 0: the bar under the results
     * shows them.
     */
    public int recommendState;
    public ArrayList<String> recommendWords = new ArrayList<>();
    public int bottomType;
    /** 0: the results answer the keyword (their filter tabs show); else the screen offers to request the book. */
    public int status;
    /** Where to go when nothing matched, and where a keyword leads straight to. */
    public String noResultQurl = "";
    public String jumpUrl = "";
    /** The filter tabs of the results: their heading, the names of the bar's tabs and their options. */
    public String tabTitle = "";
    public List<String> tabList = new ArrayList<>();
    public SearchTabInfo tabInfo;

    public SearchResultPage(Bundle bundle) {
        super(bundle);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        String base = bundle.getString("search_result_url");
        if (TextUtils.isEmpty(base)) {
            base = ServerUrls.BOOK_SEARCH_URL;
        }
        StringBuilder sb = new StringBuilder(base);
        if (sb.indexOf("?") < 0) {
            sb.append('?');
        } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
        // searchkey travels encoded already
        sb.append("key=").append(bundle.getString("searchkey", ""));
        sb.append("&pageNo=").append(pageNo(bundle));
        String type = bundle.getString("search_type");
        if (!TextUtils.isEmpty(type)) {
            sb.append("&searchType=").append(Uri.encode(type));
        }
        String params = bundle.getString("searchParams");
        if (!TextUtils.isEmpty(params)) {
            sb.append("&params=").append(Uri.encode(params));
        }
        int nextStartParam = bundle.getInt("nextstart", 0);
        if (nextStartParam > 0) {
            sb.append("&start=").append(nextStartParam);
        }
        return sb.toString();
    }

    @Override
    public void fillCards(JSONObject json) {
        pageCount = json.optInt("pageCount");
        nextStart = json.optInt("nextStart");
        exact = json.optInt("exact");
        JSONObject recommend = json.optJSONObject("recommend");
        if (recommend != null) {
            recommendState = recommend.optInt("state");
            recommendWords.clear();
            JSONArray words = recommend.optJSONArray("words");
            for (int i = 0; words != null && i < words.length(); i++) {
                recommendWords.add(String.valueOf(words.opt(i)));
            }
        }
        bottomType = json.optInt("bottomType");
        status = json.optInt("status");
        noResultQurl = json.optString("noResultQurl");
        jumpUrl = json.optString("jumpUrl");
        tabTitle = json.optString("tabTitle");
        JSONObject tabs0 = json.optJSONObject("tabInfo");
        tabInfo = tabs0 == null ? null : SearchTabInfo.parse(tabs0);
        pageStamp = getPageIndex() + 1 < pageCount ? getPageIndex() + 2 : 0;
        tabList.clear();
        JSONArray tabs = json.optJSONArray("tabList");
        if (tabs != null) {
            for (int i = 0; i < tabs.length(); i++) {
                tabList.add(tabs.optString(i));
            }
        }
        // the books also as rows of their own, for the search screens that show the results as
        // cards (SearchResultFragment); a list host shows the list card. No books: no card
        JSONArray books = json.optJSONArray("bookList");
        if (books != null && books.length() > 0) {
            super.fillCards(json);
        }
        for (int i = 0; books != null && i < books.length(); i++) {
            SearchBookCard card = new SearchBookCard("searchBook_" + getPageIndex() + "_" + i, getPageIndex());
            card.setEventListener(getEventListener());
            if (books.optJSONObject(i) != null && card.fillData(books.optJSONObject(i))) {
                cards.add(card);
            }
        }
    }

    /** The page a screen shows takes over what the loaded page's answer says beside its books. */
    @Override
    public void onPageLoaded(NativePage2 page) {
        if (page instanceof SearchResultPage) {
            SearchResultPage loaded = (SearchResultPage) page;
            pageCount = loaded.pageCount;
            nextStart = loaded.nextStart;
            exact = loaded.exact;
            recommendState = loaded.recommendState;
            recommendWords = new ArrayList<>(loaded.recommendWords);
            bottomType = loaded.bottomType;
            status = loaded.status;
            noResultQurl = loaded.noResultQurl;
            jumpUrl = loaded.jumpUrl;
            tabTitle = loaded.tabTitle;
            tabList = new ArrayList<>(loaded.tabList);
            tabInfo = loaded.tabInfo;
        }
    }

    /** The books found, one list card over "bookList". */
    @Override
    public ListCardCommon createCard() {
        return new ListCard4Book("bookList");
    }

    /** The number of the page of results the bundle asks for (a next page: KEY_PAGEINDEX). */
    private static long pageNo(Bundle bundle) {
        return bundle.getLong("KEY_PAGEINDEX", bundle.getInt("searchpageNO", 1));
    }

    /** The index of this page of results (0: the first). */
    @Override
    public int getPageIndex() {
        return (int) Math.max(0, pageNo(pageArguments) - 1);
    }

    @Override
    public boolean isPageable() {
        return true;
    }

    @Override
    public boolean hasMore() {
        return getPageIndex() + 1 < pageCount;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
