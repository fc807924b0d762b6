/*
 * Holds one public, non-final, shared empty-string field.
 */
package com.qq.reader.readengine.layout;

public class DefaultStrings {

    public static String EMPTY = "";

}
