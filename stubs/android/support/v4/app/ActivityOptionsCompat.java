/*
 * Stand-in for the old support library's android.support.v4.app.ActivityOptionsCompat, named in the
 * ARouter library's Postcard.withOptionsCompat; it hands on to AndroidX's ActivityOptionsCompat.
 */
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat options;

    public ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
