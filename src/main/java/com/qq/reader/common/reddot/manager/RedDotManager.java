/*
 * Keeps a tree of named red dots in memory, each a RedDotData with visibility, time and child
 * keys, and mirrors it to the red dot preference file. Each key's data is stored as JSON under
 * "REDDOT_DATA_" plus the key. All keys are stored as one comma list, which getInstance reads back
 * before the instance is handed out. setRedDot and updateRedDot change an entry, show its children
 * when it becomes visible, save it and post changes to watching listeners on the main thread.
 * getRedDot and getRedDotFlag create a missing key with a default.
 */
package com.qq.reader.common.reddot.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.reddot.task.ReddotTaskHandler;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 通用的 红点管理器,对外提供统一的红点相关方法
 */
public class RedDotManager {

    private static volatile RedDotManager instance;

    /**
     * Used only to post listener callbacks onto the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static and assigned by the constructor, so restoreFromStorage can fill it before the
     * instance field is set. Map keys keep their given case, while RedDotData.setKey lowercases
     * its own copy.
     */
    public static HashMap<String, RedDotData> redDotMap;

    private List<WatchedKeysListener> listeners;

    private RedDotManager() {
        listeners = new ArrayList<>();
        redDotMap = new HashMap<>();
    }

    public static RedDotManager getInstance() {

        // Double-checked locking on the volatile field. The manager is built first, so redDotMap
        // exists when restoreFromStorage fills it, and the instance is published only after that.
        if (instance == null) {
            synchronized (RedDotManager.class) {
                if (instance == null) {
                    RedDotManager manager = new RedDotManager();
                    //初始化,从SharedPreferences读取数据
                    restoreFromStorage();
                    instance = manager;
                }
            }
        }

        return instance;
    }


    /**
     * Despite the parameter name, parentKey is added to the child set of key; a key not yet in the
     * map is added and the key list is saved to storage.
     */
    public void bindParent(String key, String parentKey) {

        Log.d("DiscoveryPageReddotHandler", "bindParent key " + key + " parentKey " + parentKey);

        RedDotData redDotData = redDotMap.get(key);

        if (redDotData != null) {

            HashSet<String> hashSet = redDotData.getChildKeys();
            if (!TextUtils.isEmpty(parentKey)) {
            }

        } else {

            redDotData = new RedDotData();
            redDotData.setKey(key);
            redDotMap.put(key, redDotData);
            // The key list is saved only for a new key; the child added below is not written to
            // storage here.
            saveKeyList();

        }

        redDotData.addChildKey(parentKey);
        redDotMap.put(key, redDotData);

    }

    public RedDotData setRedDot(String key, @Nullable String parentKey, boolean visible) {

        // Passes time -1. Since only 0 leaves the time alone, every call through here stores -1 as
        // the time.
        return setRedDot(key, parentKey, visible, -1);

    }


