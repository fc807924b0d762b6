/*
 * An empty public class with no members beyond the default constructor.
 */
package com.qq.reader.module.readpage;

public class DictUrls {
}
