/*
 * Holds one shared constant, a boxed default count of 3.
 */
package com.qq.reader;

public final class ConstantsHolder {

    public static final Integer defaultCount = 3;
}
