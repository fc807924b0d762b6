/*
 * Static entry point for logging that forwards every call to one Logger2, here a Logcat logger;
 * the two-argument forms always pass isOpen as true.
 */
package com.heytap.upgrade.log;

/**
 * @ClassName LogFacade
 * Describe: 日志管理器,把日志打印转给 logger
 */
public class LogFacade {

    private static Logger2 logger = new LogcatLogger();

    public static void debug(String tag, String msg) {
        debug(tag, msg, true);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, true);
    }

    public static void debug(String tag, String msg, boolean isOpen) {
        logger.debug(tag, msg, isOpen);
    }

    public static void warn(String tag, String msg, boolean isOpen) {
        logger.warn(tag, msg, isOpen);
    }

}
