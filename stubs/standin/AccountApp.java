/*
 * Stand-in for the phone's account app (the user center), which can't be had: what the app's own account
 * agent, com.heytap.opnearmesdk.OpAccountAgent, asks of it. Its content provider answers the token and the
 * user's names (get_account_o_token, get_account_info, get_heytap_user_name, get_user_name) while a user is
 * signed in, nothing while none is. Its account authenticator, asked by the AccountManager to add an
 * account, signs its account in, as the real app does once the user has entered the account in its screen,
 * and tells the asking app with its login broadcast (com.onplus.account.oplus.login.broadcast, a UserEntity
 * as JSON), which the app's OPAccountReceiver hands to the agent. After backOut the next sign-in ends as when
 * the user backs out of that screen (the broadcast without a user: cancelled); signOut is the user signing
 * out in the account app. Each install has an account of its own. The app hides the account app's package,
 * account type and provider address, and the codec stand-in hands them back as written, empty: the phone
 * serves the account app under that name. The host (the tests and the start command) puts it on the phone,
 * signed out.
 */
package standin;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.nearme.aidl.UserEntity;

public final class AccountApp {
    /** The account app's package, account type and provider address, as the app names them. */
    public static final String NAME = "";
    /** Its version: the agent needs 350 or later, and from 480 on asks for the HeyTap user name. */
    public static final int VERSION_CODE = 480;
    /** The user-center account that the stand-in signs in. */
    static final String ACCOUNT = "reader";

    private static String userName;
    private static String token;
    private static int installs;
    private static boolean backingOut;

    private AccountApp() {
    }

    /** A fresh install: no user signed in, and an account of its own (its token new on this host). */
    public static synchronized void reset() {
        installs++;
        userName = null;
        token = null;
        backingOut = false;
    }

    /** The user will back out of the next sign-in. */
    public static synchronized void backOut() {
        backingOut = true;
    }

    /** The user signs out in the account app. */
    public static synchronized void signOut() {
        userName = null;
        token = null;
    }

    /** Signs the install's account in (its token: the account and the install); null when the user backs out. */
    static synchronized UserEntity signIn() {
        if (backingOut) {
            backingOut = false;
            return null;
        }
        userName = ACCOUNT;
        token = "oplus-" + ACCOUNT + "-" + installs;
        return new UserEntity(30001001, "success", userName, token);
    }

    /** The provider's answer to a call, or null while no user is signed in. */
    static synchronized Bundle answer(String method) {
        if (token == null) {
            return null;
        }
        Bundle reply = new Bundle();
        switch (method) {
            case "get_account_o_token":
                reply.putString("oplustoken", token);
                return reply;
            case "get_account_info":
            case "get_heytap_user_name":
            case "get_user_name":
                reply.putString("username", userName);
                return reply;
            default:
                return null;
        }
    }

    /** The account app's content provider. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return answer(method);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The account app's authenticator: adding an account signs the user in and broadcasts the result to
     * the asking app (the options' extra_package_name).
     */
    public static class Authenticator extends AbstractAccountAuthenticator {
        private final Context context;

        public Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            UserEntity entity = signIn();
            Intent intent = new Intent("com.onplus.account.oplus.login.broadcast");
            if (entity != null) {
                intent.putExtra("extra_user_entity", new Gson().toJson(entity));
            }
            String asking = options == null ? null : options.getString("extra_package_name");
            if (asking != null) {
                intent.setPackage(asking);
            }
            context.sendBroadcast(intent);
            Bundle result = new Bundle();
            if (entity != null) {
                result.putString(AccountManager.KEY_ACCOUNT_NAME, entity.getUsername());
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
            }
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            return answer("get_account_o_token");
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
