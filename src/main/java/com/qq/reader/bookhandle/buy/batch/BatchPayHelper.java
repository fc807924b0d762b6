package com.qq.reader.bookhandle.buy.batch;

import android.content.Context;

import com.qq.reader.bookhandle.buy.chapter.ChapterBuyInfo;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.mark.OnlineChapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The arithmetic of the batch-buy popup: which chapters "the next n" are (the chapters not yet
 * bought, from the start chapter on), what they cost and what the book's batch discount makes of
 * that.
 */
public class BatchPayHelper {
    private final List<ChapterBuyInfo> chapters = new ArrayList<ChapterBuyInfo>();
    private BatchBuyDiscountInfo discountInfo;
    private int priceRate = 100;
    private int startChapter = -1;
    private List<ChapterBuyInfo> selected = new ArrayList<ChapterBuyInfo>();

    /** The chapter the offer starts from (the one being read); -1: the whole book. */
    public void setStartChapter(int chapterId) {
        this.startChapter = chapterId;
    }

    /** Takes the book's chapters, marking the ones the user bought (BuyInfoManager). */
    public void init(BookChapterProvider provider, Context context) {
        List<Integer> bought = BuyInfoManager.getInstance(context).getBoughtChapterIds(provider.getBookId());
        chapters.clear();
        for (OnlineChapter chapter : provider.getChapterList()) {
            ChapterBuyInfo info = new ChapterBuyInfo(chapter);
            info.setBought(bought != null && bought.contains(chapter.getChapterId()));
            chapters.add(info);
        }
        discountInfo = provider.getBatchBuyDiscountInfo();
        priceRate = provider.getPriceRate() < 0 ? 100 : provider.getPriceRate();
        selected.clear();
    }

    /** A newer chapter list: chapters bought stay bought. */
    public void refreshChapters(BookChapterProvider provider) {
        List<Integer> bought = new ArrayList<Integer>();
        for (ChapterBuyInfo info : chapters) {
            if (info.isBought()) {
                bought.add(info.getChapterId());
            }
        }
        chapters.clear();
        for (OnlineChapter chapter : provider.getChapterList()) {
            ChapterBuyInfo info = new ChapterBuyInfo(chapter);
            info.setBought(bought.contains(chapter.getChapterId()));
            chapters.add(info);
        }
        discountInfo = provider.getBatchBuyDiscountInfo();
        priceRate = provider.getPriceRate() < 0 ? 100 : provider.getPriceRate();
    }

    /** The chapters of the book that still need buying. */
    public List<ChapterBuyInfo> getUnpaidChapters() {
        List<ChapterBuyInfo> unpaid = new ArrayList<ChapterBuyInfo>();
        for (ChapterBuyInfo info : chapters) {
            if (info.isNeedBuy()) {
                unpaid.add(info);
            }
        }
        return unpaid;
    }

    /** How many chapters still need buying from the start chapter on. */
    public int getLeftChapterCount() {
        return unpaidFromStart().size();
    }

    /** The next count chapters to buy, from the start chapter on. */
    public List<ChapterBuyInfo> getChaptersToBuy(int count) {
        List<ChapterBuyInfo> left = unpaidFromStart();
        return new ArrayList<ChapterBuyInfo>(left.subList(0, Math.min(Math.max(count, 0), left.size())));
    }

    /** The list price of the next count chapters. */
    public int getTotalPrice(int count) {
        int total = 0;
        for (ChapterBuyInfo info : getChaptersToBuy(count)) {
            total += (int) info.getPrice();
        }
        return total;
    }

    /** The price of the next count chapters after the batch discount for that many. */
    public int getDiscountPrice(int count) {
        int percent = discountPercent(count);
        return (int) ((long) getTotalPrice(count) * percent / 100);
    }

    /** "8折" and the like for the discount of count chapters; "" without one. */
    public String getDiscountText(int count) {
        int percent = discountPercent(count);
        if (percent >= 100 || percent <= 0) {
            return "";
        }
        return new DecimalFormat("0.#").format(percent / 10.0) + "折";
    }

    /** The chapters the user chose to buy now. */
    public void selectChapters(int count) {
        selected = getChaptersToBuy(count);
    }

    public List<ChapterBuyInfo> getSelectedChapters() {
        return selected;
    }

    /** The chapters of these ids are bought now. */
    public void updatePaidChapters(List ids) {
        if (ids == null) {
            return;
        }
        for (ChapterBuyInfo info : chapters) {
            if (ids.contains(info.getChapterId())) {
                info.setBought(true);
            }
        }
    }

    /** The name of the chapter the offer starts from. */
    public String getChapterTitle() {
        List<ChapterBuyInfo> left = unpaidFromStart();
        if (left.isEmpty()) {
            return "";
        }
        return "从 " + left.get(0).getChapterName() + " 开始";
    }

    private List<ChapterBuyInfo> unpaidFromStart() {
        List<ChapterBuyInfo> left = new ArrayList<ChapterBuyInfo>();
        for (ChapterBuyInfo info : chapters) {
            if (info.isNeedBuy() && (startChapter < 0 || info.getChapterId() >= startChapter)) {
                left.add(info);
            }
        }
        return left;
    }

    /** The percent of the list price for count chapters: the largest tier reached, scaled by the book's rate. */
    private int discountPercent(int count) {
        int discount = 100;
        if (discountInfo != null && discountInfo.discountOptions != null) {
            for (BatchBuyDiscountInfo.DiscountOption option : discountInfo.discountOptions) {
                if (count >= option.chapterCount && option.discount > 0 && option.discount < discount) {
                    discount = option.discount;
                }
            }
        }
        if (discount >= 100) {
            return 100;
        }
        return Math.min(100, discount * priceRate / 100);
    }
}
