package com.qq.reader.readengine.view;

import android.app.Activity;

/** The vote dialog of the kind asked for (any kind but 1 and 2: the month ticket). */
public class DefaultReadDialog extends BaseReadDialog {
    public DefaultReadDialog(Activity activity, int kind, long bookId, int chapterId) {
        super(activity, kind, bookId, chapterId);
    }
}
