package com.fenrenia.oaps.api.callback;

import android.database.Cursor;

import java.util.Map;

public interface ResponseListener {

  /**
   * Receives the request params together with the raw cursor that the request produced.
   */
  void onResponse(Map<String, Object> requestParams, Cursor response);
}
