/*
 * Wraps the given content view in a dialog whose window dims whatever lies behind it while shown.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 灰出屏幕的Dialog
 *
 */
public class DimBehindDialog extends BaseDialog
{
	public DimBehindDialog(View content, Activity ctx)
	{
		initDialog(ctx, content, 0, 1, true);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
