package com.qq.reader.adv.state;

import com.qq.reader.adv.AdSlotIds;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.core.BaseApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The state of the operation ads: whether ads are switched off, which ad objects have been shown,
 * and the ad of a position (a slot id given as a number).
 */
public class AdStateHelper {

    private static volatile boolean disabled;
    /** The ad objects shown so far; an object that is gone drops out by itself. */
    private static final Set<Object> shown = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<Object, Boolean>()));

    /** Switches ads off (no slot hands any out) or on again; true when the state changed. */
    public static boolean setAdDisabled(boolean isDisabled) {
        boolean changed = disabled != isDisabled;
        disabled = isDisabled;
        return changed;
    }

    public static boolean isAdDisabled() {
        return disabled;
    }

    /** The first ad of the default (banner) slot, or null. */
    public static AdvItem getDefaultAd() {
        return first(AdSlotIds.bannerSlotId);
    }

    /** The first ad of the slot whose id is position, or null. */
    public static AdvItem getAdByPosition(int position) {
        return first(String.valueOf(position));
    }

    public static boolean isAdShown(Object ad) {
        return ad != null && shown.contains(ad);
    }

    public static void setAdShown(Object ad, boolean isAdShown) {
        if (ad == null) {
            return;
        }
        if (isAdShown) {
            shown.add(ad);
        } else {
            shown.remove(ad);
        }
    }

    private static AdvItem first(String slotId) {
        List<AdvItem> items = AdCacheManager.getInstance(BaseApplication.Companion.getInstance()).getAdList(slotId);
        return items.isEmpty() ? null : items.get(0);
    }
}
