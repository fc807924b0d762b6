/*
 * Reads account data from the user center through ContentResolver.call on a provider URI, one
 * provider method per query, passing the caller's package name in the extras. Any exception from
 * the call is swallowed and treated like a missing reply, so every query returns null when the
 * provider cannot be reached.
 */
package com.heytap.opnearmesdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountResult;
import com.platform.usercenter.tools.StringDecoder;

class AccountProvider {
   /**
    * Builds a success result from the provider's "username" key, or returns null when there is no
    * reply.
    */
   static AccountResult queryAccountResult(Context context, String appCode) {
      Bundle extras = new Bundle();
      extras.putString("extra_package_name", context.getPackageName());
      AccountResult result = new AccountResult();

      Bundle reply = null;
      try {
         // A missing provider, a denied call or any other exception leaves reply null instead of
         // propagating.
         reply = context.getContentResolver().call(Uri.parse(StringDecoder.decode("", 8)), "get_account_info", "", extras);
      } catch (Exception e) {
      }

      if(reply == null) {
         result = null;
      } else {
         String userName = reply.getString("username");
         result = new AccountResult();
         result.setNeedBind(false);
         result.setNameModified(false);
         result.setAccountName(userName);
         result.setOldUserName(userName);
         result.setCanJump2Bind(false);
         // 30001001 is the same code OpAccountAgent treats as success for requests made through a
         // Handler.
         result.setResultCode(30001001);
         result.setResultMsg("success");
      }

      return result;
   }

   static String queryHeytapUserName(Context context, String appCode) {
      Bundle extras = new Bundle();
      extras.putString("extra_package_name", context.getPackageName());

      Bundle reply = null;
      String userName;
      try {
         reply = context.getContentResolver().call(Uri.parse(StringDecoder.decode("", 8)), "get_heytap_user_name", "", extras);
      } catch (Exception e) {
      }

      if(reply == null) {
         userName = null;
      } else {
         // The two-argument getString returns null rather than failing when the key is absent.
         userName = reply.getString("username", null);
      }

      return userName;
   }

   /**
    * Yields the token under "oplustoken", or null when there is no reply or the value is null or
    * empty.
    */
   static String queryOToken(Context context, String appCode) {
      Bundle extras = new Bundle();
      extras.putString("extra_package_name", context.getPackageName());

      Bundle reply = null;
      String token;
      try {
         reply = context.getContentResolver().call(Uri.parse(StringDecoder.decode("", 8)), "get_account_o_token", "", extras);
      } catch (Exception e) {
      }

      if(reply == null) {
         token = null;
      } else {
         String value = reply.getString("oplustoken", null);
         // An empty token is treated like a missing one, so OpAccountAgent.isLogin reports false
         // for "".
         boolean empty = TextUtils.isEmpty(value);
         if(empty) {
            token = null;
         } else {
            token = value;
         }
      }

      return token;
   }

   /**
    * Same as queryHeytapUserName but calls the "get_user_name" method, which OpAccountAgent uses
    * for user center versions below 480.
    */
   static String queryUserName(Context context, String appCode) {
      Bundle extras = new Bundle();
      extras.putString("extra_package_name", context.getPackageName());

      Bundle reply = null;
      String userName;
      try {
         reply = context.getContentResolver().call(Uri.parse(StringDecoder.decode("", 8)), "get_user_name", "", extras);
      } catch (Exception e) {
      }

      if(reply == null) {
         userName = null;
      } else {
         userName = reply.getString("username", null);
      }

      return userName;
   }
}
