/*
 * Runs a skin handler step on a background thread behind a progress dialog, then notifies a finish
 * listener. onPreExecute shows the dialog only while the weakly held activity is still alive.
 * doInBackground waits 800 ms, queries the handler when it reports that it exists, and then calls
 * the listener from the worker thread. onPostExecute, on the UI thread, dismisses the dialog if
 * one was created.
 */
package com.qq.reader.pluginmodule.skin.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.handler.SkinPluginHandler;
import com.qq.reader.pluginmodule.skin.SkinManager;

import java.lang.ref.WeakReference;

public class DeleteSkinTask extends AsyncTask<Object, Object, Object> {

	public interface OnDeleteFinishListener {
		public void onDeleteSkinFinish();
	}

	/**
	 * Held weakly so the task does not keep a closed activity alive; a collected activity only
	 * means no dialog is shown.
	 */
	private WeakReference<Activity> activityRef;
	private SkinPluginHandler skinHandler;

	private OnDeleteFinishListener listener;

	private ProgressDialog progressDialog = null;

	public DeleteSkinTask(Activity activity, SkinPluginHandler data, OnDeleteFinishListener l) {
		activityRef = new WeakReference<Activity>(activity);
		skinHandler = data;
		listener = l;
	}

	protected void onPreExecute() {	
		Activity activity = activityRef.get();
		if (activity != null) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(BaseApplication.getInstance().getResources().getString(PluginResources.PluginStringIds.plugin_delete_skin));
			}
			// 显示进度框
			progressDialog.show();
		}
		super.onPreExecute();
	}

	protected Object doInBackground(Object... params) {
		Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, "DeleteSkinAsyncTask");
		try {
			// Fixed 800 ms pause before the handler calls, which also keeps the dialog up for at
			// least that long.
			Thread.sleep(800);
			// 删除文件
			if (skinHandler != null) {
				if (skinHandler.isExist()) {
					skinHandler.isReady();
				}
			}
			if (listener != null) {
				// Called on the worker thread and before onPostExecute dismisses the dialog, so a
				// listener that touches views has to post to the UI thread itself.
				listener.onDeleteSkinFinish();
			}
		} catch(Exception e) {
			// Any failure, including an interrupted sleep, is only logged; the listener is then
			// skipped, but onPostExecute still dismisses the dialog.
			Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, "DeleteSkinAsyncTask e = "+e.toString());
		}

		return null;
	}

	protected void onPostExecute(Object result) {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}
}
