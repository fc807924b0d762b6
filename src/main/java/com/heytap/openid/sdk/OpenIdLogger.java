/*
 * Writes Android log lines at debug, error and warning level, each tagged with an "OpenID-"
 * prefix, only while a shared switch is on.
 */
package com.heytap.openid.sdk;

import android.util.Log;

public class OpenIdLogger {
   /**
    * Public and mutable, so any caller can turn logging on; while it is false all three methods
    * return without building a tag or logging.
    */
   public static boolean debugEnabled = false;

   public static void logDebug(String tag, String message) {
      if(debugEnabled) {
         // The tag is the caller's tag with a fixed prefix, so tag "Sdk" is logged as
         // "OpenID-Sdk".
         StringBuilder tagBuilder = new StringBuilder();
         tagBuilder.append("OpenID-");
         tagBuilder.append(tag);
         Log.d(tagBuilder.toString(), message);
      }

   }

   public static void logError(String tag, String message) {
      if(debugEnabled) {
         StringBuilder tagBuilder = new StringBuilder();
         tagBuilder.append("OpenID-");
         tagBuilder.append(tag);
         Log.e(tagBuilder.toString(), message);
      }

   }

   public static void logWarn(String tag, Throwable throwable) {
      if(debugEnabled) {
         StringBuilder tagBuilder = new StringBuilder();
         tagBuilder.append("OpenID-");
         tagBuilder.append(tag);
         Log.w(tagBuilder.toString(), throwable);
      }

   }
}
