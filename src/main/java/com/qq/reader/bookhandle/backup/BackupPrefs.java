/*
 * Persists two shelf-backup values in the "REPORT" preference group: the last backup time in whole
 * minutes since the epoch, and a counter that callers reset to zero or raise by one. Each getter
 * returns 0 when nothing has been stored yet.
 */
package com.qq.reader.bookhandle.backup;

import com.qq.reader.core.utils.PreferenceHelper;

import java.util.Calendar;

public class BackupPrefs extends PreferenceHelper {

    public static void saveBackupTime() {
        // Stores the minute since the epoch, the unit DbErrorHandler.backupDatabase compares it in.
        putInt("REPORT", "BACKUP_TIME_STORE_SHELF", (int) (Calendar.getInstance().getTimeInMillis() / 60000));
    }

    public static int getBackupTime() {
        return getInt("REPORT", "BACKUP_TIME_STORE_SHELF", 0);
    }

    public static void resetUninterruptedTime() {
        putInt("REPORT", "BACKUP_STORE_UNINTERRUPED_TIME", 0);
    }

    public static void incrementUninterruptedTime() {
        // Reads the current count, 0 if unset, and stores it plus one, so the first call after a
        // reset stores 1.
        putInt("REPORT", "BACKUP_STORE_UNINTERRUPED_TIME", getUninterruptedTime() + 1);
    }

    public static int getUninterruptedTime() {
        return getInt("REPORT", "BACKUP_STORE_UNINTERRUPED_TIME", 0);
    }
}
