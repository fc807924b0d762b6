package com.heytap.webview.extension.theme;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755170;

        private string() {
        }
    }
}
