/*
 * Builds the server request address for a chapter's comment list from bundle values, and adds no
 * extra setup to the cards it creates.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.resource.UrlBuilder;

/**
 * 章节
 */

public class ChapterCommentPage extends NativeCommentPage {
    public ChapterCommentPage(Bundle bundle) {
        super(bundle);
    }

    /**
     * Left empty, so created cards get no page-specific changes.
     */
    @Override
    protected void onCardCreated(BaseCard card) {
    }

    @Override
    public String buildUrl(Bundle bundle) {
        // Missing keys fall back to defaults: floor_index gives 2 and floor_next gives 20, while
        // Bundle returns 0 for a missing CTYPE or chapter id, so an empty bundle yields
        // index=2&next=20&ctype=0&chapterUuid=0.
        String buffer = "nativepage/comment/chapter?" +
                "index=" +
                bundle.getInt(
                        "floor_index",
                        2
                ) +
                "&next=" +
                bundle.getInt(
                        "floor_next",
                        20
                ) +
                "&ctype=" +
                bundle.getInt("CTYPE") +
                "&chapterUuid=" +
                bundle.getLong("URL_BUILD_PERE_CHAPTER_UUID");
        return new UrlBuilder(bundle).buildNativeUrl(new StringBuffer(buffer));
    }

}
