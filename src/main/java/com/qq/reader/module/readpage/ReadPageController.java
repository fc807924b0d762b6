package com.qq.reader.module.readpage;

import com.qq.reader.bookhandle.online.PayPageAdv;
import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.readengine.kernel.PageIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the page the reader shows in place of text while an online chapter is not there:
 * loading (1000), fetch failed (1001), buy (1003), end of the book or waiting for chapters (1004),
 * login (1005), download (1006), ...; 999 is a normal text page.
 */
public class ReadPageController {
    private int status = 999;
    private final ReadPageState state = new ReadPageState();
    private ChapterMarkInfo lastMark;
    private final List<ReadPageActionListener> listeners = new ArrayList<>();

    public ReadPageState getState() {
        return state;
    }

    /** The status of the page shown (999 for text). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        state.pageStatus = status;
    }

    /** The buy state of the page: 0 not bought, 1 buying, 2 bought. */
    public int getPayStatus() {
        return state.getPayStatus();
    }

    /** Where the text stopped before the page (the place to come back to). */
    public ChapterMarkInfo getLastMark() {
        return lastMark;
    }

    public void setLastMark(ChapterMarkInfo lastMark) {
        this.lastMark = lastMark;
    }

    /** Back to a text page with an empty state. */
    public void resetPageInfo() {
        state.reset();
        status = 999;
    }

    public void addListener(ReadPageActionListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Tells the listeners that the page state changed. */
    public void notifyChanged() {
        for (ReadPageActionListener l : new ArrayList<>(listeners)) {
            l.onPayPageStatusChanged();
        }
    }

    /** The page is to be drawn again with its state. */
    public void refresh() {
        notifyChanged();
    }

    /** What the user does on the page of a chapter that is not there (buy, charge, sign in, ...). */
    public interface ReadPageActionListener {
        void onCharge();

        void onLoadFailed();

        void onFetchChapter();

        void onShowEndPage();

        void onLogin();

        void onExchange();

        /** True when the buy started loading. */
        boolean onPayLoading();

        void onAction(int action);

        void onPayPageStatusChanged();

        /** The page's main button: the buy. */
        default void onPrimaryAction() {
            onAction(1);
        }

        /** The user signed in or out while the page showed. */
        default void onLoginStateChanged() {
            onFetchChapter();
        }
    }

    /** Ads on the buy page. */
    public static class AdvHolder {
        private PayPageAdv payPageAdv;

        public PayPageAdv getPayPageAdv() {
            return payPageAdv;
        }

        public void setPayPageAdv(PayPageAdv payPageAdv) {
            this.payPageAdv = payPageAdv;
        }
    }

    /** What the page shows: the chapter, its price and the server's answer about it. */
    public static class ReadPageState {
        private int pageStatus = 999;
        private int state;
        private PageIndex pageIndex = PageIndex.current;
        private int chapterIndex;
        private String chapterName = "";
        private String displayName = "";
        private String extraName = "";
        private String extraUrl = "";
        private String buttonText = "";
        private int errCode;
        private ReadOnline.ReadOnlineResult readOnlineResult;
        private final AdvHolder advHolder = new AdvHolder();
        private boolean shown;

        void reset() {
            pageStatus = 999;
            state = 0;
            pageIndex = PageIndex.current;
            chapterIndex = 0;
            chapterName = "";
            displayName = "";
            extraName = "";
            extraUrl = "";
            buttonText = "";
            errCode = 0;
            readOnlineResult = null;
            shown = false;
        }

        public int getPageStatus() {
            return pageStatus;
        }

        /** 0 idle, 1 buying. */
        public void setState(int state) {
            this.state = state;
        }

        public int getPayStatus() {
            return state;
        }

        public PageIndex getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(PageIndex pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        /** The chapter the server was asked for. */
        public int getFetchChapterId() {
            return readOnlineResult != null ? readOnlineResult.getChapterId() : chapterIndex;
        }

        public int getChapterId() {
            return getFetchChapterId();
        }

        public long getBookId() {
            return readOnlineResult != null && readOnlineResult.getBid() != null ? Long.parseLong(readOnlineResult.getBid()) : 0L;
        }

        public int getPrice() {
            return readOnlineResult != null ? readOnlineResult.getPrice() : 0;
        }

        public int getBalance() {
            return readOnlineResult != null ? readOnlineResult.getBalance() : 0;
        }

        /** Whether the book is sold by the chapter (not as a whole). */
        public boolean isChapterPay() {
            return readOnlineResult == null || readOnlineResult.isChapterPay();
        }

        public int getRentPrice() {
            return readOnlineResult != null ? readOnlineResult.getRentPrice() : 0;
        }

        public int getRentDays() {
            return readOnlineResult != null ? readOnlineResult.getRentDays() : 0;
        }

        public boolean hasPayTip() {
            return readOnlineResult != null && readOnlineResult.getMessage() != null && readOnlineResult.getMessage().length() > 0;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setExtraName(String extraName) {
            this.extraName = extraName;
        }

        public String getExtraName() {
            return extraName;
        }

        public void setExtraUrl(String extraUrl) {
            this.extraUrl = extraUrl;
        }

        public String getExtraUrl() {
            return extraUrl;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public int getErrorCode() {
            return errCode;
        }

        public ReadOnline.ReadOnlineResult getReadOnlineResult() {
            return readOnlineResult;
        }

        public void setReadOnlineResult(ReadOnline.ReadOnlineResult readOnlineResult) {
            this.readOnlineResult = readOnlineResult;
        }

        public AdvHolder getAdvHolder() {
            return advHolder;
        }

        /** The buy page has been seen once (for the report of its exposure). */
        public void onPayPageShown() {
            shown = true;
        }

        public boolean isShown() {
            return shown;
        }
    }
}
