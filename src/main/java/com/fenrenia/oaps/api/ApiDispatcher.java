/*
 * Routes launch requests and availability checks from a parameter map to a target app, and reports
 * results to callbacks as cursors. launchWithValues picks a route from the SDK level, a path
 * filter and provider support: the compatibility launcher, a provider request that carries extra
 * values, or a plain provider request. isAvailable first requires the host's package to be
 * enabled. It then asks the target's "/support" path through the provider, or falls back to static
 * per-host path checks. Cursor results are reduced to a result map in which code 1 counts as
 * success.
 */
package com.fenrenia.oaps.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;

import com.fenrenia.oaps.DefaultPathSupport;
import com.fenrenia.oaps.ExtraPathSupport;
import com.fenrenia.oaps.MarketPathSupport;
import com.fenrenia.oaps.PackageNames;
import com.fenrenia.oaps.ParamParser;
import com.fenrenia.oaps.PathFilter;
import com.fenrenia.oaps.ProviderClient;
import com.fenrenia.oaps.ProviderSupport;
import com.fenrenia.oaps.UriParamBuilder;
import com.fenrenia.oaps.api.callback.CursorCallback;
import com.fenrenia.oaps.builder.PathBuilder;
import com.fenrenia.oaps.builder.ResultBuilder;
import com.fenrenia.oaps.module.compat.launch.CompatLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiDispatcher {

  public static void launch(Context context,
      Map<String, Object> params,
      CursorCallback callback) {
    // Delegates with an empty ContentValues so that both entry points share one routing path.
    launchWithValues(context, params, callback, new ContentValues());
  }

  public static void launchWithValues(Context context,
      Map<String, Object> params,
      CursorCallback callback,
      ContentValues values) {
    int sdk = Build.VERSION.SDK_INT;
    final UriParamBuilder builder = UriParamBuilder.create(params);
    String pkg = builder.getPath();
    // From Android 10 on, paths the filter does not allow are launched the compatibility way.
    if (29 <= sdk && !PathFilter.allowsDirectLaunch(pkg)) {
      // The params are converted before the compatibility launch, and the callback receives the
      // converted map, not the caller's.
      params = ProviderClient.toCompatParams(params);
      boolean success = CompatLauncher.launch(context, params);
      // Without a callback the launch result is dropped; with one, it is wrapped as a cursor so it
      // has the same shape as provider responses.
      if (callback != null) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (success) {
          ResultBuilder.create(map).setCode(1).setContent("call success");
        } else {
          ResultBuilder.create(map).setCode(-8)
              .setContent("fail: fail to launch by compatibility way");
        }
        callback.onResponse(params, ProviderClient.mapToCursor(map));
      }
    } else if (ProviderSupport.isSupported(context, params)) {
      // Only here do the extra values travel with the request; the plain request below drops them.
      ProviderClient.requestWithValues(context, params, callback, values);
    } else {
      ProviderClient.request(context, params, callback);
    }
  }

  /**
   * Parses the package string into params and checks them; buildParams uses the same parsing, so a
   * later launch sees the same map.
   */
  public static boolean isAppInstalled(Context context, String packageName) {
    return isAvailable(context, ParamParser.parse(packageName));
  }

  public static Map<String, Object> buildParams(String packageName) {
    return ParamParser.parse(packageName);
  }

  public static boolean isAvailable(Context context, Map<String, Object> params) {
    String mode = UriParamBuilder.create(params).getHost();
    if ("".equals(mode)) {
      if (!isPackageEnabled(context, "com.nearme.gamecenter")) {
        return false;
      }
    } else if ("".equals(mode)) {
      if (!isPackageEnabled(context, PackageNames.getMarket()) && !isPackageEnabled(context,
          "com.heytap.market")) {
        return false;
      }
    } else if ("".equals(mode)) {
      if (!isPackageEnabled(context, PackageNames.getExtra())) {
        return false;
      }
    }
    String pkg = UriParamBuilder.create(params).getPath();
    // Without provider support the target cannot be asked, so only the default path table is
    // consulted.
    if (!ProviderSupport.isSupported(context, params)) {
      return DefaultPathSupport.isSupported(context, pkg);
    }
    // Ask the target through its "/support" path, using a copy of the params.
    Map<String, Object> paramMap = new HashMap<String, Object>();
    paramMap.putAll(params);
    PathBuilder.create(paramMap)
        .setPackageName(pkg)
        .setScheme("oaps").setHost(mode).setPath("/support");
    Cursor cursor = ProviderClient.query(context, paramMap);
    if (cursor != null) {
      try {
        List<Map<String, Object>> list = ProviderClient.cursorToList(cursor);
        // Closed before the result is read; the finally block calls closeCursor again, and its
        // isClosed check makes that second call harmless.
        closeCursor(cursor);
        return ResultBuilder.create(ProviderClient.listToMap(list)).getCode() == 1;
      } catch (Exception e) {

      } finally {
        closeCursor(cursor);
      }
    } else {
      if ("".equals(mode)) {
        return DefaultPathSupport.isSupported(context, pkg);
      } else if ("".equals(mode)) {
        return MarketPathSupport.isSupported(context, pkg);
      } else if ("".equals(mode)) {
        return ExtraPathSupport.isSupported(context, pkg);
      }
    }
    // Reached when reading the support result throws or no host branch matches, so either failure
    // reads as unavailable.
    return false;
  }

  /**
   * Forwards an event to the provider client with no third argument.
   */
  public static void dispatchEvent(String eventId, String extra) {
    ProviderClient.dispatch(eventId, extra, null);
  }

  /**
   * Closes quietly: a null cursor, an already-closed cursor and a failure while closing are all
   * ignored.
   */
  public static void closeCursor(Cursor cursor) {
    if (null != cursor && !cursor.isClosed()) {
      try {
        cursor.close();
      } catch (Exception e) {

      }
    }
  }

  /**
   * True only if the package is found and its application info is marked enabled; a missing
   * package or any lookup exception yields false.
   */
  public static boolean isPackageEnabled(Context context, String packageName) {
    boolean enabled = false;
    try {
      PackageInfo info = context.getPackageManager()
          .getPackageInfo(packageName, 8192);
      if (null != info && null != info.applicationInfo && info.applicationInfo.enabled) {
        enabled = true;
      }
    } catch (Exception e) {

    }
    return enabled;
  }
}
