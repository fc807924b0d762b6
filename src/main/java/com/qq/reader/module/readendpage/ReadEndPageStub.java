/*
 * Empty public class in the read-end page package with no members.
 */
package com.qq.reader.module.readendpage;

public class ReadEndPageStub {
}
