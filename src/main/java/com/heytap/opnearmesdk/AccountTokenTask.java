/*
 * Resolves an AccountManager future off the main thread and hands the resulting Bundle to a
 * callback on the main thread. A null Bundle, from a failed or cancelled request, is reported as
 * onError and anything else as onSuccess.
 */
package com.heytap.opnearmesdk;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

public class AccountTokenTask extends AsyncTask {
   private AccountTokenTask.ResultCallback callback;

   @Override
   protected Object doInBackground(Object[] params) {
      // Only the first future in the array is resolved; the rest are ignored.
      return this.doInBackgroundFutures((AccountManagerFuture[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.dispatchResult((Bundle) result);
   }

   AccountTokenTask() {
   }

   /**
    * The callback is read here, once the result is posted on the main thread, so it must be set by
    * then or this throws NullPointerException.
    */
   protected void dispatchResult(Bundle bundle) {
      super.onPostExecute(bundle);
      if(bundle != null) {
         this.callback.onSuccess(bundle);
      } else {
         this.callback.onError();
      }

   }

   protected Bundle doInBackgroundFutures(AccountManagerFuture<Bundle>... futures) {
      Bundle result = null;

      try {
         // getResult blocks until the account request finishes, which is why it runs in
         // doInBackground; the three caught exceptions print and leave result null.
         result = futures[0].getResult();
      } catch (AuthenticatorException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (OperationCanceledException e) {
         e.printStackTrace();
      }

      return result;
   }

   void setCallback(AccountTokenTask.ResultCallback resultCallback) {
      this.callback = resultCallback;
   }

   public interface ResultCallback {
      void onError();

      void onSuccess(Bundle bundle);
   }
}
