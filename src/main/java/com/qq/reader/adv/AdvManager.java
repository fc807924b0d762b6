package com.qq.reader.adv;

import android.content.Context;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.common.utils.DateTimeUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The dialog ads of the pages (AdvFragment): which ad a page shows as its dialog, at most once a
 * day each and one per page in a run of the app; a download dialog ad (show type "2") once a run.
 */
public class AdvManager {
    /** Show types of the dialog ads: "1" a dialog, "2" a download dialog. */
    private static final String SHOW_TYPE_DIALOG = "1";
    private static final String SHOW_TYPE_DOWNLOAD = "2";

    /** Ids of the download dialog ads shown in this run. */
    public static final Set<Long> shownDownloadAdIds = Collections.synchronizedSet(new HashSet<Long>());
    /** Class names of the pages that showed a dialog ad in this run. */
    public static final Set<String> shownClasses = Collections.synchronizedSet(new HashSet<String>());

    private static volatile AdvManager instance;
    private final AdCacheManager cache;

    private AdvManager(Context context) {
        cache = AdCacheManager.getInstance(context);
    }

    public static AdvManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager(context);
                }
            }
        }
        return instance;
    }

    /** Saves the changed ad (the day it was shown). */
    public void updateAdv(AdvItem item) {
        cache.updateAd(item, false);
    }

    /** The dialog ad the page shows now, or null. */
    public AdvItem getAdvForPage(String pageClassName) {
        if (pageClassName == null || shownClasses.contains(pageClassName)) {
            return null;
        }
        String today = DateTimeUtils.formatDate(System.currentTimeMillis());
        for (String slotId : cache.getSlotIds()) {
            List<AdvItem> items = cache.getAdList(slotId);
            for (AdvItem item : items) {
                String type = item.getShowType();
                if (!SHOW_TYPE_DIALOG.equals(type) && !SHOW_TYPE_DOWNLOAD.equals(type)) {
                    continue;
                }
                if (SHOW_TYPE_DOWNLOAD.equals(type) && shownDownloadAdIds.contains(item.getId())) {
                    continue;
                }
                if (item.wasShownOn(today)) {
                    continue;
                }
                return item;
            }
        }
        return null;
    }
}
