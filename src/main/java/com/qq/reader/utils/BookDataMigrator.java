/*
 * Moves book data from a legacy directory on shared external storage into the app's own external
 * files directory. It reports the outcome through a MigrationCallback that must be set beforehand.
 * startMigration checks the migrated flag, free space and storage permissions, then posts a
 * ReaderTaskManager IO task: a rename-based move while ChannelConfig asks for a rename first,
 * otherwise a stream copy. The rename path falls back to the stream copy when the legacy directory
 * survives. Once migration is flagged, updateDatabasesAsync removes the legacy tree and upgrades
 * each found default.db through MarkDbHandler.
 */
package com.qq.reader.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.oppo.book.R;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据迁移工具类
 */
public class BookDataMigrator {

    private static String TAG = "com.qq.reader.utils.b";

    /**
     * Legacy source directory under the external storage root. Its existence decides whether
     * migration is needed and, after a rename pass, whether that pass finished.
     */
    private static String oppoBookDir = SysDeviceUtils.getExternalStoragePath() + "/OppoBook/";

    /**
     * Parent of the app's external files directory, computed at class load, so the application
     * instance must exist before this class is first used. The rename path moves the legacy tree
     * here under the name files.
     */
    private static String externalParentDir = BaseApplication.Companion.getInstance().getExternalFilesDir(null)
            .getParentFile().getPath();

    /**
     * The app's external files directory with a trailing slash; stream copies and the database
     * scan start here.
     */
    private static String externalFilesDir = BaseApplication.Companion
            .getInstance().getExternalFilesDir(null) + "/";

    /**
     * Result of the latest stream copy. It is shared by every task this class posts and is read in
     * that task's finally block.
     */
    private static boolean mMoveSucceeded = true;
    /**
     * 迁移流程回调
     */
    public interface MigrationCallback {
        /**
         * 迁移成功
         */
        void onMigrationSucceeded();

        /**
         * 迁移失败
         */
        void onMigrationFailed();

        /**
         * 无法开始迁移
         *
         * @param needContinue true：可用空间不足，false：缺少存储权限
         */
        void onMigrationUnavailable(boolean needContinue);
    }

    /**
     * Receives all outcomes and is dereferenced without a null check, so setCallback must run
     * before startMigration.
     */
    private MigrationCallback callback;

