/*
 * Applies per-activity action bar, title, status bar and menu behaviour, reading every setting
 * from the activity itself through ActivityOptions. The constructor sets the translucent status
 * flag up front; applyActionBar, applyStatusType and handleMenuItem then consult the same options
 * object.
 */
package com.qq.reader.actionbar;

import android.app.Activity;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public class ActivityDelegate {

    private final Activity activity;

    private final ActivityOptions options;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
        // The activity must implement ActivityOptions, otherwise this cast throws
        // ClassCastException.
        this.options = (ActivityOptions) this.activity;

        if (this.options.getStatusType() == 2) {
            this.activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void applyActionBar(final AppCompatDelegate delegate) {
        try {
            ActionBar actionbar = delegate.getSupportActionBar();
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(options.isHomeAsUpEnabled());
            }
            if (options.isTitleNeedUpdate()) {
                TitleHelper.shortenTitle(activity);
            }
        } catch (Exception e) {
            // Any exception from the action bar or title step is only logged, so the caller never
            // sees it.
            Log.e("ActivityDelegate", "message:" + e.getMessage());
        }

    }

    public void applyStatusType() {
        StatusBarHelper.applyStatusType(activity, options.getStatusType());
    }

    public void handleMenuItem(MenuItem item) {
        // The up button closes the activity; other items show their description only when the
        // options ask for it.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
        } else if (options.isShowMenuDescription()) {
            MenuDelegate.showItemTitle(activity, item);
        }
    }
}
