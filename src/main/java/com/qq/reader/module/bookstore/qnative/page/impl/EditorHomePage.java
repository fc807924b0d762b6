/*
 * Loads one editor's recommendation page from the server and turns its JSON into cards. The
 * constructor reads the editor id and page index from the arguments, and buildUrl reads the same
 * id to form the request. fillCards stores the page stamp and adds an editor info card only on the
 * first page. It then adds one book card per row of the list, marking the first and last rows as
 * top and bottom. hasMore always returns false, so one response fills the whole page.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.monitor.v1.event.ExposureEventBuilder;
import com.qq.reader.common.utils.ServerUrl;
import com.qq.reader.module.bookstore.qnative.card.impl.VirtualRecommendCard;
import com.qq.reader.module.bookstore.qnative.card.impl.VirtualRecommendEditorInfoCard;
import com.qq.reader.module.bookstore.qnative.card.impl.VirtualRecommendFourBookCard;
import com.qq.reader.module.bookstore.qnative.card.impl.VirtualRecommendOneBookCard;
import com.qq.reader.module.bookstore.qnative.fragment.NativeEditorHomeFragment;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作者编辑推荐主页
 */
public class EditorHomePage extends NativeServerPage {
    private com.qq.reader.common.monitor.v1.StatPageInfo pageInfo;
    private boolean editorCardFilled = false;
    boolean isFirstPage = false;

    public EditorHomePage(Bundle arguments) {
        super(arguments);
        // The same key is read in buildUrl, so the stat page id and the requested editor id match;
        // both default to 0.
        final long editorId = arguments.getLong("", 0L);
        pageInfo = new com.qq.reader.common.monitor.v1.StatPageInfo("editorhome", String.valueOf(editorId));
        long mPagestamp = arguments.getLong("KEY_PAGEINDEX", 1L);
        // Only page index 1 counts as the first page, and 1 is also the default when the key is
        // missing; this gates the editor card.
        isFirstPage = (mPagestamp == 1L);
        Log.d("devEditor", "mPagestamp = " + mPagestamp + " isFirstPage " + isFirstPage);
    }

    @Override
    public String buildUrl(Bundle bundle) {
        final UrlBuilder builder = new UrlBuilder(bundle);
        final long editorId = bundle.getLong("", 0L);
        return builder.buildUrlWithHost(ServerUrl.BASE_URL, "common/oneeditorrec?id=" + editorId);
    }

    private void addEditorCard(JSONObject rootJson) {
        // Once a fill succeeds, later calls add nothing. A failed fill still adds its card but
        // leaves the flag false, so a later call can add another.
        if (editorCardFilled) {
            return;
        }
        try {
            // getJSONObject throws when "editor" is missing, and the catch below swallows it, so
            // no editor card is added.
            JSONObject mEditorJson = rootJson.getJSONObject("editor");
            if (mEditorJson != null) {
                VirtualRecommendEditorInfoCard card = new VirtualRecommendEditorInfoCard(this, 1);
                boolean isFillSuc = card.fillData(mEditorJson);
                cards.add(card);
                editorCardFilled = isFillSuc;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillCards(JSONObject rootJson) {
        Log.d("devEditor", "fillData ");
        super.fillData(rootJson);
        if (rootJson == null) {
            return;
        }
        // optInt yields 0 when pagestamp is absent.
        pageStamp = rootJson.optInt("pagestamp");
        Log.d("devEditor", "isFirstPage " + isFirstPage);
        if (isFirstPage) {
            addEditorCard(rootJson);
        }
        try {
            JSONArray listArr = rootJson.optJSONArray("list");
            // A missing "list" makes listArr null, so length() throws into the catch, and no row
            // cards or exposure report follow.
            for (int i = 0; i < listArr.length(); i++) {
                JSONObject rowObj = listArr.optJSONObject(i);
                // A missing row or bookList ends the loop instead of skipping it, so every later
                // row is dropped.
                if (rowObj == null) {
                    break;
                }
                final JSONArray bookListArr = rowObj.optJSONArray("bookList");
                if (bookListArr == null) {
                    break;
                }
                final int bookRowLen = bookListArr.length();
                VirtualRecommendCard mCard = null;
                // One book gives a single-book card and two or more a multi-book card, while an
                // empty bookList gives none. For example, rows with lengths 1, 0, 3 produce two
                // cards.
                if (bookRowLen == 1) {
                    mCard = new VirtualRecommendOneBookCard(this, bookRowLen, 1);
                } else if (bookRowLen >= 2) {
                    mCard = new VirtualRecommendFourBookCard(this, bookRowLen, 1);
                }
                if (mCard != null) {
                    mCard.fillData(rowObj);
                    mCard.setEventListener(getEventListener());
                    mCard.setPageInfo(pageInfo);
                    // The flags follow list positions, so if the first or last row yields no card,
                    // no card gets that flag.
                    if (i == 0) {
                        mCard.setTopItem(true);
                    }
                    if (i == listArr.length() - 1) {
                        mCard.setBottomItem(true);
                    }
                    cards.add(mCard);
                }
            }
            // Runs once per fill, and only when the loop finishes without an exception.
            reportExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportExposure() {
        new ExposureEventBuilder("").build().report();
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public Class getFragmentClass() {
        return NativeEditorHomeFragment.class;
    }
}
