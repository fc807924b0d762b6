/*
 * Declares an empty class with no fields or methods.
 */
package com.qq.reader.module.feed.head;

public class FeedHeadPlaceholder {
}
