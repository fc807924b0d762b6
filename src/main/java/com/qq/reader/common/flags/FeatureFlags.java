package com.qq.reader.common.flags;

/**
 * Switches of what the app offers.
 */
public class FeatureFlags {

    public static class Switches {
        /** Leaves the office formats out of the local files the reader opens. */
        public static boolean hideOfficeFormats = false;
    }
}
