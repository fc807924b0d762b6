package com.qq.reader;

/**
 * The app's own application on the host's phone: before the app starts, the phone gets the account
 * app's stand-in, signed out (AccountAppOnPhone). robolectric.properties names it, so every test and the
 * start command run on such a phone.
 */
public class ReaderPhoneApplication extends ReaderApplication {
    @Override
    public void onCreate() {
        AccountAppOnPhone.install(this);
        super.onCreate();
    }
}
