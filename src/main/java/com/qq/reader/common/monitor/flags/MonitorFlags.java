/*
 * Process-wide start time and enable switch, held as unsynchronized static fields.
 */
package com.qq.reader.common.monitor.flags;

public class MonitorFlags {
    public static long startTime;
    public static boolean enabled;
}
