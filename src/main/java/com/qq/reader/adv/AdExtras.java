/*
 * Wraps a Bundle of extra ad parameters and substitutes an empty Bundle for null, so getBundle
 * never returns null.
 */
package com.qq.reader.adv;

import android.os.Bundle;

/**
 * 广告的额外参数
 *
 */

public class AdExtras {

    private Bundle bundle = null;

    public AdExtras() {
        this(null);
    }

    public AdExtras(Bundle b) {
        if (b != null) {
            bundle = b;
        } else {
            bundle = new Bundle();
        }
    }

    public synchronized Bundle getBundle() {
        return bundle;
    }

}
