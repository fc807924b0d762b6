/*
 * Content provider that keeps host callbacks keyed by the "ckey" extra and lets approved callers
 * register, remove or invoke them through call(). The caller's package is resolved from its Binder
 * identity and must be this app or one of a fixed list of packages. Only this app itself may
 * register. Callbacks are held through weak references, so invoking one that has been collected
 * does nothing. The query, insert, update, delete and getType methods are empty stubs.
 */
package com.fenrenia.oaps.api.host;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;

import com.fenrenia.oaps.PackageNames;
import com.fenrenia.oaps.api.host.callback.IHostCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackProvider extends ContentProvider {

  /**
   * A concurrent map, because call() can run on several binder threads at once.
   */
  private Map<String, WeakReference<IHostCallback>> callbacks =
      new ConcurrentHashMap<String, WeakReference<IHostCallback>>();

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    long pid = Binder.getCallingPid();
    long uid = Binder.getCallingUid();
    String packageName = resolveCallingPackage(getContext(), pid, uid);
    String pkg = null;
    if (null != getContext()) {
      pkg = getContext().getPackageName();
    }
    if ((null != pkg && pkg.equals(packageName)) || PackageNames.getMarket().equals(packageName)
        || "com.heytap.market".equals(packageName) || "com.nearme.gamecenter".equals(packageName)) {
      // Every method needs the key from extras, so empty extras end the call early.
      if (extras == null || extras.isEmpty()) {
        return null;
      }
      String key = extras.getString("ckey");
      // Only this app's own package may register a callback; the other approved packages may only
      // delete or invoke.
      if ("add".equals(method) && null != pkg && pkg.equals(packageName)) {
        Serializable serializable = extras.getSerializable("");
        if (serializable instanceof IHostCallback) {
          callbacks.put(key, new WeakReference<IHostCallback>((IHostCallback) serializable));
        }
      } else if ("delete".equals(method)) {
        callbacks.remove(key);
      } else if ("invoke".equals(method)) {
        IHostCallback callback = null;
        // An unknown key or a cleared weak reference leaves callback null, and the invoke is
        // skipped.
        if (callbacks.get(key) != null) {
          callback = callbacks.get(key).get();
        }
        if (callback != null) {
          callback.callback(getContext(), extras);
        }
      }
    }
    // call() returns null on every path; results travel only through the invoked callback.
    return null;
  }

  private String resolveCallingPackage(Context context, long pid, long uid) {
    String packageName;
    // Before API 19 the caller is looked up among the running processes.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      packageName = getCallingPackage();
    } else {
      ActivityManager.RunningAppProcessInfo processInfo = null;
      ActivityManager activityManager =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> processInfoList =
          activityManager.getRunningAppProcesses();
      for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
        if (null != process && process.pid == pid && process.uid == uid) {
          processInfo = process;
          break;
        }
      }

      if (processInfo == null) {
        packageName = null;
      } else {
        // When several packages share the process, only the first in its list is taken; no
        // matching process gives null, which fails the caller check.
        packageName = processInfo.pkgList == null ? null : processInfo.pkgList[0];
      }
    }
    return packageName;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
