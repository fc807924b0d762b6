/*
 * Keeps a compressed copy of the database file and restores the database from it, through a lazily
 * created singleton. backupDatabase resets the restore counter at once. It then queues a
 * background task that compresses the database file over the backup file, at most once per 12
 * hours. restoreDatabase counts calls that come between backups. Below a count of 3 it increments
 * the counter and queues a task that replaces the database file with the decompressed backup. From
 * 3 on it instead queues a database task that clears all marks and resets the counter. Both paths
 * come from FilePaths fields whatever the type argument is.
 */
package com.qq.reader.bookhandle.exception;

import android.content.Context;

import com.qq.reader.bookhandle.backup.BackupPrefs;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Calendar;

public class DbErrorHandler {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static DbErrorHandler instance = null;

    private Context appContext;

    private DbErrorHandler() {
        appContext = BaseApplication.Companion.getInstance().getApplicationContext();
    }

    /**
     * Synchronized, so two threads racing on the first call still share one instance.
     */
    public synchronized static DbErrorHandler getInstance() {
        if (instance == null) {
            instance = new DbErrorHandler();
        }

        return instance;
    }

    /**
     * 备份数据库
     */
    public void backupDatabase(final int type) {
        try {
            // Reset on the caller's thread before the task runs, so a backup call ends a run of
            // restores even when the compression later is skipped or fails.
            BackupPrefs.resetUninterruptedTime();
            ReaderShortTask compressDBTask = new ReaderShortTask() {
                @Override
                public void run() {
                    super.run();
                    Calendar now = Calendar.getInstance();
                    // Compares the current minute since the epoch with the stored backup time, in
                    // the same unit; the backup runs only when more than 12 hours lie between them.
                    if (Math.abs(now.getTimeInMillis() / 60000 - BackupPrefs.getBackupTime()) > 12 * 60) {
                        // Reached, for example, with a stored minute of 1000 and a current minute
                        // of 1721, since 721 > 720. Because of Math.abs, a stored time more than
                        // 12 hours ahead also triggers a backup.
                        String dbPath = getDbPath(type);
                        String backupPath = getBackupPath(type);
                        if (dbPath == null || backupPath == null) {
                            return;
                        }
                        File dbFile = new File(dbPath);
                        if (dbFile.exists()) {
                            File backupFile = new File(backupPath);
                            // The old backup is removed so the compressed output does not land on
                            // top of an earlier file.
                            if (backupFile.exists()) {
                                backupFile.delete();
                            }
                            boolean bRet = FileUtils2.compressFile(dbFile, backupFile);
                            // The time is saved only on success, so a failed compression is tried
                            // again on the next call rather than 12 hours later.
                            if (bRet) {
                                BackupPrefs.saveBackupTime();
                            }

                        }
                    }
                }
            };

            // Runs later on the task manager, so this method returns before any backup exists.
            ReaderTaskManager.getInstance().addTask(compressDBTask);
        } catch (Exception e) {
            // Catches only failures while building or queuing the task; exceptions thrown inside
            // run() are not seen here.
            Log.printErrStackTrace("DBErrorHandler", e, null, null);
        }

    }

    /**
     * 从备份文件中恢复数据库
     */
    public void restoreDatabase(final int type) {
        try {
            // With the counter starting at 0, calls one to three decompress the backup and the
            // fourth clears everything, unless a backup call resets the counter in between.
            if(BackupPrefs.getUninterruptedTime() >= 3) {
                ReaderDBTask clearDBTask = new ReaderDBTask() {
                    @Override
                    public void run() {
                        // Clears the marks first, then drops the handler instance and resets the
                        // counter, so the next restore starts counting from zero.
                        MarkDbHandler.getInstance().clearAll();
                        MarkDbHandler.resetInstance();
                        BackupPrefs.resetUninterruptedTime();
                    }
                };

                ReaderTaskManager.getInstance().addTask(clearDBTask);
                // A clearing call does not also decompress the backup.
                return;
            }

            // Incremented on the caller's thread even when no backup file exists and the task
            // below changes nothing.
            BackupPrefs.incrementUninterruptedTime();

            ReaderShortTask decompressDBTask = new ReaderShortTask() {
                @Override
                public void run() {
                    super.run();
                    String dbPath = getDbPath(type);
                    String backupPath = getBackupPath(type);
                    if (dbPath == null || backupPath == null) {
                        return;
                    }
                    File backupFile = new File(backupPath);
                    // Without a backup file the current database file is left as it is.
                    if (backupFile.exists()) {
                        File dbFile = new File(dbPath);
                        if (dbFile.exists()) {
                            dbFile.delete();
                        }
                        FileUtils2.decompressFile(backupFile, dbFile);
                        // Drops the MarkDbHandler instance made before the file was replaced.
                        MarkDbHandler.resetInstance();
                    }
                }
            };

            ReaderTaskManager.getInstance().addTask(decompressDBTask);
        } catch (Exception e) {
            Log.printErrStackTrace("DBErrorHandler", e, null, null);
        }

    }

    /**
     * Returns FilePaths.backupPath for every type.
     */
    private String getBackupPath(int type) {
        String backupPath = "";
        backupPath = FilePaths.backupPath;

        return backupPath;
    }

    private String getDbPath(int type) {
        String dbPath = "";
        dbPath = FilePaths.defaultDbPath;
        return dbPath;
    }

}
