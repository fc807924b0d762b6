/*
 * Wraps the reader's color picker in a dialog and connects the picker view to the page switcher,
 * which both hears color changes and is handed to the view. Cancelling the dialog first undoes the
 * pending change and then resets the picker's state.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.view.ColorPickerView;

public class ColorPickerDialog extends BaseDialog {
	Context context;
	ColorPickerView cpv;
	public ColorPickerDialog(Activity activity, ReaderPageSwither swither) {
		context = activity;
		if (mDialog == null) {
			initDialog(activity, null, ReaderResources.LayoutRes2.colorpick,
					true, false, true);
			
			cpv = (ColorPickerView)mDialog.findViewById(ReaderResources.IdRes2.colorview);
			cpv.setOnColorChangeListener(swither);
			cpv.setPageSwither(swither);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cpv.cancelChange();
					cpv.resetState();
				}
			});
		}
	}
	
}
