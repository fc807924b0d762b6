package com.qq.reader.bookhandle.buy.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;

/**
 * The buy dialog of a book sold by chapter (charge type 3): the book's dialog, told the reader's
 * place in the book (its mark and chapter list), so the purchase starts at the current chapter.
 */
public class BuyChapterDialog extends BuyBookDialog {

    private Mark mark;
    private BookChapterProvider chapterProvider;

    public BuyChapterDialog(Activity activity, Handler handler, String adId, String bookName,
                            int bookPrice,
                            int discountPercent, String discountMsg, int discountLimit,
                            String fullDiscountMsg,
                            String chapterId, int chargeType, int estimatedTrackCount, String trackCountText,
                            boolean isChapterBuy, boolean isAdBuy, int updatedTrackCount, int discountType,
                            BuyParamsBean buyParams) {
        super(activity, handler, adId, bookName, bookPrice, discountPercent, discountMsg, discountLimit,
                fullDiscountMsg, chapterId, chargeType, estimatedTrackCount, trackCountText, isChapterBuy, isAdBuy,
                updatedTrackCount, discountType, buyParams);
    }

    /** Tells the user the (discounted) price of a chapter. */
    public void showToast(int chapterPrice) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = BaseApplication.Companion.getInstance().getString(
                com.oppo.book.R.string.buy_chapter_price_toast, chapterPrice);
        ToastMaker.makeToast(activity, text, Toast.LENGTH_SHORT).show();
    }

    /** The reader's mark of the book and its chapter list; the purchase starts at the mark's chapter. */
    public void setBuyChapterInfo(Mark mark, BookChapterProvider provider) {
        this.mark = mark;
        this.chapterProvider = provider;
        if (mark != null && mark.getCurChapterId() > 0) {
            chapterId = String.valueOf(mark.getCurChapterId());
        }
    }
}
