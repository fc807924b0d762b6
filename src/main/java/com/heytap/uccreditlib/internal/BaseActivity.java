/*
 * Common activity base that colours the window's system bars, reminds the user when the device
 * region differs from the saved one, and provides toasts and toolbar setup to the credit screens.
 * onCreate picks a transparent or tinted status bar from the statusBarTransparent flag, marks the
 * activity as resumed, then either stores the region on first run or builds a reminder dialog when
 * it differs. setupToolbar makes the toolbar the action bar, can draw it under a transparent
 * status bar, and pads the content below the app bar after each layout. isActive combines the
 * resumed flag with isFinishing to decide whether a dialog or callback may still act.
 */
package com.heytap.uccreditlib.internal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.sybetro.ui.ActionClickListener;
import com.sybetro.ui.WindowUtils;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.data.CreditPrefs;
import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.helper.NetworkUtils;
import com.platform.usercenter.common.lib.util.VersionUtils;

public class BaseActivity extends AppCompatActivity {
	public Toolbar toolbar;
	public NearAppBarLayout appBarLayout;

	/**
	 * Read only in onCreate, so it has to be set before super.onCreate runs for it to take effect.
	 */
	public boolean statusBarTransparent = false;

	/**
	 * Set true in onCreate and false in onDestroy, not in onResume or onPause, so it follows the
	 * activity's creation, not whether it is in the foreground.
	 */
	public boolean resumed;

	public void showToast(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showNetError() {
		// Chooses the message by connectivity: with a network connection the connect-failed text
		// is used, and without one the no-network text.
		int errorMessageId = NetworkUtils.isNetworkConnected(this) ? R.string.dialog_net_error_conncet_failed : R.string.dialog_net_error_none_net;
		Toast.makeText(this, errorMessageId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
		}

		if (statusBarTransparent) {

			// Above M the layout extends under a fully transparent status bar; above KitKat up to
			// M the translucent-status flag is used instead.
			if (VersionUtils.isStatusBarTintSupported()) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					getWindow().setStatusBarColor(0);
				} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
			}
		}else{
			// Any exception while tinting is swallowed, leaving the status bar as it was.
			try {
				if (VersionUtils.isStatusBarTintSupported()) {
					Window window = getWindow();
					// A resource integer of 1 adds the light-status flags to the window; any other
					// value clears them.
					if(this.getResources().getInteger(R.integer.uc_theme_statusbar_icon_tint_boolean) == 1){
						WindowUtils.addLightStatusFlags(window);
					} else {
						WindowUtils.clearLightStatusFlags(window);
					}

					window.setStatusBarColor(this.getResources().getColor(R.color.color_status_bar_color));
				}
			} catch (Exception e) {
			}
		}

		// Set before the region check so that isActive can return true when the reminder dialog is
		// about to show.
		resumed = true;

		String lastSelectedRegion = CreditPrefs.getLastSelectedRegion(getActivity());
		String currentRegion = DeviceInfo.getDeviceRegion();
		// A null saved region means first run: the current region is stored and no dialog appears.
		// Otherwise a different region raises the reminder, and the button's listener receives the
		// new region.
		if (null == lastSelectedRegion) {
			CreditPrefs.saveLastSelectedRegion(getActivity(), currentRegion);
		} else if (!TextUtils.equals(lastSelectedRegion, currentRegion)) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.asset_changed_reminder)
					.setMessage(R.string.asset_changed_reminder_msg)
					.setPositiveButton(R.string.get_it, new ActionClickListener(this, currentRegion))
					.create();

			if (isActive()) {
				dialog.show();
			}
		}
	}

	@Override
	public void onDestroy() {
		resumed = false;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation is treated like Back, and the item is still passed on to super, whose
		// result is returned.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}


	public boolean isActive() {
		return resumed && !isFinishing();
	}

	/**
	 * The same root is used both for the top padding below the app bar and as the nested-scrolling
	 * view.
	 */
	public void setupStatusBar(boolean isTransparent, ViewGroup root) {
		setupToolbar(isTransparent, root, root);
	}

	public void setupToolbar(final boolean isTransparent, final ViewGroup root, final View scrollingView) {
		toolbar = findViewById(R.id.tb);
		appBarLayout = findViewById(R.id.abl);
		setSupportActionBar(toolbar);
		// A fully transparent colour is passed as the toolbar's bottom divider background.
		toolbar.setBottomDividerBackground(Color.parseColor("#00000000"));
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setDisplayShowTitleEnabled(false);
		final Window window = getWindow();
		if (VersionUtils.isTransparentStatusBarSupported() && isTransparent) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.setStatusBarColor(Color.TRANSPARENT);

		}

		if (VersionUtils.isStatusBarTintSupported()) {
			final View decorView = getWindow().getDecorView();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (VersionUtils.isStatusBarTintSupported()) {
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
			}
		}

		ViewCompat.setNestedScrollingEnabled(scrollingView, true);

		// 标题栏测量完成后，把内容区下移到标题栏下方
		appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every global layout pass, so the padding follows the app bar's measured
				// height. With a transparent bar no padding is added, and the content stays under
				// the app bar.
				if(!isTransparent && VersionUtils.needsAppBarPadding()){
					int appBarLayoutHeight = appBarLayout.getMeasuredHeight();
					root.setPadding(0,appBarLayoutHeight,0,0);
					root.setClipToPadding(false);
				}
			}
		});

		if (isTransparent) {
			toolbar.setBackgroundColor(Color.TRANSPARENT);
			appBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		if (isTransparent) {
			ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
			// The app bar grows by the status bar height and gets the same extra top padding, so
			// the toolbar sits below the status bar. For example, a fixed height of 56px with a
			// 24px status bar becomes 80px, with 24px more top padding.
			layoutParams.height = layoutParams.height + WindowUtils.getStatusBarHeight(this);
			appBarLayout.setPadding(appBarLayout.getPaddingLeft(), appBarLayout.getPaddingTop() + WindowUtils.getStatusBarHeight(this), appBarLayout.getPaddingRight(), appBarLayout.getPaddingBottom());
			appBarLayout.setLayoutParams(layoutParams);
		}
	}

	public void setToolbarColor(int color) {
		appBarLayout.setBackgroundColor(color);
	}

	public Activity getActivity() {
		return this;
	}
}
