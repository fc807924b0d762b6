/*
 * Hosts a single alert dialog about a failed login inside a full-screen activity, and the activity
 * finishes whichever way the dialog is answered or cancelled.
 */
package com.qq.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class LoginErrorAlertActivity extends ReaderBaseActivity {
	private ReaderDialog alertDialog;

	@Override
    protected void onCreate(Bundle aSaveInstance) {
		super.onCreate(aSaveInstance);
		 setContentView(R.layout.app_update);

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏的代码

		 // The positive button opens a chat URI built from a fixed number when the client check
		 // passes, and otherwise shows an install hint toast; either way the activity then
		 // finishes.
		 alertDialog = new ReaderAlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.login_fail_tip)
				.setPositiveButton(R.string.login_fail_toqq, new DialogInterface.OnClickListener() {
    					@Override
                        public void onClick(DialogInterface dialog, int which) {

						if (Utility.isQQClientAvailable(LoginErrorAlertActivity.this)) {
							Intent _intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("mqqwpa://im/chat?chat_type=wpa&uin="
											+ "800000001"));
							startActivity(_intent);
						}else{
							ToastMaker.makeText(LoginErrorAlertActivity.this,
									getResources().getString(R.string.to_install_qq_tip),
									0).show();
						}
						finish();
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
                    public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();

		// Cancelling the dialog, for example with back, is allowed, but touching outside it is
		// not; cancelling closes the window's panels and finishes the activity.
		alertDialog.setCancelable(true);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
            public void onCancel(DialogInterface dialog){
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
				}
				getWindow().closeAllPanels();
				finish();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		disableUseAnimation();
	}

}
