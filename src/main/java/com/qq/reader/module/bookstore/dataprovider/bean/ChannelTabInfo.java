/*
 * Entity for one channel tab, holding its id, title, type, url, style values, optional child tabs
 * and a force-show time window. Its static convertViewPageTabInfo turns an array of these entries
 * into TabInfo objects for a pager. For each entry it picks the fragment class from the type and
 * attaches the entry itself, plus an optional book id, as extra data. ChannelTabInfoManager reads
 * the img array and the force-show times of these entries.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

import android.text.TextUtils;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.fragment.ChannelProviderFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.ChannelRecommendFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.ChannelWebFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.MultiTabProviderFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class ChannelTabInfo extends BaseEntity {

    public static final String TAG = "ChannelTabInfo";

    /**
     * Key under which convertViewPageTabInfo stores each tab itself in that tab's extra data map.
     */
    public static final String CHANNEL_TAB_INFO = "channel_tab_info";

    /**
     * Type codes used by convertViewPageTabInfo. Codes 2 and 6 get their own fragments, and 3, 5,
     * 7 and 8 share the recommend fragment. Every other value, including 1, 4 and 100, goes to
     * ChannelProviderFragment.
     */
    public static final int TAB_TYPE_CHANNEL = 1;//原生频道页

    public static final int TAB_TYPE_H5 = 2;//H5页

    public static final int TAB_TYPE_RECOMMEND = 3;//推荐频道

    public static final int TAB_ID_RECOMMEND = 2157;//推荐频道id


    public static final int TAB_TYPE_FREE = 5;//免费

    public static final int TAB_TYPE_INTEREST = 4;//兴趣频道

    public static final int TAB_TYPE_MULTI = 6;//多tab频道

    public static final int TAB_TYPE_BOY = 7;//男生频道
    public static final int TAB_TYPE_GIRL = 8;//女生频道

    public static final int TAB_TYPE_TAG_TWO_PAGE = 100;//二级tab

    private int id;

    private String title;

    private int type;

    private String url;

    private int weight;

    /**
     * Child entries of the same type, exposed through getTabs and setTabs.
     */
    private ChannelTabInfo[] tabs;

    public int getSex() {
        return sex;
    }

    private int sex;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public ChannelTabInfo[] getTabs() {
        return tabs;
    }

    public void setTabs(ChannelTabInfo[] tabs) {
        this.tabs = tabs;
    }

    private String bookId;


    private String color;
    private int transparency;
    /**
     * Transparency applied to the other tabs, alongside this tab's own transparency.
     */
    private int otherTransparency;//其他tab的透明度

    private boolean twoPage = false;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public int getOtherTransparency() {
        return otherTransparency;
    }

    public void setOtherTransparency(int otherTransparency) {
        this.otherTransparency = otherTransparency;
    }

    public boolean isTwoPage() {
        return twoPage;
    }

    public void setTwoPage(boolean twoPage) {
        this.twoPage = twoPage;
    }

    private boolean immersion;

    /**
     * Icon references read by ChannelTabInfoManager.updateSearchBarStyle: index 0 for the style
     * used at alpha 0.8 or above, and index 1 for the style below it. There is no setter.
     */
    private String[] img;

    private String extra;

    /**
     * Together with forceShowEndTime this forms the force-show window and the key "begin_end".
     * ChannelTabInfoManager treats the window as valid only when both times are nonzero and the
     * begin time is smaller than the end time.
     */
    private long forceShowBeginTime;

    private long forceShowEndTime;


    public ChannelTabInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isImmersion() {
        return immersion;
    }

    public void setImmersion(boolean immersion) {
        this.immersion = immersion;
    }

    public String[] getImg() {
        return img;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public long getForceShowBeginTime() {
        return forceShowBeginTime;
    }

    public void setForceShowBeginTime(long forceShowBeginTime) {
        this.forceShowBeginTime = forceShowBeginTime;
    }

    public long getForceShowEndTime() {
        return forceShowEndTime;
    }

    public void setForceShowEndTime(long forceShowEndTime) {
        this.forceShowEndTime = forceShowEndTime;
    }

    /**
     * 将云端下发的业务数据转换为客户端可用的业务数据结构
     */
    public static List<TabInfo> convertViewPageTabInfo(ChannelTabInfo[] tabInifos, String bookId) {
        // Returns one TabInfo per input entry, in input order. The entry's url and title become
        // the TabInfo's url and title, and the fragment class depends on the entry's type.
        List<TabInfo> tabInfoList = new ArrayList<>();
        // Null or empty input is logged and returns an empty mutable list, never null.
        if (tabInifos == null || tabInifos.length <= 0) {
            Log.e(TAG, "convertViewPageTabInfo: tabInifos \u6570\u636e\u4e3a\u7a7a");
            return tabInfoList;
        }
        for (int i = 0; i < tabInifos.length; i++) {
            ChannelTabInfo channelTabInfo = tabInifos[i];

            // 传递标题名称数据
            HashMap<String, Object> dataExt = new HashMap<>();
            // Each tab gets its own map, which holds the entry itself under CHANNEL_TAB_INFO.
            dataExt.put(CHANNEL_TAB_INFO, channelTabInfo);
            // The same bookId goes to every tab, and it is added only when it is not empty.
            if (!TextUtils.isEmpty(bookId)) {
                dataExt.put("URL_DATA_EXT", bookId);
            }
            // Each element is dereferenced directly, so the array must not hold null elements.
            switch (channelTabInfo.type) {
                case TAB_TYPE_H5: {
                    tabInfoList.add(new TabInfo(ChannelWebFragment.class, channelTabInfo.url,
                            channelTabInfo.title, dataExt));
                    break;
                }
                case TAB_TYPE_MULTI: {
                    tabInfoList.add(new TabInfo(MultiTabProviderFragment.class, channelTabInfo.url,
                            channelTabInfo.title, dataExt));
                    break;
                }
                // Boy, girl, recommend and free tabs fall through to the same
                // ChannelRecommendFragment.
                case TAB_TYPE_BOY:
                case TAB_TYPE_GIRL:
                case TAB_TYPE_RECOMMEND:
                case TAB_TYPE_FREE: {
                    tabInfoList.add(new TabInfo(ChannelRecommendFragment.class, channelTabInfo.url,
                            channelTabInfo.title, dataExt));
                    break;
                }
                // Native channel, interest, second-level and any unknown types all use
                // ChannelProviderFragment.
                default: {
                    tabInfoList.add(new TabInfo(ChannelProviderFragment.class, channelTabInfo.url,
                            channelTabInfo.title, dataExt));
                    break;
                }
            }
        }
        return tabInfoList;
    }
}
