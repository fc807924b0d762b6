/*
 * Stand-in for the ColorOS support library's ColorInstallLoadProgress (com.calvofen.support.widget), the
 * download-and-install button of its bottom bar, which is not served: a load progress that shows its text
 * (the button's label) like any button; the library's own progress fill is not drawn.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ColorInstallLoadProgress extends ColorLoadProgress {

    public ColorInstallLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
