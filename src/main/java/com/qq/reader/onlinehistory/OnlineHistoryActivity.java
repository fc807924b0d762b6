/*
 * Screen listing online reading history from OnlineHistoryAdapter, switching between the list and
 * an EmptyView and hiding the toolbar's clear item when there is nothing to clear. onCreate builds
 * the list with a footer card, while onResume and onPrepareOptionsMenu reload the adapter through
 * refreshHistory. The clear menu item asks for confirmation before calling adapter.deleteAll.
 * Starting and finishing activities add slide animations, and shown and click events are reported
 * under "browsinghistory".
 */
package com.qq.reader.onlinehistory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.resources.R;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.widget.ToolbarController;
import com.tencent.mars.xlog.Log;

/**
 * 在线网络阅读历史
 */

public class OnlineHistoryActivity extends ReaderBaseActivity {

	/**
	 * Application context, used only to inflate the footer view.
	 */
	Context context;
	private ListView listView;
	private OnlineHistoryAdapter adapter;
	private View footerView;
	private EmptyView emptyView;
	/**
	 * Stays null until onPrepareOptionsMenu looks it up, which is why both show methods check it
	 * before changing its visibility.
	 */
	private ToolbarController.ToolbarItem clearItem;

	private OnlineHistoryDbHandler.Callback historyCallback = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.onlinehistory);
		context = getApplicationContext();
		listView = (ListView) findViewById(R.id.online_history_list);
		listView.setDivider(null);
		emptyView = findViewById(R.id.online_no_history_view);
		adapter = new OnlineHistoryAdapter(this);
		// The adapter is loaded before updateViewState runs, so the first layout already shows
		// either the list or the empty view.
		adapter.refresh();
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(this);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.history_no_more_card, null);
		listView.addFooterView(footerView);
		updateViewState();
	}

	
	@Override
	protected void onResume() {

		super.onResume();
		getReaderActionBar().setTitleRes(R.string.profile_history);
		// Reloads on every return to the screen, so entries added elsewhere appear without
		// recreating the activity.
		refreshHistory();

		ShownEvent.ShownEventBuilder builder = new ShownEvent.ShownEventBuilder("browsinghistory");
		builder.build().report();
	}

	private void refreshHistory() {
		adapter.refresh();
		adapter.notifyDataSetChanged();
		// getCount is the adapter's own count, so the footer card does not keep the list visible
		// when the history is empty.
		if ( adapter.getCount()> 0) {
			showListState();
		} else {
			showEmptyState();
		}
	}

	public void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if(clearItem!=null){
			clearItem.setVisible(false);
		}
	}

	private void showListState() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if(clearItem!=null){
			clearItem.setVisible(true);
		}
	}

	private void updateViewState() {
		if (adapter.getCount() == 0) {
			showEmptyState();
		} else {
			showListState();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with result code 0, the same as the home item in
			// onMenuItemClick.
			setResult(0);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		try {
			// Build.VERSION.SDK holds the API level as a string; if parsing it throws, the catch
			// logs the error and the transition is skipped. The animation is applied only when the
			// parsed level is at least 5.
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		} catch (Exception e) {
			Log.printErrStackTrace("OnlineHistoryActivity",e,null,null);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		try {
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		} catch (Exception e) {
			Log.printErrStackTrace("OnlineHistoryActivity",e,null,null);
		}
	}

	public void finish() {
		super.finish();

		try {
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK) >= 5) {
				// Exit uses the reverse slide, in from the left and out to the right, of the one
				// used when starting activities.
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		} catch (Exception e) {
			Log.printErrStackTrace("OnlineHistoryActivity",e,null,null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getReaderActionBar().inflateMenu(R.menu.online_history_menu, menu);
		// Toolbar item clicks are routed to onMenuItemClick rather than through
		// onOptionsItemSelected.
		getReaderActionBar().setItemClickListener(item -> onMenuItemClick(item));
		return true;
	}

	private boolean onMenuItemClick(ToolbarController.ToolbarItem item) {
		int id = item.getId();
		if (id == android.R.id.home) {
			setResult(0);
			finish();
			return true;
		} else if (id == R.id.action_clear) {
			showClearConfirmDialog();
			return true;
		}
		return false;
	}

	private void showClearConfirmDialog() {
		ReaderAlertDialog alert = new ReaderAlertDialog.Builder(this)
				.setMessage("清空")
				.setTitle("确定清空所有浏览记录吗？")
				.setPositiveButton(
						R.string.common_conform,
						(dialog, which) -> onClearConfirmed(dialog, which))
				.setNegativeButton(R.string.common_cancel,
						(dialog, which) -> onClearCancelled(dialog, which))
				.create();
		if (null != alert) {
			alert.show();
		}
	}

	private void onClearConfirmed(DialogInterface dialog, int which) {
		// The click is reported before deletion, so it is logged even when deleteAll returns
		// false.
		reportHistoryAction("text", "清空");
		// The list is refreshed only when deleteAll reports success; the dialog is dismissed in
		// either case.
		if (adapter.deleteAll()) {
			adapter.notifyDataSetChanged();
			refreshHistory();
		}
		dialog.dismiss();
	}

	private static void onClearCancelled(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(menu!=null){
			// Caches the clear item here so that refreshHistory, called next, can set its
			// visibility to match the list.
			clearItem = getReaderActionBar().findItem(R.id.action_clear);
		}
		refreshHistory();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The reader action bar gets the first chance to handle the item, and the default handling
		// runs only if it declines.
		if (getReaderActionBar().onMenuItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void reportHistoryAction(String type, String name){
		new ClickEvent.ClickEventBuilder("browsinghistory")
				.setDataId(name)
				.setDataType(type)
				.build()
				.report();
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		// Shows the up arrow, whose android.R.id.home click closes the screen in onMenuItemClick.
		return true;
	}
}
