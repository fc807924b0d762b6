/*
 * Starts a StringBuilder that already holds the given text, so callers can chain further appends.
 */
package com.sybetro.ui;

public class StringBuilderHelper {

    public static StringBuilder newBuilder(String startStringInBuilder) {
        return new StringBuilder().append(startStringInBuilder);
    }
}
