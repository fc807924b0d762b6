package com.qq.reader.module.bookstore.qnative.page;

import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.tencent.mars.xlog.Log;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A native page: its parameters (pageArguments: KEY_JUMP_PAGENAME, KEY_ACTIONID, ...), the server
 * JSON it is built from and the cards built from that JSON. A data task (createDataTask, run by
 * PageDataLoader) loads the JSON into a new page of the same kind, which the screen then copies
 * into the page it shows (copyFrom).
 */
public abstract class NativePage2 {
    private static final String TAG = "NativePage2";

    /** Load from the cache when it holds the page, else from the server. */
    public static final int LOAD_MODE_NORMAL = 1000;
    /** Load from the server (pull to refresh, retry). */
    public static final int LOAD_MODE_REFRESH = 1001;
    /** Keep the data the page holds; load only when it has none. */
    public static final int LOAD_MODE_KEEP = 1002;

    /** The page's parameters. */
    protected Bundle pageArguments = new Bundle();
    /** The statistics parameters of the link the page was opened from. */
    protected String statParams = "";
    protected List<BaseCard> cards = new ArrayList<>();
    protected HashMap<String, BaseCard> cardMap = new HashMap<>();
    /** The server JSON the page was built from, as text and parsed. */
    protected String jsonData;
    protected JSONObject jsonObject;
    protected String pageKey;
    /** The server's mark of the next page of a paged list (0: the first). */
    protected long pageStamp;
    /** Whether the page is on screen. */
    public boolean visibleState;

    private int loadMode = LOAD_MODE_NORMAL;
    private long expireTime;
    private PageDataListener eventListener;
    private MonitorEvent.StatPageInfo statPageInfo;
    private BaseNativeDataTask currentTask;

    public NativePage2() {
    }

    public NativePage2(Bundle bundle) {
        if (bundle != null) {
            pageArguments = bundle;
        }
    }

    // ---------------------------------------------------------------- parameters

    public Bundle getArguments() {
        return pageArguments;
    }

    /** The name of the page (KEY_JUMP_PAGENAME), which its statistics carry. */
    public String getPageName() {
        return pageArguments == null ? "" : pageArguments.getString("KEY_JUMP_PAGENAME", "");
    }

    public MonitorEvent.StatPageInfo getStatPageInfo() {
        return statPageInfo;
    }

    public void setStatPageInfo(MonitorEvent.StatPageInfo info) {
        statPageInfo = info;
    }

    public PageDataListener getEventListener() {
        return eventListener;
    }

    public void setPageDataListener(PageDataListener listener) {
        eventListener = listener;
        for (BaseCard card : cards) {
            card.setEventListener(listener);
        }
    }

    /** The screen the page is shown on (its listener). */
    public PageDataListener getHostHolder() {
        return eventListener;
    }

    // ---------------------------------------------------------------- cards

    public List<BaseCard> getCardList() {
        return cards;
    }

    public void setCardList(List<BaseCard> list) {
        cards = list == null ? new ArrayList<BaseCard>() : list;
        cardMap.clear();
        for (BaseCard card : cards) {
            cardMap.put(card.getCardId(), card);
        }
    }

    /**
     * The cards the page has before any data (fills outList), and their names; a page whose cards
     * all come from the server's JSON has none.
     */
    public String[] getCardNames(List<BaseCard> outList) {
        return new String[0];
    }

    /** Makes the cards that the page names (getCardNames), keyed by those names. */
    protected void initCards() {
        List<BaseCard> made = new ArrayList<>();
        String[] names = getCardNames(made);
        for (int i = 0; i < made.size(); i++) {
            BaseCard card = made.get(i);
            card.setEventListener(eventListener);
            cards.add(card);
            cardMap.put(names != null && i < names.length ? names[i] : card.getCardId(), card);
        }
    }

    /** Readies the cards for the screen: each hands its commands to the page's listener. */
    public void prepareCards() {
        for (BaseCard card : cards) {
            card.setEventListener(eventListener);
        }
    }

    /** Draws the cards again with the data they hold (after the reader changed something). */
    public void refreshCards() {
        for (BaseCard card : cards) {
            card.refresh();
        }
    }

    // ---------------------------------------------------------------- loading

