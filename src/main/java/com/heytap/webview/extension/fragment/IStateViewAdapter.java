/*
 * Callbacks grouped into lifecycle steps (create with a container and arguments, resume, pause,
 * save state, destroy) and page-load events (start, progress, finish, error).
 */
package com.heytap.webview.extension.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface IStateViewAdapter {
    void onCreate(final ViewGroup container, final Bundle args);

    void onResume();

    void onPause();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onDestroy();

    void onPageStarted();

    void onProgressChanged(int progress);

    void onPageFinished();

    void onReceivedError(int errorCode, CharSequence errorMsg);
}
