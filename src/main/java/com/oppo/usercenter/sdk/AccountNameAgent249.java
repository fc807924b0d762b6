/*
 * Looks up a stored AccountResult for a user name in the user center's shared preferences, reached
 * by opening that package's context. A stored JSON string becomes a success result that allows
 * binding. No stored string gives a "usercenter low version" result.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

class AccountNameAgent249
{
  public static AccountResult getAccountFromSP(Context context, String username)
  {
    AccountResult userResult = null;
    Context mcontext = null;
    try {
      // If the user center package is missing, the method returns null rather than an error
      // result.
      mcontext = context.createPackageContext("com.oppo.usercenter", Context.CONTEXT_IGNORE_SECURITY);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }

    if (mcontext != null) {
      // MODE_WORLD_READABLE allows reading another package's preferences file.
      SharedPreferences sp = mcontext.getSharedPreferences("ACCOUNT_RESULT_ENTITY", Context.MODE_WORLD_READABLE);

      // The key is "ACCOUNT_RESULT_" plus the name, e.g. "ACCOUNT_RESULT_alice"; a null name gives
      // "ACCOUNT_RESULT_null".
      String acResult = sp.getString(new StringBuilder().append("ACCOUNT_RESULT_").append(username).toString(), "");

      Log.e(username, new StringBuilder().append("ACCOUNT RESULT = ").append(acResult).toString());
      if (!(TextUtils.isEmpty(acResult))) {
        userResult = AccountResult.fromJson(acResult);
        // Code, message, bind flag and old name are overwritten, whatever the stored JSON held.
        userResult.setCanJump2Bind(true);
        userResult.setOldUserName(username);
        userResult.setResultCode(30001001);
        userResult.setResultMsg("success");
      } else {
        userResult = new AccountResult();
        userResult.setCanJump2Bind(false);
        userResult.setOldUserName(username);
        userResult.setResultCode(30003045);
        userResult.setResultMsg("usercenter low version");
      }
    }
    return userResult;
  }
}
