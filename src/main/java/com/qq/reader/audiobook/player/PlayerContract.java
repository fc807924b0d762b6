/*
 * Contract between the audio player screen and its presenter. PlayerView is the host side. Callers
 * push playback state, book and chapter titles, progress, errors, play records, recommendation
 * data and purchase prompts into it through its setters and show methods. They read view-held
 * state back through getters such as getPlayedTime, isPaused, isBuffering, isLocked, isSeekable
 * and isDownloaded. PlayerPresenter only names the presenter type.
 */
package com.qq.reader.audiobook.player;

import android.os.Bundle;

import com.qq.reader.audiobook.player.model.PlayRecColumnBean;
import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.utils.PresenterContract;

public interface PlayerContract {

    interface PlayerView extends PresenterContract.PresenterHost {
        void setPlayingState(boolean isPlaying);

        void setRepeatEnabled(boolean enable);

        void setShuffleEnabled(boolean enable);

        void setCollected(boolean collected);

        void showBookName(String bookName);

        void showChapterName(String chapterName);

        void setSpeedVisible(boolean visible);

        void showLoading();

        void setLoading(boolean loading);

        void onPlayFinished();

        void showError(String errorMsg);

        void showNoNetwork();

        void showPlaylist();

        long getPlayedTime();

        /**
         * Takes the played time together with two record strings in one call, so the view gets all
         * three values together.
         */
        void showPlayRecord(long playedTime, String playedRecord, String playedRecordScript);

        void showRecColumn(PlayRecColumnBean recColumnBean);

        boolean isDownloaded();

        boolean isPaused();

        boolean isBuffering();

        void updateProgress(int currentPosition, int duration);

        boolean isLocked();

        void showExtras(int position, Bundle packageData);

        void showControls();

        void hideControls();

        boolean isSeekable();

        void showLoginState(LoginTask loginTask);

        /**
         * All pricing, discount and chapter context for a single-chapter purchase travels in the
         * arguments, together with the Mark, the chapter provider and the BuyParamsBean.
         */
        void showBuyDialog(String bookId, String chapterId, int chapterIndex, int chapterPrice,
                           String privilegeList, int chapterValidDate, int bookType, String callback,
                           boolean isSubscribe, int chapterDiscountPrice, int discountType,
                           Mark mark, BookChapterProvider adaptor, int fromCode, BuyParamsBean paramsBean);

        /**
         * Batch variant: it takes a book-level price, upper and lower chapter limits and a chapter
         * list string in place of one chapter's price and index.
         */
        void showBatchBuyDialog(String bookId, String bookName, int bookType, int bookPrice,
                                String chapterId, int chapterType, String chapterName,
                                int chapterUpperLimit, int chapterLowerLimit,
                                String chapterList, boolean isSubscribe, int discount,
                                int limitFreeDiscount, BuyParamsBean paramsBean);
    }

    /**
     * Declares no methods of its own; everything it offers comes from PresenterContract.Callback2.
     */
    interface PlayerPresenter extends PresenterContract.Callback2 {

    }
}
