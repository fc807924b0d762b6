package com.qq.reader.readengine.view;

import android.app.Activity;

/** The vote dialog of kind 2, the recommendation. */
public class ReadDialogVariantB extends BaseReadDialog {
    public ReadDialogVariantB(Activity activity, long bookId, int chapterId) {
        super(activity, 2, bookId, chapterId);
    }
}
