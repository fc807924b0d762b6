package com.qq.reader.readengine.view;

import android.app.Activity;

/** The vote dialog of kind 1, the reward. */
public class ReadDialogVariantA extends BaseReadDialog {
    public ReadDialogVariantA(Activity activity, long bookId, int chapterId) {
        super(activity, 1, bookId, chapterId);
    }
}
