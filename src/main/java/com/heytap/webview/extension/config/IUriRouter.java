/*
 * Single-method contract: open receives a Context and a WebExtRouter.
 */
package com.heytap.webview.extension.config;

import android.content.Context;

import com.heytap.webview.extension.activity.WebExtRouter;

public interface IUriRouter {

    void open(Context context, WebExtRouter wrapper);
}
