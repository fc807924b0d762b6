package com.qq.reader.module.bookstore.qnative.item;

/**
 * A book of the free book store (its clicks and exposures are counted apart); the book's
 * data are those of a detail card item.
 */
public class FreeBookItem extends BookDetailCardItem {
}
