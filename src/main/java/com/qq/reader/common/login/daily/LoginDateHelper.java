/*
 * Stores today's local date as yyyy-MM-dd in the account store, and reports whether the current
 * date differs from the one stored there.
 */
package com.qq.reader.common.login.daily;

import com.qq.reader.common.login.account.LoginAccount;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginDateHelper {
    public static void saveToday() {
        LoginAccount.setLastDailyDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
    }

    public static boolean hasDateChanged() {
        return !new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(LoginAccount.getLastDailyDate());
    }
}
