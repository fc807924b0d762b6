package com.qq.reader.adv;

import android.content.Context;

import com.qq.reader.common.utils.RouterHelper;

import java.util.List;

/**
 * The hint of the search boxes: the title of the first ad of the search hint slot, when the ad
 * service has one.
 */
public class SearchTipManager {

    /** Slot id of the search box hint ads. */
    public static final String SEARCH_SLOT = "search";

    private static volatile SearchTipManager instance;

    private SearchTipManager() {
    }

    public static SearchTipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchTipManager.class) {
                if (instance == null) {
                    instance = new SearchTipManager();
                }
            }
        }
        return instance;
    }

    /** The first ad of the search hint slot, or null when the ad service is not there or has none. */
    public AdvItem getSearchAdv() {
        AdApi ads = RouterHelper.getAdvManager();
        if (ads == null) {
            return null;
        }
        List<AdvItem> items = ads.getAdList(SEARCH_SLOT);
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    /** The hint, or "" when the ad service is not there or has no such ad. */
    public String getSearchTip() {
        AdvItem item = getSearchAdv();
        if (item == null || item.getTitle() == null) {
            return "";
        }
        return item.getTitle();
    }
}
