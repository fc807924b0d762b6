package com.heytap.webview.extension.jsapi;

import androidx.fragment.app.FragmentActivity;

/**
 * The web fragment a JS API call comes from.
 */
public interface IJsApiFragmentInterface {
    FragmentActivity getActivity();
}
