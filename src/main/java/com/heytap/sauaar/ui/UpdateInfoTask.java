/*
 * Looks up this app's pending update record in a content provider on a background AsyncTask,
 * decides whether to offer it now, and reports the outcome to the SauServiceStub from
 * SelfUpdateAgent.getCallback. startCheck launches the query only from a non-finishing Activity or
 * from a Service. queryUpdateInfo reads the first matching row into an UpdateInfo, and
 * onPostExecute passes it to shouldCheckUpdate. When the old version stays usable, a per-package
 * counter in the default SharedPreferences lets the check run only on every cycle-th call.
 * UpdateChecker makes the final decision.
 */
package com.heytap.sauaar.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.heytap.sauaar.client.SauServiceStub;
import com.heytap.sauaar.client.SelfUpdateAgent;

import java.lang.reflect.Method;

public final class UpdateInfoTask {
    /**
     * Projection for the query; the cursor indexes 1 to 17 read in queryUpdateInfo depend on this
     * exact order, and index 0 is never read.
     */
    private static final String[] COLUMNS = {"", "pkg_name", "type", "new_version_code", "new_version_name", "description", "can_use_old", "md5_patch", "md5_all", "url", "size", "all_size", "file_name", "old_file_dir", "download_finished", "patch_finished", "install_finished", "status_updating"};
    private final Context context;
    private String pendingPackage;

    public UpdateInfoTask(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when UpdateChecker reports 1. With canUseOld 0 the check runs on every
     * call; otherwise the stored counter gates it. Example with cycle 2: a stored 1 is not a
     * multiple, so it becomes 2 and false is returned; the next call finds 2, resets it to 1 and
     * runs the check. A null info returns false.
     */
    static boolean shouldCheckUpdate(Context context, UpdateInfo info) {
        if (info != null) {
            if (info.canUseOld == 0) {
                return checkStatus(context, info) == 1;
            }
            boolean checkDue = false;
            String pkgName = info.pkgName;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A package with no stored count starts at 1, so with cycle 2 its first call does not
            // check.
            int time = preferences.getInt(pkgName, 1);
            // Only re-check once every "cycle" launches; the cycle comes from a system property, default 2
            int cycle = getSystemPropertyInt(context, "persist.sys.sau.launchcheck");
            if (cycle <= 0) {
                cycle = 2;
            }

            SharedPreferences.Editor editor = preferences.edit();
            // The time != 0 guard stops a stored 0 from counting as due, since 0 % cycle is 0;
            // such a 0 is incremented to 1 instead.
            if (time != 0 && time % cycle == 0) {
                checkDue = true;
                editor.putInt(pkgName, 1);
                // commit writes synchronously, so the reset counter is stored before the check
                // runs.
                editor.commit();
            } else {
                editor.putInt(pkgName, time + 1);
                editor.commit();
            }

            // The counter was already reset above, so a due call whose check does not return 1
            // waits a full cycle before the next attempt.
            if (checkDue && checkStatus(context, info) == 1) {
                return true;
            }
        }
        return false;
    }

    private static int checkStatus(Context context, UpdateInfo updateInfo) {
        // A fresh checker per call; getResult is read only after check has run on it.
        UpdateChecker checker = new UpdateChecker();
        checker.check(context, updateInfo);
        return checker.getResult();
    }

    private static UpdateInfo queryUpdateInfo(Context context, String packageName) {
        UpdateInfo updateInfo = null;
        if (context != null && packageName != null) {
            // Matches rows whose pkg_name equals the package; only the first row of the result is
            // used.
            String selection = "pkg_name='" + packageName + "'";
            UpdateProvider.UpdateInfoColumns columns = null;
            // CONTENT_URI is a static field, so reading it through the null-valued variable does
            // not dereference that variable.
            Cursor csr = context.getContentResolver().query(columns.CONTENT_URI, COLUMNS, selection, null, null);
            if (csr != null) {
                try {
                    if (csr.moveToFirst()) {
                        UpdateInfo result = new UpdateInfo();
                        result.pkgName = csr.getString(1);
                        result.type = csr.getInt(2);
                        result.newVersionCode = csr.getInt(3);
                        result.newVersionName = csr.getString(4);
                        result.description = csr.getString(5);
                        result.canUseOld = csr.getInt(6);
                        result.md5Patch = csr.getString(7);
                        result.md5All = csr.getString(8);
                        result.url = csr.getString(9);
                        result.size = csr.getInt(10);
                        result.allSize = csr.getInt(11);
                        result.fileName = csr.getString(12);
                        result.oldFileDir = csr.getString(13);
                        result.downloadFinished = csr.getInt(14);
                        result.patchFinished = csr.getInt(15);
                        result.installFinished = csr.getInt(16);
                        result.statusUpdating = csr.getInt(17);
                        updateInfo = result;
                    }
                } finally {
                    // Runs even if a column read throws, so the cursor is always closed.
                    csr.close();
                }
            }
            // A record with statusUpdating 1 is treated as absent, so no update is offered while
            // that flag is set.
            if (updateInfo != null && updateInfo.statusUpdating == 1) {
                updateInfo = null;
            }
        }
        return updateInfo;
    }

    /**
     * Calls android.os.SystemProperties.getInt by reflection with default 2, and falls back to 2
     * if the class or method cannot be reached; an IllegalArgumentException is rethrown instead of
     * swallowed.
     */
    private static Integer getSystemPropertyInt(Context context, String key) throws IllegalArgumentException {
        Integer retVal = Integer.valueOf(2);
        try {
            Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method perf = SystemProperties.getMethod("getInt", String.class, Integer.TYPE);
            retVal = (Integer) perf.invoke(SystemProperties, new String(key), new Integer(2));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception ignored) {
            retVal = 2;
        }

        return retVal;
    }

    public final void startCheck(String pkg) {
        this.pendingPackage = pkg;
        // Only a live Activity or a Service starts the query; any other context, including null,
        // is just logged.
        if (this.context != null && this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            (new UpdateInfoTask.UpdateQueryTask()).execute(new String[]{""});
        } else if (this.context instanceof Service) {
            (new UpdateInfoTask.UpdateQueryTask()).execute(new String[]{""});
        } else {
            Log.d("", "context is null or activity context is finishing");
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs the provider query off the main thread and returns an
     * UpdateInfo or null, and onPostExecute receives that value on the main thread.
     */
    private final class UpdateQueryTask extends AsyncTask {
        private UpdateQueryTask() {
        }

        private UpdateInfo loadInfo() {
            UpdateInfo updateInfo = null;

            try {
                // Queries by the context's own package name; any exception, including one from the
                // provider, leaves the result null.
                updateInfo = queryUpdateInfo(UpdateInfoTask.this.context, UpdateInfoTask.this.context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return updateInfo;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return this.loadInfo();
        }

        @Override
        protected final void onPostExecute(Object o) {
            UpdateInfo updateInfo = (UpdateInfo) o;
            SauServiceStub serviceStub = SelfUpdateAgent.getCallback();
            boolean hasNewVersion = false;
            if (updateInfo != null) {
                try {
                    // An exception from the preference or checker path leaves hasNewVersion false
                    // while state 1 is still reported.
                    hasNewVersion = shouldCheckUpdate(UpdateInfoTask.this.context, updateInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // State 1 carries the new version code and whether to offer it; state 0 with
                // version -1 means no usable record was found.
                if (serviceStub != null) {
                    serviceStub.notifyProgress(1, updateInfo.newVersionCode, hasNewVersion);
                }

            } else {
                if (serviceStub != null) {
                    serviceStub.notifyProgress(0, -1, false);
                }

            }
        }
    }
}
