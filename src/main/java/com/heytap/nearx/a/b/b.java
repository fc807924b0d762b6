package com.heytap.nearx.a.b;

/**
 * The NearX widget library's start-up entry, under the name ReaderApplication calls
 * (b.a() is the instance, a(settings) starts it with the application's settings).
 */
public class b {
    private static final b INSTANCE = new b();
    private a settings;

    public static b a() {
        return INSTANCE;
    }

    public void a(a settings) {
        this.settings = settings;
    }
}
