/*
 * Adapts cursor responses into an ApiResult holding a code and content bytes, so subclasses
 * implement only onResponse(ApiResult).
 */
package com.fenrenia.oaps.api.callback;

import android.database.Cursor;

import com.fenrenia.oaps.ProviderClient;
import com.fenrenia.oaps.builder.ResultBuilder;

import java.util.Map;

public abstract class CursorCallback implements ResponseListener {

  @Override
  public void onResponse(Map<String, Object> requestParams, Cursor response) {
    ApiResult result = new ApiResult();
    Map<String, Object> map = ProviderClient.cursorToMap(response);
    // A missing code reads as -1 through ResultBuilder.
    result.code = ResultBuilder.create(map).getCode();
    result.data = ResultBuilder.create(map).getContentBytes();
    onResponse(result);
  }

  public abstract void onResponse(ApiResult result);

  public static class ApiResult {

    int code;
    /**
     * Content bytes from the result map, or null when they cannot be read.
     */
    byte[] data;

    public void setCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
