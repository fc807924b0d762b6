package com.qq.reader;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.concurrent.TimeUnit;

import standin.AccountApp;

/**
 * The host's part of the account-app stand-in (standin.AccountApp): puts it on the Robolectric phone,
 * signed out, before the app starts (ReaderPhoneApplication, the application robolectric.properties
 * names, so the tests and the start command get it alike). The phone's content resolver and
 * AccountManager hand what the app asks under the account app's name to its provider and authenticator:
 * Robolectric's own find no provider at an address without a scheme and call no authenticator. Both
 * are named in robolectric.properties.
 */
public final class AccountAppOnPhone {
    private static AccountApp.Provider provider;
    private static AccountApp.Authenticator authenticator;

    private AccountAppOnPhone() {
    }

    /** Installs the account app, signed out. */
    public static void install(Context context) {
        AccountApp.reset();
        PackageInfo info = new PackageInfo();
        info.packageName = AccountApp.NAME;
        info.versionCode = AccountApp.VERSION_CODE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = AccountApp.NAME;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        provider = new AccountApp.Provider();
        authenticator = new AccountApp.Authenticator(context.getApplicationContext());
    }

    /** The phone's content resolver: a call at the account app's address reaches its provider. */
    @Implements(ContentResolver.class)
    public static class Resolver extends ShadowContentResolver {
        @Implementation
        @Override
        protected Bundle call(Uri uri, String method, String arg, Bundle extras) {
            if (provider != null && AccountApp.NAME.equals(uri.toString())) {
                return provider.call(method, arg, extras);
            }
            return super.call(uri, method, arg, extras);
        }
    }

    /** The phone's AccountManager: adding an account of the account app's type asks its authenticator. */
    @Implements(AccountManager.class)
    public static class Accounts extends ShadowAccountManager {
        @Implementation
        @Override
        protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
                String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback,
                Handler handler) {
            if (authenticator == null || !AccountApp.NAME.equals(accountType)) {
                return super.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
            }
            Answered future = new Answered(authenticator.addAccount(null, accountType, authTokenType, requiredFeatures, options));
            if (callback != null) {
                new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> callback.run(future));
            }
            return future;
        }
    }

    private static final class Answered implements AccountManagerFuture<Bundle> {
        private final Bundle result;

        Answered(Bundle result) {
            this.result = result;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public Bundle getResult() {
            return result;
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) {
            return result;
        }
    }
}
