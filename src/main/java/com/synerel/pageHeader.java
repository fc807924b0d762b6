package com.synerel;

import android.view.MenuItem;

/**
 * Click on the toolbar's right menu item of a VIP page: tells the page's script.
 */
public class pageHeader implements MenuItem.OnMenuItemClickListener {
    public final ToolbarUpdateTask task;

    public pageHeader(ToolbarUpdateTask task) {
        this.task = task;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        task.fragment.callJsFunction("onClickNext", null);
        return true;
    }
}
