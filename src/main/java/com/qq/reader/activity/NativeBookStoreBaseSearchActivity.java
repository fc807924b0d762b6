package com.qq.reader.activity;

import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigBaseActivity;

/**
 * Base of the book store's search screens (common, free, month and listen search): native pages of
 * search results, which unlike the other native pages are not loaded again each time they come back
 * to the foreground.
 */
public abstract class NativeBookStoreBaseSearchActivity extends NativeBookStoreConfigBaseActivity {
}
