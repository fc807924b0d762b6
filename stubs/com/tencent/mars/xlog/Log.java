// Stand-in for Tencent Mars xlog's Log (com.tencent.mars.xlog.Log, native file logger, not served by
// Maven Central): the members the tree calls, printing to android.util.Log.
package com.tencent.mars.xlog;

/**
 * Checks each call against the level set by debugLog, which starts at verbose, and prints what
 * passes to android.util.Log. With LEVEL_NONE (6) nothing passes, since the highest level a call
 * can have is LEVEL_ERROR (4).
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 6;

    private static volatile int level = LEVEL_VERBOSE;
    private static volatile String logDir;

    /** Debug logging: console output from the given level on, no log file. */
    public static void debugLog(int logLevel) {
        level = logLevel;
    }

    /** Opens the file logger in the native library; here only the directory is kept, output stays on the console. */
    public static void init(String primaryPath, String identifier, String backupPath) {
        logDir = primaryPath != null ? primaryPath : backupPath;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void v(String tag, String msg) {
        print(android.util.Log.VERBOSE, LEVEL_VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String format, Object... args) {
        print(android.util.Log.VERBOSE, LEVEL_VERBOSE, tag, format, args);
    }

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, LEVEL_DEBUG, tag, msg, null);
    }

    public static void d(String tag, String format, Object... args) {
        print(android.util.Log.DEBUG, LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String msg) {
        print(android.util.Log.INFO, LEVEL_INFO, tag, msg, null);
    }

    public static void i(String tag, String format, Object... args) {
        print(android.util.Log.INFO, LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String msg) {
        print(android.util.Log.WARN, LEVEL_WARNING, tag, msg, null);
    }

    public static void w(String tag, String format, Object... args) {
        print(android.util.Log.WARN, LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, LEVEL_ERROR, tag, msg, null);
    }

    public static void e(String tag, String format, Object... args) {
        print(android.util.Log.ERROR, LEVEL_ERROR, tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (level > LEVEL_ERROR) {
            return;
        }
        String msg = format == null ? "" : format(format, args);
        android.util.Log.e(String.valueOf(tag), msg + "  " + android.util.Log.getStackTraceString(tr));
    }

    private static void print(int priority, int xlogLevel, String tag, String format, Object[] args) {
        if (xlogLevel < level) {
            return;
        }
        Throwable tr = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            tr = (Throwable) args[args.length - 1];
        }
        String msg = format(format, args);
        if (tr != null) {
            msg = msg + '\n' + android.util.Log.getStackTraceString(tr);
        }
        android.util.Log.println(priority, String.valueOf(tag), msg);
    }

    private static String format(String format, Object[] args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
