/*
 * Holds one process-wide int, zero until a caller assigns it.
 */
package com.qq.reader.common.config2;

public class StateHolder {
    public static int state;
}
