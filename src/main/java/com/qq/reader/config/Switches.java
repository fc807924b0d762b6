/*
 * Exposes a static support check that returns true in every case.
 */
package com.qq.reader.config;

public class Switches {
    public static boolean isSupported() {
        // 不受限制
        return true;
    }
}
