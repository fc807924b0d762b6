/*
 * An empty public class with no fields, constructors' code or methods.
 */
package com.qq.reader.readengine.kernel;

public class ReaderBase {
}
