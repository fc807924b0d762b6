package com.heytap.nearx.a.b;

import android.content.Context;

/**
 * The NearX widget library's start-up settings, under the name ReaderApplication calls: the
 * application context that the library's widgets may use.
 */
public class a {
    final Context context;

    public a(Context context) {
        this.context = context.getApplicationContext();
    }
}
