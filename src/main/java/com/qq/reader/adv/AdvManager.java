package com.qq.reader.adv;

import android.content.Context;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.core.BaseApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The operation ads of the pages: the dialog ad a page shows once a session (from the dialog
 * slot), and the ads of a slot.
 */
public class AdvManager {
    /** The slot of the pages' ad dialogs. */
    public static final String DIALOG_SLOT = "102712";
    /** Ids of ads shown with show type 2 (batch download) this session. */
    public static final Set<Long> batDownloadShown = new HashSet<>();
    /** Pages (class names) that showed their dialog ad this session. */
    public static final Set<String> shownClasses = new HashSet<>();
    private static AdvManager instance;
    private final Context context;

    private AdvManager(Context context) {
        this.context = context;
    }

    public static synchronized AdvManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvManager(context.getApplicationContext());
        }
        return instance;
    }

    public static AdvManager getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    /** The dialog ad for the page, null when it has none or showed it already this session. */
    public AdvItem getAdvForPage(String pageClassName) {
        if (shownClasses.contains(pageClassName)) {
            return null;
        }
        List<AdvItem> list = getAdvList(DIALOG_SLOT);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<AdvItem> getAdvList(String slotId) {
        return AdCacheManager.getInstance(context).getAdList(slotId);
    }

    /** The ad's show date changed: it is kept as it is. */
    public void updateAdv(AdvItem item) {
        AdCacheManager.getInstance(context).updateAd(item, false);
    }
}
