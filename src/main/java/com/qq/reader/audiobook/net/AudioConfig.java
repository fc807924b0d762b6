/*
 * Mutable static state for network switching: a key, the last switch time, minimum and maximum
 * intervals, and an on flag.
 */
package com.qq.reader.audiobook.net;

public class AudioConfig {

    public static String netSwitchKey = "com.qq.reader.switch.net";

    public static long lastSwitchTime = 0l;

    public static long minSwitchInterval = 100000000L;

    public static long maxSwitchInterval = 200000000L;

    public static boolean netSwitchOn = false;
}
