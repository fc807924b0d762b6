package com.qq.reader.adv.handler;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.adv.AdvItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The operation ads (banners, dialogs, search hints) the ad list request brought, kept in memory
 * by slot id. The answer is {"ads": {slotId: [{id, showType, title, desc, imageUrl, href}, ...]}}.
 */
public class AdCacheManager {
    private static AdCacheManager instance;
    private final Map<String, ArrayList<AdvItem>> ads = new HashMap<>();

    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    /** The slot's part of the request's type list ("slotId," ). */
    public String getTypeParam(String slotId) {
        return TextUtils.isEmpty(slotId) ? "" : slotId + ",";
    }

    /** Replaces the cached ads with those of the answer; false when it can't be read. */
    public synchronized boolean saveAdList(String json) {
        try {
            JSONObject slots = new JSONObject(json).optJSONObject("ads");
            ads.clear();
            if (slots == null) {
                return true;
            }
            Iterator<String> keys = slots.keys();
            while (keys.hasNext()) {
                String slot = keys.next();
                JSONArray list = slots.optJSONArray(slot);
                ArrayList<AdvItem> items = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    AdvItem item = new AdvItem(o.optLong("id"), o.optString("showType", "0"));
                    item.setTitle(o.optString("title", null));
                    item.setIntro(o.optString("desc", null));
                    item.setImageUrl(o.optString("imageUrl", null));
                    item.setHref(o.optString("href", null));
                    items.add(item);
                }
                ads.put(slot, items);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The slot's ads (empty when none); an empty slot id gives every ad. */
    public synchronized List<AdvItem> getAdList(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            ArrayList<AdvItem> all = new ArrayList<>();
            for (ArrayList<AdvItem> list : ads.values()) {
                all.addAll(list);
            }
            return all;
        }
        ArrayList<AdvItem> list = ads.get(slotId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void updateAd(AdvItem ad, boolean removeCache) {
        if (removeCache) {
            removeAd(ad);
        }
    }

    public synchronized void removeAd(AdvItem ad) {
        for (ArrayList<AdvItem> list : ads.values()) {
            list.remove(ad);
        }
    }

    public synchronized void clearAll() {
        ads.clear();
    }
}
