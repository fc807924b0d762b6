/*
 * Picks the page renderer by kernel type. An EpubReadEngine kernel gets an EpubPageView, and every
 * other kernel gets a PageMarkHelper, which also receives the online flag.
 */
package com.qq.reader.module.readpage;

import android.content.Context;

import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.epub.EpubReadEngine;

import format.epub.view.EpubPageView;

public class PageViewFactory {
    public static PageRenderer create(Context context, BaseKernel kernel, boolean online) {
        if (kernel instanceof EpubReadEngine) {
            return new EpubPageView(context, kernel);
        } else {
            return new PageMarkHelper(context, kernel, online);
        }
    }
}
