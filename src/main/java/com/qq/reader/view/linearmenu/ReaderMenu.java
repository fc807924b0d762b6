/*
 * A plain menu with no header. The two-argument constructor also sets nightMode, which the adapter
 * checks when it builds rows.
 */
package com.qq.reader.view.linearmenu;

import android.app.Activity;

public class ReaderMenu extends BaseLinearMenu {

    public ReaderMenu(Activity activity) {
        super(activity);
        initList();
    }

	public ReaderMenu(Activity activity, boolean nightMode) {
		super(activity);
		this.nightMode = nightMode;
		initList();
	}
}
