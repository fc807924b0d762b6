/*
 * Launches a target app by package string after an availability check, optionally tagging the
 * request with a base package; an unavailable target gets a result with code -9 instead.
 */
package com.fenrenia.oaps.api;

import android.content.Context;
import android.text.TextUtils;

import com.fenrenia.oaps.api.callback.CursorCallback;
import com.fenrenia.oaps.builder.RequestBuilder;

import java.util.Map;

public class ApiLauncher {

  public static void launch(Context context, String pkg, String basePkg, CursorCallback callback) {
    if (ApiDispatcher.isAppInstalled(context, pkg)) {
      Map<String, Object> map = ApiDispatcher.buildParams(pkg);
      // A null or empty basePkg leaves the params untouched.
      if (!TextUtils.isEmpty(basePkg)) {
        RequestBuilder.create(map).setBasePkg(basePkg);
      }
      ApiDispatcher.launch(context, map, callback);
    } else {
      reportFailure(callback);
    }
  }

  private static void reportFailure(CursorCallback callback) {
    CursorCallback.ApiResult result = new CursorCallback.ApiResult();
    result.setCode(-9);
    callback.onResponse(result);
  }
}
