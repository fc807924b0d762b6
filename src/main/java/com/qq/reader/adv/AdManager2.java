/*
 * Implements AdApi as a lazily created singleton that mostly delegates. List, cache, pull, update
 * and removal calls go to AdCacheManager with the application context,
 * shown/disabled/default/position state goes to AdStateHelper, and events go to AdReporter. Only
 * getFirstAd, getTopAdText and getFloatingAd add logic, each taking the first item of a slot's
 * list. The synchronized getters lock this instance, so they never run concurrently with each
 * other.
 */
package com.qq.reader.adv;

import android.content.Context;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.adv.handler.AdReporter;
import com.qq.reader.adv.state.AdStateHelper;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>广告的管理类 单例初始化 管理广告数据获取、广告的删除</p>
 *
 */

public class AdManager2 implements AdApi {

    /**
     * Captured once when the singleton is built and passed to every AdCacheManager.getInstance
     * call.
     */
    private Context appContext = BaseApplication.Companion.getInstance().getApplicationContext();
    private Random random = new Random();

    private static AdManager2 instance;

    @Override
    public void init(Context context) {
        // IProvider init hook; it only logs.
        Log.d("AdvManager", "init ");
    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    @Override
    public void clearAds() {
        AdCacheManager.getInstance(appContext).clearAll();
    }

    @Override
    public void onOpenBook(String bookId) {
        Log.d("AdvManager", "open book " + bookId);
        // The book id is only logged; the cache pull itself gets no arguments.
        AdCacheManager.getInstance(appContext).pull();
    }

    @Override
    public void onAdEvent(String eventId) {
        AdReporter.report(eventId);
    }

    /**
     * 获得广告列表
     *
     * @param slotId
     * @return
     */
    @Override
    public synchronized ArrayList<AdvItem> getAdList(String slotId) {
        return (ArrayList<AdvItem>)AdCacheManager.getInstance(appContext).getAdList(slotId);
    }

    @Override
    public synchronized ArrayList<AdvItem> getAdListCached(String slotId) {
        return (ArrayList<AdvItem>)AdCacheManager.getInstance(appContext).getCachedAdList(slotId);
    }

    @Override
    public synchronized AdvItem getFirstAd(String slotId) {
        // Calling the synchronized getAdList is allowed here because the lock on this instance is
        // reentrant; a null or empty list yields null rather than an exception.
        ArrayList<AdvItem> resultList = getAdList(slotId);
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        return null;
    }

    /**
     * 移除广告
     *
     * @param ad
     */
    @Override
    public void removeAd(AdvItem ad) {
        AdCacheManager.getInstance(appContext).removeAd(ad);
    }

    /**
     * 更新广告
     *
     * @param ad
     */
    @Override
    public void updateAd(AdvItem ad, boolean removeCache) {
        AdCacheManager.getInstance(appContext).updateAd(ad, removeCache);
    }

    @Override
    @Deprecated
    public boolean setAdDisabled(boolean disabled) {
        return AdStateHelper.setAdDisabled(disabled);
    }

    @Override
    public AdvItem getDefaultAd() {
        return AdStateHelper.getDefaultAd();
    }

    @Override
    public AdvItem getAdByPosition(int position) {
        return AdStateHelper.getAdByPosition(position);
    }

    @Override
    public boolean isAdShown(Object adObj) {
        return AdStateHelper.isAdShown(adObj);
    }

    @Override
    public void setAdShown(Object adObj, boolean isAdShown) {
        AdStateHelper.setAdShown(adObj,isAdShown);
    }

    @Override
    public String getTopAdText() {
        List<AdvItem> ads = AdCacheManager.getInstance(appContext).getAdList(AdSlotIds.feedSlotId);
        // Gives the text of the first feed-slot ad, or an empty string when that list is empty.
        if (ads.size() > 0) {
            return ads.get(0).getText();
        }
        return "";
    }

    @Override
    public AdvItem getFloatingAd() {
        // Uses a fixed slot id rather than one from AdSlotIds, and returns null when the list is
        // null or empty.
        List<AdvItem> items = AdCacheManager.getInstance(appContext).getAdList("104393");
        if (items != null && items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }
}
