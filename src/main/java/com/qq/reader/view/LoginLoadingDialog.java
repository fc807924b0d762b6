/*
 * Shows a login-in-progress dialog from the login_loading_dialog layout, registered for night-mode
 * switching, with setters for its message and cancel behaviour.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.qq.reader.res.R;

public class LoginLoadingDialog extends BaseDialog {
	private TextView mMessageView;
	public LoginLoadingDialog(Activity activity) {
		// The layout lookup runs only when the base class has not already built mDialog; otherwise
		// mMessageView stays null and setMessage does nothing.
		if (mDialog == null) {
			initDialog(activity, null, R.layout.login_loading_dialog, 0, false , false, true);
			getNightModeUtil().registerView(R.id.login_loading_layout);
			mMessageView = (TextView) mDialog.findViewById(R.id.login_loading_msg);
		}
	}
	
	public void setMessage(String message) {
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
		// A null listener is ignored, so any key listener set earlier stays in place instead of
		// being cleared.
		if (keyListener != null) {
			mDialog.setOnKeyListener(keyListener);
		}
	}

	public void setCancelable(boolean cancelable) {
		if (mDialog != null) {
			mDialog.setCancelable(cancelable);
		}
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if (mDialog != null) {
			mDialog.setOnCancelListener(listener);
		}
	}
}
