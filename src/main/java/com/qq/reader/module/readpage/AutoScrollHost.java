/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.qq.reader.module.readpage;

public class AutoScrollHost {
}
