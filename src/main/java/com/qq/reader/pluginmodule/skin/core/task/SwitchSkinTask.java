/*
 * Switches the app to a given skin off the UI thread and reports the outcome to a
 * SkinSwitchCallback. execute must be passed the skin id and a Context, in that order.
 * doInBackground builds a JSONObject with skinId, ret and msg, where ret starts as the error code
 * and is replaced by the missing or success code as the checks run. onPostExecute, on the UI
 * thread, maps ret to a callback and then dismisses the loading dialog shown in onPreExecute.
 */
package com.qq.reader.pluginmodule.skin.core.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.skin.SkinManager;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.pluginmodule.skin.core.callback.SkinSwitchCallback;
import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;
import com.qq.reader.view.LoginLoadingDialog;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SwitchSkinTask extends AsyncTask<Object, Object, Object> {
	private WeakReference<Activity> activityRef;
	private SkinSwitchCallback listener;

	/**
	 * Result codes carried in the "ret" field from doInBackground to onPostExecute; the error and
	 * missing codes both end in onSwitchFailed.
	 */
	private final int RET_ERROR = -1;
	private final int RET_SUCCESS = 0;
	private final int RET_MISSING = 1;

	private LoginLoadingDialog progressDialog = null;

	public SwitchSkinTask(Activity activity, SkinSwitchCallback l) {
		activityRef = new WeakReference<Activity>(activity);
		listener = l;
	}

	protected void onPreExecute() {
		Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, "SwitchSkinAsyncTask onPreExecute");
		Activity activity = activityRef.get();
		if (activity != null) {
			if (progressDialog == null) {
				progressDialog = new LoginLoadingDialog(activity);
				progressDialog.setMessage(PluginStrings.getString( PluginResources.PluginStringIds.plugin_skin_switching));
			}
			// 显示进度框
			progressDialog.show();
		}
		super.onPreExecute();
	}

	protected Object doInBackground(Object... args) {
		Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, "SwitchSkinAsyncTask doInBackground");
		try {
			// Fixed 800 ms pause, so the loading dialog stays visible for at least that long; an
			// interruption is logged and the switch continues.
			Thread.sleep(800);
		} catch (Exception e) {
		    Log.printErrStackTrace(SkinManager.BAT_DOWNLOAD_SHOWN, e, null, null);
		}
		// args[0] must be the skin id string and args[1] a Context; these casts sit outside any
		// try, so a wrong type is not caught here.
		String skinId = (String) args[0];
		Context mContext = (Context) args[1];
		JSONObject object = new JSONObject();
		try {
			object.put("skinId", skinId);

			// Preset to the generic error so that an exception thrown after this point still
			// leaves a result that onPostExecute reports as a failure.
			object.put("ret", RET_ERROR);
			object.put("msg", BaseApplication.getInstance().getResources().getString(PluginResources.PluginStringIds.plugin_send_error_retry));
					// "2017" is the id createDefaultSkin uses and skips the file check; any other
					// id needs a non-empty res directory, e.g. id "a" needs files under
					// skinDirPath + "a/res/".
					if (!"2017".equals(skinId) && !SkinPathUtil.hasSkinFiles(SkinPathUtil.getSkinResPath(skinId))) {
						// This missing-files result is returned at once, so the id is not saved
						// and no switch is attempted.
						object.put("ret", RET_MISSING);
						object.put("msg", BaseApplication.getInstance().getResources()
								.getString(PluginResources.PluginStringIds.plugin_skin_file_miss));
						return object;
					}
					// The id is saved before changeSkin runs, so it stays recorded even when the
					// switch then fails.
					SkinPrefs.setCurrentSkinId(mContext, skinId);

					if (!SkinManager.getInstance().changeSkin(skinId)) {
						object.put("ret", RET_ERROR);
						object.put("msg", BaseApplication.getInstance().getResources().getString(PluginResources.PluginStringIds.plugin_error_retry));
                    } else {
                        object.put("ret", RET_SUCCESS);
                    }

		} catch (Exception e) {
            Log.printErrStackTrace(SkinManager.BAT_DOWNLOAD_SHOWN, e, null, null);
            Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, e.toString());
		}
		return object;
	}

	protected void onPostExecute(Object result) {
		Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, "SwitchSkinAsyncTask onPostExecute");
		if (result instanceof JSONObject) {
			JSONObject object = (JSONObject) result;
			try {
				// All three keys are put in doInBackground; a missing one would throw
				// JSONException, caught below, and no callback would fire.
				int ret = object.getInt("ret");
				String msg = object.getString("msg");
				String skinId = object.getString("skinId");
				switch (ret) {
				case RET_ERROR:
				case RET_MISSING:
					if (listener != null) {
						listener.onSwitchFailed(msg);
					}
					break;
				case RET_SUCCESS:
					if (listener != null) {
						// Success hands the skin id, not a message, to the callback.
						listener.onSwitchSuccess(skinId);
					}
					break;
				// Only reached for a ret other than the three codes set in doInBackground.
				default:
					if (listener != null) {
						listener.onSwitchFailed("ERROR");
					}
					break;
				}
			} catch (Exception e) {
			    Log.printErrStackTrace(SkinManager.BAT_DOWNLOAD_SHOWN, e, null, null);
			    Log.i(SkinManager.BAT_DOWNLOAD_SHOWN, e.toString());
			}
		}

		// Runs after the callback and is wrapped in try, so a dismissal error is only logged and
		// super.onPostExecute still runs.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			Log.i(SkinManager.BAT_DOWNLOAD_SHOWN,
					"progressDialog dismiss:" + e.toString());
		}
		super.onPostExecute(result);
	}
}
