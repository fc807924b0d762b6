/*
 * Loads discovery feed pages for one registered listener, first from the local feed database and
 * then from the network. loadData picks the path. The first call reads the first stored page
 * through loadFromDb, which sets the cache flag and then calls loadData again. From then on, index
 * 0 keeps paging the database and any other index sends a DiscoveryDataTask request, whose
 * response parseResponse turns into new items and saves. The static maxFeedIndex and
 * smallestFeedIndex counters are shared by both paths. The last pull time and the banner JSON
 * carry state between loads in a private SharedPreferences file.
 */
package com.qq.reader.module.discovery.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.discovery.data.DiscoveryListSection;
import com.qq.reader.module.discovery.data.DiscoverySectionItem;
import com.qq.reader.module.discovery.db.DiscoveryDbManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryDataLoader {

    /**
     * Receives each loaded section; onLoadFailed gets the connection or JSON error, or an
     * Exception whose message is the response code or -1.
     */
    public interface DataLoadListener {

        void onDataLoaded(DiscoveryListSection sectionData);

        void onLoadFailed(Throwable throwable);
    }

    /**
     * Only one listener is held; setListener replaces it, and every delivery is skipped while it
     * is null.
     */
    private DataLoadListener listener;

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Double-checked locking: volatile lets the unlocked first check see a fully built instance,
     * and the second check under the class lock stops two threads from each creating one.
     */
    private static volatile DiscoveryDataLoader sInstance;

    private DiscoveryDataLoader() {
    }

    public static DiscoveryDataLoader getInstance() {
        if (sInstance == null) {
            synchronized (DiscoveryDataLoader.class) {
                if (sInstance == null) {
                    sInstance = new DiscoveryDataLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * False until the first database read has run; loadFromDb sets it and resetDbCacheLoad clears
     * it, so the next loadData starts again from the first stored page.
     */
    private boolean isDbCacheLoad = false;
    /**
     * Recomputed on every loadData: true when no pull time is stored or the stored one is not from
     * today, and then sent as firstenter=1.
     */
    boolean isDailyFirst = true;
    /**
     * Rows asked from the database per page; a shorter result marks the section invisible.
     */
    private int pageSize = 8;
    /**
     * Static, so shared across loads: one more than the largest feed id seen, and the next id
     * parseResponse hands out.
     */
    private static long maxFeedIndex = 0;
    /**
     * Static lowest feed id seen so far, passed to queryFeeds as its paging position.
     */
    private static long smallestFeedIndex = 0;

    public void resetDbCacheLoad() {
        isDbCacheLoad = false;
    }

    public void loadData(int index, boolean onlyNetLoad) {
        Log.d("DiscoveryDataLoader", "loadData " + index + " isDBCacheLoad " + isDbCacheLoad);
        // getLongPref returns 0 for a missing key, so 0 means no pull was ever stored.
        if (getLastPullVoteTime() > 0) {
            // 上次拉取时间不在今天，则视为当天首次
            isDailyFirst = !DateTimeUtils.isSameDay(new Date(), new Date(getLastPullVoteTime()));
        } else {
            isDailyFirst = true;
        }
        Log.d("DiscoveryDataLoader", "loadData isDailyFirst " + isDailyFirst);
        // A single outside call can do two steps, because loadFromDb re-enters loadData once the
        // flag is set. Example: loadData(0) reads the first page with isFirst true, then the
        // re-entry reads another database page with isFirst false. loadData(3) reads the first
        // page, then the re-entry goes to the network.
        if (!isDbCacheLoad) {
            loadFromDb(!isDbCacheLoad, index, onlyNetLoad);
        } else {
            if (index == 0) {
                loadFromDb(false, index, onlyNetLoad);
            } else {
                DiscoveryDataTask task = new DiscoveryDataTask(isDailyFirst,
                        getLastPullVoteTime(), getEditInterestLastTime());
                task.registerNetTaskListener(new ReaderProtocolTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                        Log.d("DiscoveryDataLoader", "onConnectionRecieveData");
                        parseResponse(response, isDailyFirst, index, onlyNetLoad);
                        // The pull time is stamped after parsing whether or not parsing succeeded,
                        // so a later load on the same day sends firstenter=0.
                        if (isDailyFirst) {
                            setLastPullVoteTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                        Log.d("DiscoveryDataLoader", "onConnectionError ");
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                    }
                });
                // Only queued here; the listener above runs when ReaderTaskManager executes the
                // task.
                ReaderTaskManager.getInstance().addTask(task);
            }
        }
    }

    /**
     * Reads one page of stored feeds at smallestFeedIndex and delivers it as a selected section.
     * With isFirst true it also restores the saved banner label and rebuilds both id counters from
     * the page; otherwise the ids can only lower smallestFeedIndex.
     */
    private void loadFromDb(boolean isFirst, int index, boolean onlyNetLoad) {
        ArrayList<DiscoverySectionItem> feedDataArrayList = DiscoveryDbManager.getInstance().queryFeeds(isFirst,
                smallestFeedIndex, pageSize);
        DiscoveryListSection sectionData = new DiscoveryListSection(index, onlyNetLoad, false);
        sectionData.setSelected(true);
        if (feedDataArrayList != null && feedDataArrayList.size() > 0) {
            Log.d("DiscoveryDataLoader", "feedDataArrayList size " + feedDataArrayList.size());
            // A page shorter than pageSize, for example 5 rows against 8, is hidden.
            if (feedDataArrayList.size() < pageSize) {
                sectionData.setVisible(false);
            } else {
                sectionData.setVisible(true);
            }
            sectionData.setItems(feedDataArrayList);
            // Example with maxFeedIndex 0 and ids 12, 15, 10: maxFeedIndex ends at 16 and
            // smallestFeedIndex is set to 16 here, then the loop below lowers it to 10.
            if (isFirst) {
                sectionData.setLabel(getStringPref("DISCOVERY_ACTIVITYDATA"));
                for (DiscoverySectionItem data : feedDataArrayList) {
                    Log.d("DiscoveryDataLoader", "data " + data.id);
                    if (data.id >= maxFeedIndex) {
                        maxFeedIndex = data.id + 1;
                    }
                    smallestFeedIndex = maxFeedIndex;
                }
            }
            Log.d("DiscoveryDataLoader", "mMaxFeedIndex " + maxFeedIndex
                    + " mSmallestFeedIndex " + smallestFeedIndex);
            for (DiscoverySectionItem data : feedDataArrayList) {
                Log.d("DiscoveryDataLoader", "data " + data.id);
                if (data.id < smallestFeedIndex) {
                    smallestFeedIndex = data.id;
                }
            }
            Log.d("DiscoveryDataLoader", "2 mSmallestFeedIndex " + smallestFeedIndex);

            // Only the first database page read before the cache flag is set is delivered enabled.
            if (isDbCacheLoad || !isFirst) {
                sectionData.setEnabled(false);
            } else {
                sectionData.setEnabled(true);
            }
            if (listener != null) {
                listener.onDataLoaded(sectionData);
            }
        } else if (!isFirst) {
            if (listener != null) {
                sectionData.setVisible(false);
                listener.onDataLoaded(sectionData);
            }
        }
        // The flag is set before re-entering loadData, which limits this recursion to one extra
        // step.
        if (!isDbCacheLoad) {
            isDbCacheLoad = true;
            Log.d("DiscoveryDataLoader", "cache success loadData");
            loadData(index, onlyNetLoad);
        }
    }

    /**
     * Prefixed with FilePaths.rootPath, so each root path keeps its own pull time.
     */
    private static String getLastPullVoteTimeKey() {
        return FilePaths.rootPath + "SP_KEY_VOTE_LASTTIME";
    }

    public void setLastPullVoteTime(long lastPullVoteTime) {
        String key = getLastPullVoteTimeKey();
        Log.d("DiscoveryDataLoader", "setLastPullVoteTime " + lastPullVoteTime + " key " + key);
        putLongPref(key, lastPullVoteTime);
    }

    public long getLastPullVoteTime() {
        String key = getLastPullVoteTimeKey();
        Log.d("DiscoveryDataLoader", key);
        return getLongPref(key);
    }

    /**
     * Only read in this class, never written; a missing key sends 0.
     */
    public long getEditInterestLastTime() {
        return getLongPref(FilePaths.rootPath + "SP_KEY_EDITINTRESTARTICAL_LASTTIME");
    }

    /**
     * 解析返回的数据
     * @param response 返回的数据
     * @return true 解析到数据，否则 false
     */
    private boolean parseResponse(String response, boolean isFirst, int index, boolean onlyNetLoad) {
        boolean isSuccess = false;
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.optInt("code");
            // Any non-zero code reaches onLoadFailed with the code in the message.
            if (code == 0) {
                DiscoveryListSection sectionData = new DiscoveryListSection(index, onlyNetLoad, isFirst);
                sectionData.setSelected(false);
                sectionData.setEnabled(false);
                // getJSONObject and getJSONArray throw JSONException when the key is missing,
                // which lands in the catch below.
                JSONObject result = jo.getJSONObject("result");
                if (null != result) {
                    JSONArray banner = result.getJSONArray("activityZoneBanner");
                    if (banner != null) {
                        sectionData.setLabel(banner.toString());
                        // Stored so a later first database load can restore the banner as the
                        // section label.
                        putStringPref("DISCOVERY_ACTIVITYDATA", banner.toString());
                    }
                    JSONArray feeds = result.optJSONArray("feedList");
                    if (feeds != null && feeds.length() > 0) {
                        isSuccess = true;
                        List<DiscoverySectionItem> sectionItems = new ArrayList<>();
                        // Walks the feeds backwards, handing out ids upward and inserting at the
                        // front, so the list keeps the server order while earlier feeds get higher
                        // ids. Example with maxFeedIndex 16 and feeds [a, b, c]: c gets 16, b 17
                        // and a 18, the list stays [a, b, c], and maxFeedIndex ends at 19.
                        for (int i = feeds.length() - 1; i >= 0; i--) {
                            DiscoverySectionItem data = new DiscoverySectionItem();
                            data.id = maxFeedIndex;
                            maxFeedIndex++;
                            data.name = feeds.getString(i);
                            Log.d("DiscoveryDataLoader", "feeds.getString i " + i + " " + feeds.getString(i));
                            sectionItems.add(0, data);
                        }
                        sectionData.setItems(sectionItems);
                        // A copy is saved so later database pages can return these items.
                        DiscoveryDbManager.getInstance().saveFeeds(new ArrayList<>(sectionItems));
                        if (listener != null) {
                            listener.onDataLoaded(sectionData);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(new Exception("code = " + code));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onLoadFailed(new Exception("code = " + code));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed(e);
            }
        }
        // An empty or missing feedList also ends here with -1.
        if (!isSuccess) {
            if (listener != null) {
                listener.onLoadFailed(new Exception("-1"));
            }
        }
        return isSuccess;
    }

    /**
     * Every preference helper uses the private SP_NAME_DISCOVERY file; the string read returns
     * null and the long read 0 for an absent key.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("SP_NAME_DISCOVERY", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static long getLongPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("SP_NAME_DISCOVERY", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * These overloads take the application instance as Context.
     */
    public static String getStringPref(String key) {
        return getStringPref(BaseApplication.Companion.getInstance(), key);
    }

    public static long getLongPref(String key) {
        return getLongPref(BaseApplication.Companion.getInstance(), key);
    }

    /**
     * commit writes synchronously before returning.
     */
    public void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SP_NAME_DISCOVERY", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLongPref(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SP_NAME_DISCOVERY", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putStringPref(String key, String value) {
        putStringPref(BaseApplication.Companion.getInstance(), key, value);
    }

    public void putLongPref(String key, long value) {
        putLongPref(BaseApplication.Companion.getInstance(), key, value);
    }

}
