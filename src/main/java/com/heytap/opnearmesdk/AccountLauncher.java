/*
 * Starts the user center's screens and its AccountManager add-account flow, each request tagged
 * with the caller's package name and a "nearme_sdk" origin. Each start method builds an action
 * intent and adds a new-task flag when the context is not an Activity; a missing target activity
 * surfaces as ActivityNotFoundException to the caller.
 */
package com.heytap.opnearmesdk;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.platform.usercenter.tools.StringDecoder;

class AccountLauncher {
   /**
    * Uses the configured account type as both the account type and the auth token type; with no
    * Activity and no Handler, the callback runs on the main thread and gets the result bundle,
    * which OpAccountAgent reads for "visibility" and "extra_activity_action".
    */
   static void addAccount2(Context context, AccountManagerCallback<Bundle> callback) {
      Bundle options = new Bundle();
      options.putString("flag", "");
      options.putString("extra_request_from", "nearme_sdk");
      options.putString("extra_package_name", context.getPackageName());
      AccountManager.get(context).addAccount(AccountConstants.accountType, AccountConstants.accountType, null, options, null, callback, null);
   }

   static void startAccountSettingActivity(Context context, String appCode) {
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode("", 8));
      // Starting an activity from a non-Activity context such as an Application throws unless
      // FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that case.
      if(!(context instanceof Activity)) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      // Unlike the other three launchers, this intent carries no extras, only the action.
      context.startActivity(intent);
   }

   static void startLoginActivity(Context context, String appCode) {
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode("", 8));
      intent.putExtra("extra_request_from", "nearme_sdk");
      intent.putExtra("extra_package_name", context.getPackageName());
      if(!(context instanceof Activity)) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }

   static void startOpAuthActivity(Context context, String appCode) {
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode("", 8));
      intent.putExtra("extra_request_from", "nearme_sdk");
      intent.putExtra("extra_package_name", context.getPackageName());
      if(!(context instanceof Activity)) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }

   static void startUserCenterActivity(Context context, String appCode) {
      Intent intent = new Intent();
      intent.setAction(StringDecoder.decode("", 8));
      intent.putExtra("extra_request_from", "nearme_sdk");
      intent.putExtra("extra_package_name", context.getPackageName());
      if(!(context instanceof Activity)) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }
}