    // 静态内部类用于保存单例对象
    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class once, on first access, which gives a lazy single
         * instance without locking.
         */
        static final BookDataMigrator INSTANCE = new BookDataMigrator();
    }

    // 在 getInstance 中返回单例对象
    public static BookDataMigrator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否需要迁移数据
     */
    public boolean isMigrationNeeded() {
        // All four conditions must hold: a fixed package name, Android 10 (API 29) or later, an
        // existing legacy directory, and no migrated flag yet.
        if (!BaseApplication.Companion.getInstance().getApplicationInfo().packageName.equals("com.heytap.book")) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (!new File(oppoBookDir).exists()) {
            return false;
        }
        return !ChannelConfig.isMigrated();
    }

    /**
     * 开始迁移数据
     */
    public void startMigration(Context context) {
        // An install that is already flagged as migrated reports success at once without touching
        // any files.
        if (ChannelConfig.isMigrated()) {
            callback.onMigrationSucceeded();
            return;
        }
        //内部存储空间剩余100M以下提示清理存储后重试
        if (!SysDeviceUtils.hasExternalSpaceFor(100L * 1024 * 1024)) {
            // The threshold is 100L * 1024 * 1024 = 104,857,600 bytes; true tells the callback
            // that space, not permission, blocked the start.
            callback.onMigrationUnavailable(true);
            return;
        }
        if (lacksStoragePermission(context)) {
            callback.onMigrationUnavailable(false);
            return;
        }
        if (ChannelConfig.needRenameFirst()) {
            // The flag is cleared before the rename task starts, so any later call, for example
            // after a failed pass, goes straight to the stream copy.
            ChannelConfig.setNeedRenameFirst(false);
            renameOldData(new File(oppoBookDir), new File(externalParentDir));
        } else {
            moveByStreamAsync(new File(oppoBookDir), new File(externalFilesDir));
        }
    }

    private boolean lacksStoragePermission(Context context) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE};
        // Both read and write external storage permissions must be granted; a single denial is
        // enough to stop.
        return getDeniedPermissions(context, permissions).length > 0;
    }

    /**
     * 获取拒绝授权的权限
     */
    public String[] getDeniedPermissions(Context context, String[] permissions) {
        // Collects, in input order, each permission that is not granted; an empty array means all
        // were granted.
        List<String> deniedList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (ActivityCompat.checkSelfPermission(context, perm) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedList.add(perm);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    /**
     * 显示无法执行迁移的退出提示框
     */
    public void showExitDialog(Context context) {
        ReaderDialog dialog = new ReaderAlertDialog.Builder(context)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(R.string.splash_dialog_unExecuted_title)
                .setTitle(R.string.splash_dialog_unExecuted_message)
                .create();
        // This button is the only way out of the dialog, and it ends the process with status 0.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "退出应用", (android.content.DialogInterface.OnClickListener) (dialog12, which) -> { System.exit(0);
        });
        // Outside touches and cancel are disabled, and the key listener below consumes Back and
        // Search, so the dialog cannot be dismissed any other way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((android.content.DialogInterface.OnKeyListener) (dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;

        });
        dialog.show();
    }

    /**
     * 显示数据迁移失败提示框
     */
    public void showMoveFailedDialog(Context context, Handler mHandler) {
        ReaderDialog dialog = new ReaderAlertDialog.Builder(context)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(R.string.splash_dialog_moveFailed_title)
                .setTitle(R.string.splash_dialog_moveFailed_message)
                .create();
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确认", (android.content.DialogInterface.OnClickListener) (dialog1, which) -> {
            // Without a handler, the button ends the process instead.
            if (mHandler == null) {
                System.exit(0);
            }
            // Any queued message 200 is removed before a fresh one is sent, so this button leaves
            // at most one pending.
            if (mHandler.hasMessages(200)) {
                mHandler.removeMessages(200);
            }
            mHandler.sendEmptyMessage(200);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Follows the same key rule as the exit dialog: Back and Search are swallowed, so only the
        // button closes it.
        dialog.setOnKeyListener((android.content.DialogInterface.OnKeyListener) (dialog12, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        );
        dialog.show();
    }

    /**
     * 尝试通过rename直接移动
     */
    private void renameOldData(final File oldFile, final File newFile) {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();

                Log.e(TAG, "renameto excute over");
                try {
                    // The whole target tree is deleted first so that renamed entries do not
                    // collide with existing ones; a failure here is logged and the move still
                    // runs.
                    if (newFile.exists()) {
                        FileUtils2.deleteFile(newFile, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                moveFileOrDirectory(oldFile, newFile);

                // A directory is deleted only when it is empty, so the legacy root is gone only if
                // every entry was moved out; otherwise the leftovers go through the stream copy.
                if (!new File(oppoBookDir).exists()) {
                    ChannelConfig.setMigrated(true);
                    callback.onMigrationSucceeded();
                } else {
                    moveByStreamAsync(oldFile, new File(externalFilesDir));
                }
                Log.e(TAG, "renameto excute over");
            }
        });

    }

    /**
     * Tries rename first; if that fails it copies and deletes the source once the copy is in place.
     * Returns false for a missing source, a directory, or a copy that did not complete.
     */
    private static boolean moveFile(File sourceFile, File targetDir) {
        if (sourceFile.exists() && sourceFile.isDirectory() == false) {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            String fileName = sourceFile.getName();
            File outFile = new File(targetDir, fileName);
            // Rename is tried first because it only changes metadata when both paths are on the
            // same file system.
            if (sourceFile.renameTo(outFile)) {
                return true;
            } else {
                // Any leftover target is removed so that the existence and length check below
                // reflects only this copy.
                outFile.delete();
                FileUtils2.copyFile(sourceFile, targetDir);
                if (!outFile.exists() || outFile.length() != sourceFile.length()) {
                    return false;
                }
                sourceFile.delete();
                return true;
            }
        }
        return false;
    }

    private static boolean moveFileOrDirectory(File sourceFile, File targetDir) {
        // Only a missing source returns false; an existing file or directory returns true.
        if (!sourceFile.exists()) {
            return false;
        }
        if (sourceFile.isFile()) { // It's file
            moveFile(sourceFile, targetDir);
        } else { // It's directory
            String fileName = sourceFile.getName();
            // Renaming the legacy root to files means that moving it into the parent of the
            // external files directory rebuilds that directory.
            if (fileName.equals("OppoBook")) {
                fileName = "files";
            }
            File targetDirItem = new File(targetDir, fileName);
            // delete removes only a file or an empty directory, so a non-empty directory already
            // there is kept and merged into.
            if (targetDirItem.exists()) {
                targetDirItem.delete();
            }
            targetDirItem.mkdirs();

            File[] files = sourceFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    moveFileOrDirectory(file, targetDirItem);
                }
            }
            // This delete succeeds only if every child was moved out, and renameOldData relies on
            // that.
            sourceFile.delete();
        }
        return true;
    }

    /**
     * 直接读写文件判断移动成功与失败
     */
    public void moveByStreamAsync(final File oldFile, final File newFile) {

        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                try {
                    // A missing source counts as success, so a rerun after a completed copy still
                    // sets the migrated flag.
                    mMoveSucceeded = !oldFile.exists();
                    if (oldFile.exists()) {
                        Log.e(TAG, "moveFileInStream start");
                        copyFileTree(oldFile, newFile);
                        mMoveSucceeded = true;
                        Log.e(TAG, "moveFileInStream end");
                    }
                } catch (IOException e) {
                    mMoveSucceeded = false;
                    e.printStackTrace();
                } finally {
                    // The finally block always records the outcome: the flag and the callback
                    // follow mMoveSucceeded, which an IOException sets to false.
                    if (mMoveSucceeded) {
                        ChannelConfig.setMigrated(true);
                        callback.onMigrationSucceeded();
                    } else {
                        ChannelConfig.setMigrated(false);
                        callback.onMigrationFailed();
                    }
                }
            }
        });

    }

    /**
     * 启动应用升级数据库
     */
    public void updateDatabasesAsync(final Context context) {
        // Runs only when the ROM check passes and after the migrated flag is set.
        if (!RomUtils.isOppo()) {
            return;
        }
        if (!ChannelConfig.isMigrated()) {
            return;
        }
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                Log.e(TAG, "updateDB excute start");
                //迁移成功后，删除旧数据
                try {
                    // The legacy tree is removed first; a failure is logged and the database
                    // upgrade still proceeds.
                    File oldFile = new File(oppoBookDir);
                    if (oldFile.exists()) {
                        FileUtils2.deleteFile(oldFile, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //转移成功后升级数据库
                File rootFile = new File(externalFilesDir);
                // Each data directory's bkd/default.db is upgraded in turn, and finishUpgrade runs
                // once after the loop, even when no directory was found.
                List<String> dataDirs = listDataDirs(rootFile);
                for (String dataDir : dataDirs) {
                    String oldDBPath = dataDir + "/bkd/default.db";
                    File oldDBFile = MarkDbHandler.getInstance()
                            .getDatabaseFile(oldDBPath);
                    MarkDbHandler.getInstance().upgradeDatabase(context, oldDBFile);
                }
                MarkDbHandler.getInstance().finishUpgrade();
                Log.e(TAG, "updateDB excute over");
            }
        });
    }

    public static void copyFileTree(File source, File target) throws IOException {
        // Directories are created with mkdir, so the recursion must build each parent before its
        // children; source directories themselves are left in place.
        if (source.isDirectory()) {
            if (!target.exists())
                target.mkdir();
            String list[] = source.list();
            if (list != null && list.length > 0) {
                for (String entry : list) {
                    File sourceChild = new File(source, entry);
                    File targetChild = new File(target, entry);
                    copyFileTree(sourceChild, targetChild);
                }
            }
        } else {
            if (target.exists()) {
                target.delete();
            }
            // try-with-resources closes both streams. The 1024-byte buffer is written out for each
            // positive read count until end of stream returns -1.
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            // The source is deleted only after a copy that threw no exception, so a failed copy
            // keeps its source for a retry.
            source.delete();
        }

    }

    /**
     * 获取名称长度为32个字符的子文件路径
     */
    private static List<String> listDataDirs(File rootFile) {
        List<String> dirs = new ArrayList<>();
        // Only direct children whose names are exactly 32 characters are kept; a name of 10 or 40
        // characters is skipped.
        if (rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            // Checks the number of entries in files. When the listing is empty or unavailable,
            // the root path is used as the only data directory.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.getName().length() == 32) {
                        dirs.add(file.getPath());
                    }
                }
            } else {
                dirs.add(rootFile.getPath());
            }
        } else {
            dirs.add(rootFile.getName());
        }
        return dirs;
    }

    /**
     * 设置回调
     */
    public void setCallback(MigrationCallback callback) {
        // Replaces any earlier callback. Each task reads the field when it finishes, so the
        // callback set most recently receives the result.
        this.callback = callback;
    }
}
