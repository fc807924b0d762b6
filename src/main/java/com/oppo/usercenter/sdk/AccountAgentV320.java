/*
 * Reads the logged-in account from the user center's content provider for versions 320 and later.
 * Each public method runs one query for rows where accountName and authToken are both non-null,
 * then builds an AccountEntity from the first row. isLogin, getToken and getUserName treat the
 * account as present only when both fields are non-empty. Query failures give a null entity, which
 * callers turn into false, an empty string or a "fail" message.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

class AccountAgentV320
{
  public static final Uri accountUri = Uri.parse("content://com.oppo.usercenter.provider.open/DBAccountEntity");
  /**
   * Projection shared by the selection and by constructByCursor: index 0 is the name, index 1 the
   * token.
   */
  private static final String[] columnNames = { "accountName", "authToken" };

  public static boolean isLogin(Context context) {
    AccountEntity entry = queryAccountEntity(context);
    return isEntityComplete(entry);
  }

  public static String getToken(Context context) {
    AccountEntity entry = queryAccountEntity(context);
    return (isEntityComplete(entry)) ? entry.authToken : "";
  }

  public static String getUserName(Context context, String pkg) {
    AccountEntity entry = queryAccountEntity(context);
    return (isEntityComplete(entry)) ? entry.userName : "";
  }

  private static boolean isEntityComplete(AccountEntity entity) {
    return ((entity != null) && (!(TextUtils.isEmpty(entity.userName))) && (!(TextUtils.isEmpty(entity.authToken))));
  }

  public static void sendLoginMessage(Context context, Handler handler) {
    if ((context == null) || (handler == null)) {
      return;
    }
    AccountEntity entry = queryAccountEntity(context);
    // Checks only for null, unlike isEntityComplete, so a row whose fields are empty strings is
    // still sent as success with code 30001001.
    if (entry != null) {
      Message msg = new Message();
      msg.obj = new UserEntity(30001001, "success", entry.userName, entry.authToken);

      handler.sendMessage(msg);
    }
    else {
      Message msg = new Message();
      msg.obj = new UserEntity(30001002, "fail", "", "");

      handler.sendMessage(msg);
    }
  }

  private static AccountEntity queryAccountEntity(Context context) {
    AccountEntity entry = null;
    Cursor cursor = null;
    try {
      // Any exception from the query or from reading the row becomes a null entity.
      cursor = context.getContentResolver().query(accountUri, columnNames, buildLoginSelection(), null, null);

      entry = AccountEntity.constructByCursor(cursor);
    } catch (Exception e) {
      entry = null;
    } finally {
      if (cursor != null)
        try {
          cursor.close();
        }
        catch (Exception ignored) {
          // a failed close does not discard an entity already read
        }
    }
    return entry;
  }

  private static String buildLoginSelection() {
    // Together with the next lines this yields "(accountName is not null) AND (authToken is not
    // null)".
    String selection = String.format("(%s is not null)", new Object[] { columnNames[0] });
    String loginSelection = String.format("(%s is not null)", new Object[] { columnNames[1] });
    return String.format("%s AND %s", new Object[] { selection, loginSelection });
  }

  private static final class AccountEntity
  {
    String userName;
    String authToken;

    public static AccountEntity constructByCursor(Cursor cursor)
    {
      AccountEntity entry = null;
      // Only the first row is read when several match; an empty or null cursor gives null.
      if ((cursor != null) && (cursor.getCount() >= 1)) {
        cursor.moveToFirst();
        entry = new AccountEntity();
        entry.userName = cursor.getString(cursor.getColumnIndex(AccountAgentV320.columnNames[0]));
        entry.authToken = cursor.getString(cursor.getColumnIndex(AccountAgentV320.columnNames[1]));
      }
      return entry;
    }
  }
}
