package com.qq.reader.adv.handler;

import android.content.Context;
import android.content.Intent;

import com.qq.reader.adv.AdvItem;
import com.qq.reader.adv.state.AdStateHelper;
import com.qq.reader.adv.task.GetAdvTask;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.PreferenceHelper;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The operation ads of every slot, as the ad service (GetAdvTask) last answered, kept in memory and
 * in the preferences. getAdList hands out a slot's ads and pulls the whole list again once it is
 * older than PULL_INTERVAL; when a pull has stored new ads, BROADCASTRECEIVER_UPDATE_ALL_ADV tells
 * the screens.
 */
public class AdCacheManager {
    private static final String TAG = "AdCacheManager";
    private static final String SP_NAME = "adv_cache";
    private static final String KEY_ADS = "ads";
    private static final String KEY_PULL_TIME = "pull_time";
    static final long PULL_INTERVAL = 30 * 60 * 1000L;

    private static volatile AdCacheManager instance;

    private final Context context;
    /** Slot id to its ads, in the order the service sent them. */
    private final Map<String, ArrayList<AdvItem>> ads = new HashMap<>();
    private long pullTime;
    private boolean pulling;

    private AdCacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
    }

    public static AdCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager(context);
                }
            }
        }
        return instance;
    }

    /** The ads of the slot (a new list, empty when it has none or ads are off); pulls stale ones again. */
    public synchronized List<AdvItem> getAdList(String slotId) {
        if (System.currentTimeMillis() - pullTime > PULL_INTERVAL) {
            pull();
        }
        return getCachedAdList(slotId);
    }

    /** The ads of the slot as they are cached, without asking the service. */
    public synchronized List<AdvItem> getCachedAdList(String slotId) {
        ArrayList<AdvItem> list = ads.get(slotId);
        if (list == null || AdStateHelper.isAdDisabled()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list);
    }

    /** The ids of the slots that have cached ads, sorted. */
    public synchronized List<String> getSlotIds() {
        List<String> ids = new ArrayList<>(ads.keySet());
        java.util.Collections.sort(ids);
        return ids;
    }

    /** The part of GetAdvTask's "type" parameter that names the slot (empty for a slot this ROM lacks). */
    public String getTypeParam(String slotId) {
        if (slotId == null || slotId.length() == 0) {
            return "";
        }
        return slotId + ",";
    }

    public synchronized void removeAd(AdvItem ad) {
        if (ad == null) {
            return;
        }
        for (ArrayList<AdvItem> list : ads.values()) {
            Iterator<AdvItem> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getId() == ad.getId()) {
                    it.remove();
                }
            }
        }
        save();
    }

    /**
     * Puts the changed item in place of the cached one of the same id; with removeCache the stored
     * copy is dropped, so the next pull is not waited for.
     */
    public synchronized void updateAd(AdvItem ad, boolean removeCache) {
        if (ad == null) {
            return;
        }
        for (ArrayList<AdvItem> list : ads.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == ad.getId()) {
                    list.set(i, ad);
                }
            }
        }
        if (removeCache) {
            pullTime = 0;
            PreferenceHelper.remove(SP_NAME, KEY_PULL_TIME);
        }
        save();
    }

    public synchronized void clearAll() {
        ads.clear();
        pullTime = 0;
        PreferenceHelper.remove(SP_NAME, KEY_ADS);
        PreferenceHelper.remove(SP_NAME, KEY_PULL_TIME);
    }

    /** Asks the service for the ads of all slots (one request at a time). */
    public synchronized void pull() {
        if (pulling) {
            return;
        }
        pulling = true;
        ReaderTaskManager.getInstance().addTask(new GetAdvTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                boolean stored = false;
                try {
                    stored = onPulled(new JSONObject(response));
                } catch (JSONException e) {
                    Log.e(TAG, "ad list not readable: " + e);
                }
                synchronized (AdCacheManager.this) {
                    pulling = false;
                }
                if (stored) {
                    Intent intent = new Intent(CommonConstant.BROADCASTRECEIVER_UPDATE_ALL_ADV);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Log.e(TAG, "ad list not pulled: " + e);
                synchronized (AdCacheManager.this) {
                    pulling = false;
                }
            }
        }, this));
    }

    /** Stores the answer {"code":0,"ads":{slotId:[item, ...], ...}}; false when the code is not 0. */
    private synchronized boolean onPulled(JSONObject answer) throws JSONException {
        if (answer.optInt("code", -1) != 0) {
            Log.e(TAG, "ad list code " + answer.optInt("code", -1));
            return false;
        }
        Map<String, ArrayList<AdvItem>> pulled = parse(answer.optJSONObject("ads"));
        for (Map.Entry<String, ArrayList<AdvItem>> entry : pulled.entrySet()) {
            // the day an ad was last shown stays with it
            ArrayList<AdvItem> old = ads.get(entry.getKey());
            ArrayList<AdvItem> fresh = entry.getValue();
            for (int i = 0; old != null && i < fresh.size(); i++) {
                for (AdvItem before : old) {
                    if (before.getId() == fresh.get(i).getId()) {
                        JSONObject merged = fresh.get(i).toJson().put("showDate", before.toJson().opt("showDate"));
                        fresh.set(i, AdvItem.fromJson(entry.getKey(), merged));
                    }
                }
            }
        }
        ads.clear();
        ads.putAll(pulled);
        pullTime = System.currentTimeMillis();
        save();
        PreferenceHelper.putLong(SP_NAME, KEY_PULL_TIME, pullTime);
        return true;
    }

    private static Map<String, ArrayList<AdvItem>> parse(JSONObject slots) throws JSONException {
        Map<String, ArrayList<AdvItem>> result = new HashMap<>();
        if (slots == null) {
            return result;
        }
        Iterator<String> keys = slots.keys();
        while (keys.hasNext()) {
            String slotId = keys.next();
            JSONArray items = slots.optJSONArray(slotId);
            ArrayList<AdvItem> list = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    list.add(AdvItem.fromJson(slotId, item));
                }
            }
            result.put(slotId, list);
        }
        return result;
    }

    private void load() {
        String stored = PreferenceHelper.getString(SP_NAME, KEY_ADS, null);
        if (stored == null) {
            return;
        }
        try {
            ads.putAll(parse(new JSONObject(stored)));
            pullTime = PreferenceHelper.getLong(SP_NAME, KEY_PULL_TIME, 0);
        } catch (JSONException e) {
            Log.e(TAG, "stored ads not readable: " + e);
        }
    }

    private void save() {
        try {
            JSONObject slots = new JSONObject();
            for (Map.Entry<String, ArrayList<AdvItem>> entry : ads.entrySet()) {
                JSONArray items = new JSONArray();
                for (AdvItem item : entry.getValue()) {
                    items.put(item.toJson());
                }
                slots.put(entry.getKey(), items);
            }
            PreferenceHelper.putString(SP_NAME, KEY_ADS, slots.toString());
        } catch (JSONException e) {
            Log.e(TAG, "ads not stored: " + e);
        }
    }
}
