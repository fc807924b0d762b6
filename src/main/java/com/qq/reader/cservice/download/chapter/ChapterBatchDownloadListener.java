package com.qq.reader.cservice.download.chapter;

import com.qq.reader.bookhandle.buy.chapter.ChapterPayResult;

/**
 * The screen of a batch download: how buying the chosen chapters ended, and when their download
 * starts and ends. Called on the downloader's threads.
 */
public interface ChapterBatchDownloadListener {
    void onChapterPaySuccess(ChapterPayResult result);

    /** The purchase failed; the result names the chapters still to buy and their cost. */
    void onChapterPayFailed(ChapterPayResult result);

    /** The purchase did not happen (not signed in, balance short, ...): the result says why. */
    void onChapterPayCancel(ChapterPayResult result);

    /** The download of the chapters ended; its result comes as a local broadcast. */
    void onBatchEnd();

    /** The download of the chapters starts. */
    void onChargeRequested();
}
