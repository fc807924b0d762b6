/*
 * Shows a dimmed loading dialog with a title, a loading text the caller can reach and a cancel
 * button. As a TouchKeyListener it does nothing with touches and returns false for every key
 * event, so it consumes none.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.oppo.book.R;

public class CustomProgressDialog extends BaseDialog implements
		TouchKeyListener {
	private Activity activity;
	private TextView cancelButton;
	private TextView loadingText;
	private TextView dialogTitleText;
	private View bottomPart;

	public CustomProgressDialog(Activity activity) {
		super();
		this.activity = activity;
		if (this.mDialog == null) {
			initDialog(activity, null, R.layout.custom_progress_dialog, 1, true);
			cancelButton = ((TextView) this.mDialog.findViewById(R.id.comm_progress_dialog_cancel));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses cancel rather than dismiss, so any cancel listener set on the dialog
					// also runs.
					mDialog.cancel();
				}
			});
			loadingText = (TextView) this.mDialog.findViewById(R.id.custom_progress_dialog_loading_text);
			dialogTitleText = ((TextView) this.mDialog.findViewById(R.id.comm_progress_dialog_title));
			bottomPart = mDialog.findViewById(R.id.comm_progress_dialog_bottompart);
			// Dims whatever lies behind the dialog window.
			this.mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

	}

	public void setMessage(String message) {
		// Writes to the title view, not to the loading text that getLoadingText returns.
		dialogTitleText.setText(message);
	}

	public TextView getLoadingText() {
		return loadingText;
	}

	@Override
	public void dispatchTouchEvent(MotionEvent ev) {
	}

	@Override
	public boolean dispatchKeyEvent(int keycode, KeyEvent event) {
		return false;
	}
}
