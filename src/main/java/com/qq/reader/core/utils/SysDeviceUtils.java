/*
 * Gathers device facts from system services, framework resources, SystemProperties by reflection
 * and /proc, falling back step by step when one source gives nothing. The device id and the
 * process name are kept in static fields after the first lookup; the process checks compare that
 * name with the package name plus a suffix. Screen helpers read framework dimensions and display
 * sizes, and the storage checks build on the free bytes of external storage.
 */
package com.qq.reader.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Device, process and storage facts: identifiers, process names, system bar sizes, free space.
 */
public class SysDeviceUtils {
    private static final String TAG = "SysDeviceUtils";
    /** Storage kept free on top of what a write needs. */
    private static final long RESERVE_BYTES = 10L * 1024 * 1024;

    /** Device id cached by the application (OUID where the vendor SDK gives one). */
    public static String cachedImei;
    private static String processName;

    /**
     * Every lookup uses the application context, so none needs an activity, but all need
     * BaseApplication to exist.
     */
    private static Context context() {
        return BaseApplication.getInstance();
    }

    // ---- identifiers ----

    /** The cached id, else the telephony device id where allowed, else ANDROID_ID; never null. */
    public static String getImei() {
        // Only a non-empty cached value short-circuits; an empty result from getDeviceId is stored
        // too, yet the next call looks again because isEmpty treats it as missing.
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        String id = getDeviceId();
        cachedImei = id;
        return id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        String id = null;
        Context ctx = context();
        // The telephony id is tried only below Android Q; exceptions there, such as a
        // SecurityException without the phone permission, are logged and ANDROID_ID is tried next.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception e) {
                Log.w(TAG, "getDeviceId: " + e);
            }
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.w(TAG, "getDeviceId android id: " + e);
            }
        }
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        String serial = null;
        try {
            // Build.getSerial is read on O and P, Build.SERIAL before O; from Q on neither is
            // read, serial stays null and "" comes back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                serial = Build.getSerial();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            Log.w(TAG, "getSerialNumber: " + e);
        }
        // Build.UNKNOWN is the platform's value for an unreadable serial, so it is reported as ""
        // like a missing one.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }

    // ---- processes ----

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    /** Name of this process, e.g. "com.oppo.book" or "com.oppo.book:web". */
    public static String getProcessName() {
        // Sources in order: the platform call from P on, the running process list matched by pid,
        // /proc/self/cmdline, then the package name; each later one runs only when the earlier
        // ones gave nothing.
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            try {
                ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getProcessName: " + e);
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (TextUtils.isEmpty(name)) {
            // Nothing tells otherwise: this is the main process.
            name = context().getPackageName();
        }
        // The package-name fallback ensures a non-empty name is cached.
        processName = name;
        return name;
    }

    /**
     * cmdline holds the process arguments separated by NUL bytes, the process name first; at most
     * 256 bytes are read and the name ends at the first NUL. When read returns -1 for an empty
     * file the loop does not run and null comes back.
     */
    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len).trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * With suffix ":web" this is true only in the process named package name + ":web"; a name that
     * came from the package-name fallback matches only isMainProcess.
     */
    private static boolean isProcess(String suffix) {
        return TextUtils.equals(getProcessName(), context().getPackageName() + suffix);
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(getProcessName(), context().getPackageName());
    }

    public static boolean isWebProcess() {
        return isProcess(":web");
    }

    public static boolean isDlProcess() {
        return isProcess(":dl");
    }

    public static boolean isAuxiliaryProcess() {
        return isProcess(":auxiliary");
    }

    public static boolean isBackgroundProcess() {
        return isProcess(":background");
    }

    public static boolean isServiceProcess() {
        return isProcess(":service");
    }

    public static boolean isRemoteProcess() {
        return isProcess(":remote");
    }

    /** True while the app has a task with at least one activity. */
    public static boolean isAppRunning() {
        // numActivities is checked only from Android M on; before that any task with task info
        // counts as running. Exceptions give false.
        try {
            ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks == null) {
                return false;
            }
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || info.numActivities > 0)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "isAppRunning: " + e);
        }
        return false;
    }

    /** True when no activity of this process is in the foreground. */
    public static boolean isAppBackground() {
        try {
            // getMyMemoryState fills in this process's importance; any value other than
            // IMPORTANCE_FOREGROUND counts as background, while a failure reports not in the
            // background.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (Exception e) {
            Log.w(TAG, "isAppBackground: " + e);
            return false;
        }
    }

    // ---- screen ----

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        // The framework's status_bar_height dimension is looked up by name; without it 24 dp is
        // assumed, e.g. density 3 gives 72 + 0.5 = 72.5, cast to 72.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }

    public static int getNavigationBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        // Any orientation other than landscape uses the portrait dimension. This is the size the
        // framework defines, returned even when no bar shows; 0 when the resource is missing.
        boolean portrait = res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int id = res.getIdentifier(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the device has an on-screen navigation bar at all (no hardware keys). */
    public static boolean hasNavigationBarOnDevice(Context ctx) {
        Resources res = ctx.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework flag is the default; the qemu.hw.mainkeys property overrides it: "1"
        // clears it, "0" sets it, and any other value or a reflection failure keeps the flag.
        boolean has = id > 0 && res.getBoolean(id);
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) props.getMethod("get", String.class).invoke(null, "qemu.hw.mainkeys");
            if ("1".equals(mainKeys)) {
                has = false;
            } else if ("0".equals(mainKeys)) {
                has = true;
            }
        } catch (Exception ignored) {
        }
        return has;
    }

    /** Whether a navigation bar takes screen room now: the real display is larger than the usable one. */
    public static boolean hasNavigationBar(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // Equal real and usable sizes mean nothing is taken from the screen, so false without
        // asking the device flag; otherwise true when the flag is set or the real size exceeds the
        // usable one on either axis.
        if (real.x == usable.x && real.y == usable.y) {
            return false;
        }
        return hasNavigationBarOnDevice(ctx) || real.y - usable.y > 0 || real.x - usable.x > 0;
    }

    /** Depth of the display cutout, 0 without one or before Android P. */
    public static int getNotchHeight(Context ctx) {
        // A non-Activity context or a device before P gives 0 at once; before the window is
        // attached getRootWindowInsets is null and 0 comes back too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(ctx instanceof Activity)) {
            return 0;
        }
        View decor = ((Activity) ctx).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        // Takes the largest of the four safe insets, so the result does not depend on which edge
        // the cutout is on, e.g. top 0 and left 88 give 88.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** Two pages side by side need a large screen: smallest width of 600 dp or more. */
    public static boolean supportsDoublePage(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        // The configured smallest width wins when set; otherwise it is computed from pixels, e.g.
        // 1200 x 1920 at density 2 gives 600 dp and true.
        if (config.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return config.smallestScreenWidthDp >= 600;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
    }

    // ---- storage ----

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStoragePath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static long getExternalAvailableBytes() {
        try {
            StatFs stat = new StatFs(getExternalStoragePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            Log.w(TAG, "getExternalAvailableBytes: " + e);
            // A failure, such as an empty path, gives 0 free bytes, so the space checks then
            // report no room.
            return 0;
        }
    }

    public static boolean hasExternalSpaceFor(long bytes) {
        // Strictly greater: exactly the requested bytes free is not enough.
        return isExternalStorageMounted() && getExternalAvailableBytes() > bytes;
    }

    /** Room for the given bytes plus a reserve that is kept free. */
    public static boolean hasSpaceForWithReserve(long bytes) {
        // E.g. a 5 MiB write needs more than 15 MiB free on mounted external storage.
        return hasExternalSpaceFor(bytes + RESERVE_BYTES);
    }
}