    public void setLoadMode(int mode) {
        loadMode = mode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    /** A page in LOAD_MODE_KEEP loads only when it holds no data yet. */
    public boolean shouldLoad() {
        return cards.isEmpty() || isExpired();
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long time) {
        expireTime = time;
    }

    public boolean isExpired() {
        return expireTime <= System.currentTimeMillis();
    }

    /** Whether the page's JSON may be kept on disk and shown before the server answers. */
    public boolean isCacheable() {
        return false;
    }

    /** The key of the page's data in the cache. */
    public String getPageKey() {
        return pageKey != null ? pageKey : getClass().getName() + "_" + hashKey();
    }

    /** What tells this page's data apart from that of another page of the same kind: its parameters. */
    public int hashKey() {
        StringBuilder sb = new StringBuilder();
        if (pageArguments != null) {
            for (String key : new java.util.TreeSet<>(pageArguments.keySet())) {
                sb.append(key).append('=').append(pageArguments.get(key)).append('&');
            }
        }
        return getTypeHash() * 31 + sb.toString().hashCode();
    }

    public int getTypeHash() {
        return getClass().getName().hashCode();
    }

    /** The address of the page's data. */
    public abstract String getRequestUrl();

    /** The request body (POST), or null for a GET. */
    public String buildRequestBody() {
        return null;
    }

    public String getRequestMethod() {
        return buildRequestBody() == null ? "GET" : "POST";
    }

    public String getContentType() {
        return null;
    }

    public abstract BaseNativeDataTask createDataTask();

    /** Makes the data task of a load and keeps it as the page's current one. */
    public TaskBuilder getTaskBuilder() {
        return new TaskBuilder() {
            @Override
            public BaseNativeDataTask buildTask() {
                currentTask = createDataTask();
                return currentTask;
            }
        };
    }

    public BaseNativeDataTask getCurrentTask() {
        return currentTask;
    }

    /** Builds the page from the server's JSON. */
    public abstract void parseJson(JSONObject json);

    /** The server's JSON as it is kept in the cache. */
    public void serialize(OutputStream os) {
    }

    public void onPageId(String pageId) {
    }

    /**
     * Keeps the page's JSON (jsonObject, as the page changed it) in the cache as the page's data,
     * for a cacheable page.
     */
    public void saveData() {
        if (jsonObject == null || !isCacheable()) {
            return;
        }
        byte[] bytes = jsonObject.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        PageDataLoader.getInstance().saveToCache(getPageKey(), new java.io.ByteArrayInputStream(bytes), null);
    }

    /** A new page of this kind with the same parameters, for a load to fill. */
    public NativePage2 createLoadPage() {
        NativePage2 page = null;
        try {
            for (Constructor<?> c : getClass().getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                c.setAccessible(true);
                if (types.length == 1 && types[0] == Bundle.class) {
                    page = (NativePage2) c.newInstance(pageArguments);
                } else if (types.length == 2 && types[0] == Bundle.class && types[1] == String.class) {
                    page = (NativePage2) c.newInstance(pageArguments, statParams);
                } else if (types.length == 0) {
                    page = (NativePage2) c.newInstance();
                }
                if (page != null) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        if (page == null) {
            return null;
        }
        page.pageArguments = pageArguments;
        page.statParams = statParams;
        page.loadMode = loadMode;
        page.statPageInfo = statPageInfo;
        page.setPageDataListener(eventListener);
        page.bindContext(this);
        return page;
    }

    /** A page made for a load learns of the page it loads for. */
    public void bindContext(NativePage2 prePage) {
    }

    /** Takes over the data of a loaded page. */
    public void copyFrom(NativePage2 page) {
        if (page == null || page == this) {
            return;
        }
        jsonData = page.jsonData;
        jsonObject = page.jsonObject;
        pageStamp = page.pageStamp;
        expireTime = page.expireTime;
        if (page.statPageInfo != null) {
            statPageInfo = page.statPageInfo;
        }
        cards = new ArrayList<>(page.cards);
        cardMap = new HashMap<>(page.cardMap);
        for (BaseCard card : cards) {
            card.setEventListener(eventListener);
        }
        onPageLoaded(page);
    }

    /** Called when the page took over a loaded page's data. */
    public void onPageLoaded(NativePage2 page) {
    }

    // ---------------------------------------------------------------- paging

    /** The server's mark of the next page (0: none). */
    public long getPageStamp() {
        return pageStamp;
    }

    /** The index of a paged list's page (0: the first). */
    public int getPageIndex() {
        return pageArguments == null ? 0 : pageArguments.getInt("KEY_PAGEINDEX", 0);
    }

    public boolean hasMore() {
        return false;
    }

    public boolean isLastPage() {
        return !hasMore();
    }

    /** Adds the cards of the next page of a paged list. */
    public boolean addMore(NativePage2 next) {
        if (next == null || next == this) {
            return false;
        }
        jsonData = next.jsonData;
        jsonObject = next.jsonObject;
        pageStamp = next.pageStamp;
        for (BaseCard card : next.cards) {
            card.setEventListener(eventListener);
            cards.add(card);
            cardMap.put(card.getCardId(), card);
        }
        return !next.cards.isEmpty();
    }

    // ---------------------------------------------------------------- screen

    public void setDisplayStatus(boolean shown) {
        visibleState = shown;
        for (BaseCard card : cards) {
            card.setPageSelect(shown);
        }
    }

    public void onVisibilityChanged(boolean visible) {
        setDisplayStatus(visible);
    }

    public void onVisibilityChanged(boolean visible, boolean rotation) {
        visibleState = visible;
        for (BaseCard card : cards) {
            card.setPageSelect(visible, rotation);
        }
    }

    /** A result of a screen the page opened; true when the page handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, WeakHandler handler) {
        return false;
    }

    /** Makes the data task of a load. */
    public interface TaskBuilder {
        BaseNativeDataTask buildTask();
    }
}
