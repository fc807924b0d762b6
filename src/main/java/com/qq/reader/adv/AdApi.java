package com.qq.reader.adv;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * ARouter provider interface for ad list access, shown-state tracking, and cache updates.
 */
public interface AdApi extends IProvider {

    /**
     * 获取广告
     * @param slotId
     * @return
     */
    ArrayList<AdvItem> getAdList(String slotId);

    /**
     * 获取缓存的广告
     * @param slotId
     * @return
     */
    ArrayList<AdvItem> getAdListCached(String slotId);

    /**
     * 事件
     * @param eventId
     */
    void onAdEvent(String eventId);

    void clearAds();

    AdvItem getDefaultAd();

    AdvItem getAdByPosition(int position);

    void updateAd(AdvItem ad, boolean removeCache);

    void removeAd(AdvItem ad);

    boolean isAdShown(Object ad);

    void setAdShown(Object ad, boolean shown);

    /**
     * Returns the result of the state change, as reported by the implementation.
     */
    boolean setAdDisabled(boolean disabled);

    /**
     * 获取顶部广告
     * @return
     */
    String getTopAdText();

    /**
     * 获取浮动广告
     * @return
     */
    AdvItem getFloatingAd();

    AdvItem getFirstAd(String slotId);

    /**
     * The reader opened a book: the ads it shows are brought up to date.
     */
    void onOpenBook(String bookId);


}
