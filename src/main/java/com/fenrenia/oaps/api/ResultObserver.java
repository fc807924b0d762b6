/*
 * One-shot content observer: when its Uri changes, it queries the result for the stored params,
 * passes it to a listener and then unregisters itself. All instances share one background
 * HandlerThread, so notifications are handled off the main thread.
 */
package com.fenrenia.oaps.api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenrenia.oaps.ProviderClient;
import com.fenrenia.oaps.api.callback.ResponseListener;

import java.util.Map;

public class ResultObserver extends ContentObserver {

  /**
   * Shared by every observer and guarded by lock; createHandler builds a new thread and handler
   * whenever the old thread has died.
   */
  private static HandlerThread observerThread = null;
  private static Handler observerHandler = null;
  private static final Object lock = new Object();
  private Context context = null;
  private ResponseListener callback = null;
  private Map<String, Object> params = null;
  private Uri uri = null;

  public ResultObserver(Context context,
      Map<String, Object> params,
      ResponseListener callback,
      Uri uri) {
    super(createHandler());
    this.context = context;
    this.callback = callback;
    this.params = params;
    this.uri = uri;
  }

  @Override
  public void onChange(boolean selfChange) {
    // When the platform calls the variant without a Uri, the stored Uri is used instead; if there
    // is none, the observer only unregisters.
    if (uri != null) {
      onChange(selfChange, uri);
    } else if (context != null) {
      ContentResolver resolver = context.getContentResolver();
      resolver.unregisterContentObserver(this);
    }
  }

  @Override
  public void onChange(boolean selfChange, Uri uri) {
    // Changes for any other Uri are ignored and leave the observer registered.
    if (this.uri != null && this.uri.equals(uri) && context != null) {
      if (callback != null) {
        callback.onResponse(params, ProviderClient.queryResult(context, params, uri));
      }
      ContentResolver resolver = context.getContentResolver();
      resolver.unregisterContentObserver(this);
    }
  }

  protected static Handler createHandler() {
    synchronized (lock) {
      if (observerThread == null || !observerThread.isAlive()) {
        observerThread = new HandlerThread("oaps_callback");
        observerThread.start();
        observerHandler = new Handler(observerThread.getLooper());
      }
      return observerHandler;
    }
  }
}
