/*
 * Sends exposure and click statistics for book-store list items. reportVisibleRange turns the
 * RecyclerView's visible adapter positions into data indices and hands them to the data provider.
 * Every other method builds a ShownEvent or ClickEvent from a BaseDataItem and reports it, with
 * the overloads funnelling into four core builders: two for shown events and two for click events.
 * The core builders return early on a null item or null data, set only fields holding a real
 * value, and catch exceptions from building and reporting.
 */
package com.qq.reader.audiobook.home.util;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.audiobook.base.mvp.adapter.AudioBookStoreAdapter;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.bean.DataItemBookBean;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;

import java.net.URLEncoder;
import java.util.HashMap;

public class StatReporter {
    public static void reportVisibleRange(RecyclerView recyclerView, BaseDataProvider dataProvider,
                                          boolean isFirstTime, boolean isFromUser) {
        if (recyclerView == null || dataProvider == null) {
            return;
        }
        // The adapter is cast to AudioBookStoreAdapter, and the layout manager below is cast to
        // LinearLayoutManager.
        AudioBookStoreAdapter adapter = recyclerView.getAdapter() != null
                ? (AudioBookStoreAdapter) recyclerView.getAdapter()
                : null;
        if (adapter == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The header count is subtracted to turn adapter positions into indices of
        // adapter.getData(). For example, with 1 header and visible adapter positions 3 to 7, the
        // provider gets 2 to 6; a visible header gives a negative index.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() - adapter.getHeaderLayoutCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition() - adapter.getHeaderLayoutCount();
        // The isFirstTime and isFromUser flags pass through unchanged.
        dataProvider.dispatchScroll(adapter.getData(), firstVisibleItem, lastVisibleItem, isFirstTime, isFromUser);
    }

    /**
     * Builds a shown event for a book item, using the page name both as the builder argument and
     * as the column id.
     */
    public static void reportBookEvent(final String pEvent,
                                        final BaseDataItem<DataItemBookBean> pItem, final String pPageKey,
                                        final String pModuleKey, final int pPos) {
        if (pItem == null) {
            return;
        }
        DataItemBookBean bookBean = pItem.getData();
        if (bookBean == null) {
            return;
        }
        try {
            ShownEvent.ShownEventBuilder builder = new ShownEvent.ShownEventBuilder(pItem.getPageName());
            builder.setColumnId(pItem.getPageName());
            // An item id of -1 means none is set; an id of 12 becomes card id "12".
            if (pItem.getItemId() != -1) {
                builder.setCardId(String.valueOf(pItem.getItemId()));
            }
            // Empty or null keys and events are left off the event rather than sent as empty
            // values.
            if (!TextUtils.isEmpty(pPageKey)) {
                builder.setDataType(pPageKey);
            }
            if (!TextUtils.isEmpty(pModuleKey)) {
                builder.setDataId(pModuleKey);
            }
            if (pPos != -1) {
                builder.setPosition(pPos);
            }
            if (!TextUtils.isEmpty(pEvent)) {
                builder.setEventId(pEvent);
            }
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like reportBookEvent but for a general item, and it also adds the origin as module
     * name, the extras map, and extStr unencoded.
     */
    public static void reportItemEventWithExtras(final String pEvent,
                                              final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                              final String pModuleKey, final int pPos, HashMap<String, String> extras, final String extStr) {
        if (pItem == null) {
            return;
        }
        DataItemBean bookBean = pItem.getData();
        if (bookBean == null) {
            return;
        }
        try {
            ShownEvent.ShownEventBuilder builder = new ShownEvent.ShownEventBuilder(pItem.getPageName());
            builder.setColumnId(pItem.getPageName());
            // An origin of 0 counts as unset; an origin of 5 becomes module name "5".
            if (bookBean.getOrigin() != 0) {
                builder.setModuleName(String.valueOf(bookBean.getOrigin()));
            }
            if (pItem.getItemId() != -1) {
                builder.setCardId(String.valueOf(pItem.getItemId()));
            }
            if (!TextUtils.isEmpty(pPageKey)) {
                builder.setDataType(pPageKey);
            }
            if (!TextUtils.isEmpty(pModuleKey)) {
                builder.setDataId(pModuleKey);
            }
            if (pPos != -1) {
                builder.setPosition(pPos);
            }
            if (extras != null) {
                builder.setExtraInfo(extras);
            }
            if (!TextUtils.isEmpty(extStr)) {
                builder.setExtInfo(extStr);
            }
            if (!TextUtils.isEmpty(pEvent)) {
                builder.setEventId(pEvent);
            }
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No ext string is sent here, so only the map reaches the event.
     */
    public static void reportItemWithMap(String pEvent, BaseDataItem<DataItemBean> pItem, String pPageKey, String pModuleKey, int pPos, HashMap<String, String> pExtra)
    {
        reportItemEventWithExtras(pEvent, pItem, pPageKey, pModuleKey, pPos, pExtra, null);
    }

    /**
     * A non-empty string is wrapped as a map under key "ext1", so "abc" gives {ext1=abc}; an empty
     * or null string gives no extra info at all.
     */
    public static void reportItemWithExt(String pEvent, BaseDataItem<DataItemBean> pItem, String pPageKey, String pModuleKey, int pPos, String pExtraStr)
    {
        HashMap<String, String> extras = null;
        if(!TextUtils.isEmpty(pExtraStr))
        {
            extras = new HashMap<>();
            extras.put("ext1", pExtraStr);
        }

        reportItemWithMap(pEvent, pItem, pPageKey, pModuleKey, pPos, extras);
    }

    public static void reportItemEvent(final String pEvent,
                                              final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                              final String pModuleKey, final int pPos) {
        // The empty string means this path never attaches extras.
        reportItemWithExt(pEvent, pItem, pPageKey, pModuleKey, pPos, "");
    }

    public static void reportItemEvent(final String pEvent,
                                               final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                               final String pModuleKey) {
        // A position of -1 leaves the position field unset.
        reportItemEvent(pEvent, pItem, pPageKey, pModuleKey, -1);
    }

    public static void reportItemEvent(final String pEvent,
                                             final BaseDataItem<DataItemBean> pItem) {
        // The null page and module keys are both skipped by the builder checks.
        reportItemEvent(pEvent, pItem, null, null);
    }

    /**
     * pageName goes in as the event id and "more" as the page key (data type). The call is made
     * only when the item has a non-empty title, and it ends in a shown event.
     */
    public static void reportMoreClick(final String pageName, final BaseDataItem<DataItemBean> pItem) {
        if (pItem == null) {
            return;
        }
        DataItemBean book = pItem.getData();
        if (book == null) {
            return;
        }
        if (!TextUtils.isEmpty(book.getTitle()))
            reportItemEvent(pageName, pItem, "more", null);
    }

    /**
     * Takes the same arguments and checks as reportMoreClick but goes through the click chain, so
     * it sends a ClickEvent.
     */
    public static void reportMoreEvent(final String pageName, final BaseDataItem<DataItemBean> pItem) {
        if (pItem == null) {
            return;
        }
        DataItemBean book = pItem.getData();
        if (book == null) {
            return;
        }
        if (!TextUtils.isEmpty(book.getTitle()))
            reportBookClickDefault(pageName, pItem, "more", null);
    }

    /**
     * This is the click counterpart of reportBookEvent, with the same field rules.
     */
    public static void reportBookClickEvent(final String pEvent,
                                        final BaseDataItem<DataItemBookBean> pItem, final String pPageKey,
                                        final String pModuleKey, final int pPos) {
        if (pItem == null) {
            return;
        }
        DataItemBookBean bookBean = pItem.getData();
        if (bookBean == null) {
            return;
        }
        try {
            ClickEvent.ClickEventBuilder builder = new ClickEvent.ClickEventBuilder(pItem.getPageName());
            builder.setColumnId(pItem.getPageName());
            if (pItem.getItemId() != -1) {
                builder.setCardId(String.valueOf(pItem.getItemId()));
            }
            if (!TextUtils.isEmpty(pPageKey)) {
                builder.setDataType(pPageKey);
            }
            if (!TextUtils.isEmpty(pModuleKey)) {
                builder.setDataId(String.valueOf(pModuleKey));
            }
            if (pPos != -1) {
                builder.setPosition(pPos);
            }

            if (!TextUtils.isEmpty(pEvent)) {
                builder.setEventId(pEvent);
            }
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the click counterpart of reportItemEventWithExtras, with one difference: extStr is
     * encoded with the one-argument URLEncoder.encode, which uses the platform default charset and
     * turns "a b" into "a+b".
     */
    public static void reportBookClickWithExtras(final String pEvent,
                                              final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                              final String pModuleKey, final int pPos, HashMap<String, String> extras, final String extStr) {
        if (pItem == null) {
            return;
        }
        DataItemBean bookBean = pItem.getData();
        if (bookBean == null) {
            return;
        }
        try {
            ClickEvent.ClickEventBuilder builder = new ClickEvent.ClickEventBuilder(pItem.getPageName());
            if (bookBean.getOrigin() != 0)
                builder.setModuleName(String.valueOf(bookBean.getOrigin()));
            builder.setColumnId(pItem.getPageName());
            if (pItem.getItemId() != -1) {
                builder.setCardId(String.valueOf(pItem.getItemId()));
            }
            if (!TextUtils.isEmpty(pPageKey)) {
                builder.setDataType(pPageKey);
            }
            if (!TextUtils.isEmpty(pModuleKey)) {
                builder.setDataId(pModuleKey);
            }
            if (pPos != -1) {
                builder.setPosition(pPos);
            }

            if (extras != null) {
                builder.setExtraInfo(extras);
            }

            if (!TextUtils.isEmpty(extStr)) {
                builder.setExtInfo(URLEncoder.encode(extStr));
            }
            if (!TextUtils.isEmpty(pEvent)) {
                builder.setEventId(pEvent);
            }
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string is wrapped under "ext1" as in reportItemWithExt, and the null extStr means no
     * encoded ext info is added.
     */
    public static void reportBookClickWithExt(final String pEvent,
                                           final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                           final String pModuleKey, final int pPos, String pExtraStr)
    {
        HashMap<String, String> extras = null;
        if(!TextUtils.isEmpty(pExtraStr))
        {
            extras = new HashMap<>();
            extras.put("ext1", pExtraStr);
        }
        reportBookClickWithExtras(pEvent, pItem, pPageKey, pModuleKey, pPos, extras, null);
    }

    public static void reportBookClick(final String pEvent,
                                           final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                           final String pModuleKey, final int pPos) {
        // The empty string means no extras are attached.
        reportBookClickWithExt(pEvent, pItem, pPageKey, pModuleKey, pPos, "");
    }

    public static void reportBookClickDefault(final String pEvent,
                                          final BaseDataItem<DataItemBean> pItem, final String pPageKey,
                                          final String pModuleKey) {
        // A position of -1 leaves the position field unset.
        reportBookClick(pEvent, pItem, pPageKey, pModuleKey, -1);
    }
}
