package com.heytap.upgrade.stat;

import android.content.Context;

import com.heytap.statistics.event.CustomEvent;
import com.heytap.upgrade.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands upgrade statistics to the statistics SDK as custom events of their category.
 */
public class DefaultStatRecorder implements StatRecorder {

    @Override
    public boolean report(String category, String name, long duration, Map<String, String> params) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return false;
        }
        // A copy, since the event adds its message id to the map it is given.
        new CustomEvent(category, name, 1, duration, new HashMap<>(params)).fire(context);
        return true;
    }
}