    /**
     * Replaces the whole entry with data and copies the old child keys into data so none are lost.
     * A new key counts as changed even when hidden, unlike in setRedDot. Returns null for an empty
     * key or null data.
     */
    public RedDotData updateRedDot(String key, RedDotData data) {

        //无效参数
        if (TextUtils.isEmpty(key)) {

            return null;

        }

        //无效参数
        if (data == null) {

            return null;

        }


        boolean isNewData = false;
        boolean reddotFlagChanged = false;


        RedDotData redDotData = redDotMap.get(key);

        if (redDotData != null) {
            HashSet<String> hashSet = redDotData.getChildKeys();
            //保留原有的子级
            if (hashSet != null) {
                for (String cKey : hashSet) {
                    data.addChildKey(cKey);
                }
            }
        } else {
            isNewData = true;
        }

        if (redDotData == null || redDotData.isVisible() != data.isVisible()) {
            reddotFlagChanged = true;
        }

        // The caller's own object is stored, so later changes to it also change the entry.
        redDotMap.put(key, data);


        //有子级元素,设置为同级
        if (data.isVisible()) {

            HashSet<String> hashSet = data.getChildKeys();

            if (hashSet != null) {
                for (String cKey : hashSet) {
                    // Showing a key also shows every child key, and this goes down the tree; a
                    // cycle of keys stops because one walk goes through the child keys of each key
                    // only once.
                    setRedDot(cKey, null, true);
                }
            }

        }

        //通知监听器
        //有变化时更新才监听红点
        if (reddotFlagChanged && listeners != null && listeners.size() > 0) {

            for (int index = 0; index < listeners.size(); index++) {

                WatchedKeysListener redDotFlagChangeListener = listeners.get(index);
                final HashSet<String> watchedList = redDotFlagChangeListener.getWatchedKeys();

                if (watchedList != null) {

                    //View中或ReddotData和Ad使用的key不一样
                    if (watchedList.contains("REDDOT_DATA_" + key) || watchedList.contains(key)) {

                        final WatchedKeysListener listener = redDotFlagChangeListener;

                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // data.isVisible() is read when the post runs, not when it was
                                // queued.
                                listener.onFlagChanged(key, data.isVisible());

                            }

                        });

                    }

                }

            }

        }

        if (isNewData) {

            saveKeyList();

        }

        // Saved on every call, whether or not anything changed.
        String jStr = GsonUtils.toJson(data);
        storeValue("REDDOT_DATA_" + key, jStr);

        return data;

    }


    /**
     * Starts a fresh walk set, so a cycle of child keys is walked once per call.
     */
    public RedDotData setRedDot(String key, @Nullable String parentKey, boolean visible, long time) {

        return setRedDot(key, parentKey, visible, time, new HashSet<String>());

    }

    /**
     * walked holds the keys whose child keys this walk has already shown.
     */
    private RedDotData setRedDot(String key, @Nullable String parentKey, boolean visible, long time, HashSet<String> walked) {

        //无效参数
        if (TextUtils.isEmpty(key)) {

            return null;

        }

        boolean isNewData = false;
        boolean reddotFlagChanged = false;

        RedDotData redDotData = redDotMap.get(key);

        if (redDotData != null) {

            HashSet<String> hashSet = redDotData.getChildKeys();

            if (!TextUtils.isEmpty(parentKey)) {
            }

        } else {

            // A new entry starts hidden, so creating a key as hidden changes no flag and tells no
            // listener, though the entry is still saved.
            redDotData = new RedDotData();
            redDotData.setKey(key);

            isNewData = true;

        }

        if (redDotData.isVisible() != visible) {
            reddotFlagChanged = true;
        }

        redDotData.setVisible(visible);
        // A time of 0 keeps the stored time; any other value, -1 included, replaces it.
        if (time != 0) {
            redDotData.setTime(time);
        }
        // A non-null parentKey is added as a child of key, as in bindParent; addChildKey ignores
        // an empty one.
        if (parentKey != null) {
            redDotData.addChildKey(parentKey);
        }

        redDotMap.put(key, redDotData);

        //有子级元素,设置为同级
        if (visible && walked.add(key)) {
            HashSet<String> hashSet = redDotData.getChildKeys();
            if (hashSet != null) {
                for (String cKey : hashSet) {
                    setRedDot(cKey, null, true, -1, walked);
                }
            }
        }

        Log.d("DiscoveryPageReddotHandler", "redDotFlagChangeListeners redDotFlagChangeListeners != null " + (listeners != null) + " reddotFlagChanged? " + reddotFlagChanged);
        //通知监听器
        //有变化时更新才监听红点
        if (reddotFlagChanged && listeners != null && listeners.size() > 0) {
            Log.d("DiscoveryPageReddotHandler", "redDotFlagChangeListeners redDotFlagChangeListeners.size() " + listeners.size());
            // Every registered listener whose watched set holds key, or "REDDOT_DATA_" plus key,
            // gets a callback.
            for (int index = 0; index < listeners.size(); index++) {

                WatchedKeysListener redDotFlagChangeListener = listeners.get(index);
                final HashSet<String> watchedList = redDotFlagChangeListener.getWatchedKeys();

                Log.d("DiscoveryPageReddotHandler", "redDotFlagChangeListeners watchedList " + (watchedList != null));
                if (watchedList != null) {

                    //View中或ReddotData和Ad使用的key不一样
                    if (watchedList.contains("REDDOT_DATA_" + key) || watchedList.contains(key)) {

                        final WatchedKeysListener listener = redDotFlagChangeListener;
                        //主线程回调
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // Passes the visible value of this call, captured when the
                                // callback was posted.
                                listener.onFlagChanged(key, visible);

                            }

                        });

                    }

                }

            }

        }

        // Only a new key rewrites the key list; an existing key just rewrites its own entry below.
        if (isNewData) {

            saveKeyList();

        }

        String jStr = GsonUtils.toJson(redDotData);
        Log.d("DiscoveryPageReddotHandler", "saveData key " +
                "REDDOT_DATA_" + key + " value " + jStr);
        storeValue("REDDOT_DATA_" + key, jStr);

        return redDotData;

    }


    /**
     * visible acts as a default. A missing key is created with it and that value is returned;
     * otherwise the stored flag is returned and the argument is ignored.
     */
    public boolean getRedDotFlag(String key, boolean visible) {

        RedDotData redDotData = redDotMap.get(key);

        if (redDotData == null) {

            setRedDot(key, null, visible);

        } else {

            visible = redDotData.isVisible();

        }

        return visible;

    }

    /**
     * Creates a missing key with the given visibility, so this returns null only for an empty key.
     */
    public RedDotData getRedDot(String key, boolean visible) {

        RedDotData redDotData = redDotMap.get(key);

        if (redDotData == null) {

            redDotData = setRedDot(key, null, visible);

        }

        return redDotData;

    }


    /**
     * Writes every map key, joined by commas in HashMap order, into one preference string; a key
     * that contains a comma comes back as two keys.
     */
    private void saveKeyList() {

        StringBuilder stringBuilder = new StringBuilder();

        boolean fst = true;

        for (Map.Entry<String, RedDotData> entry : redDotMap.entrySet()) {

            if (!fst) {

                stringBuilder.append(",");

            }

            fst = false;
            stringBuilder.append(entry.getKey());

        }

        Log.d("DiscoveryPageReddotHandler", "saveRedDotKeyList " + stringBuilder.toString());
        RedDotPrefs.putReddotString(BaseApplication.Companion.getInstance(),"REDDOT_KEY_LIST", stringBuilder.toString());

    }

    private static List<String> loadKeyList() {

        List<String> keyList = new ArrayList<>();
        String keysStr = getStoredValue("REDDOT_KEY_LIST");
        Log.d("DiscoveryPageReddotHandler", "keysStr " + keysStr);
        // A missing or empty list gives no keys.
        if (!TextUtils.isEmpty(keysStr)) {

            String[] keys = keysStr.split(",");
            for (String key : keys) {
                keyList.add(key);
            }

        }

        return keyList;

    }

    //从SharedPreferences加载数据
    private static void restoreFromStorage() {

        Log.d("DiscoveryPageReddotHandler", "init");
        List<String> keyList = loadKeyList();
        for (String key : keyList) {

            String keyData = getStoredValue("REDDOT_DATA_" + key);

            // Keys with no stored data, or with data that fails to parse, are left out of the map,
            // so the next saveKeyList drops them from the list.
            if (!TextUtils.isEmpty(keyData)) {

                try {
                    RedDotData redDotData = GsonUtils.fromJson(keyData, RedDotData.class);
                    redDotMap.put(key, redDotData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    //注册红点标志变化的监听器
    public void registerListener(WatchedKeysListener redDotFlagChangeListener) {

        Log.d("DiscoveryPageReddotHandler", "registerRedDotFragChangeListener " + (redDotFlagChangeListener != null));
        if (redDotFlagChangeListener != null) {

            // Duplicates are not checked, so a listener added twice is notified twice.
            listeners.add(redDotFlagChangeListener);

        }

    }

    //注销红点标志变化的监听器
    public void unregisterListener(WatchedKeysListener redDotFlagChangeListener) {

        Log.d("DiscoveryPageReddotHandler", "unregisterDotFragChangeListener " + (redDotFlagChangeListener != null));
        if (redDotFlagChangeListener != null) {

            // Removes one occurrence, matched by equals.
            listeners.remove(redDotFlagChangeListener);

        }

    }

    /**
     * Reads from the red dot preference file; a missing key gives null.
     */
    public static String getStoredValue(String key) {

        return RedDotPrefs.getReddotString(BaseApplication.Companion.getInstance(),key);

    }

    //存入SharedPreferences
    public void storeValue(String key, String jsonStr) {

        RedDotPrefs.putReddotString(BaseApplication.Companion.getInstance(),key, jsonStr);

    }

    public void startRedDotTask() {

        ReddotTaskHandler.requestDiscoveryReddot();

    }

    public void stopRedDotTask() {

        ReddotTaskHandler.checkActivityAreaReddot();

    }

}
