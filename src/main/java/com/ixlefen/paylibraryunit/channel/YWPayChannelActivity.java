package com.ixlefen.paylibraryunit.channel;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page a pay channel returns to when it hands control back to the app; it only closes, so
 * the page that started the payment shows again.
 */
public class YWPayChannelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
