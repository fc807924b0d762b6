package com.qq.reader.module.readpage;

import com.qq.reader.readengine.measure.LineSpacing;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.playback.PagePlayer;
import com.qq.reader.readengine.kernel.playback.PlaybackState;
import com.qq.reader.readengine.prefs.ReaderSettings;

import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;

import java.util.List;

/**
 * The page context of text books (local files and online chapters): draws the lines of the page at
 * an index from the text kernel, or, while an online chapter is not there, the state of its page
 * (loading, buy, ...).
 */
public class PageMarkHelper extends PageRenderer {
    /** The page of an online book (true) or of a local file. */
    private final boolean online;
    private boolean layoutReady;
    private boolean vipTip;
    /** Where the button of the chapter's page was drawn last. */
    private final Rect buttonRect = new Rect();
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The fill behind the sentence read aloud: a light blue, the words readable on it by day and at night. */
    private final Paint readingPaint = new Paint();

    public PageMarkHelper(Context context, BaseKernel kernel, boolean online) {
        super(context, kernel);
        this.online = online;
        textPaint.setTextSize(36f);
        textPaint.setColor(ReaderSettings.defaultTextColor);
        buttonPaint.setColor(0xFFC0392B);
        readingPaint.setColor(0x330000FF);
    }

    @Override
    public TextPaint getTextPaint() {
        return textPaint;
    }

    private PlaybackState.Page pageAt(PageIndex index) {
        if (kernel instanceof PagePlayer) {
            return ((PagePlayer) kernel).getPage(index);
        }
        return null;
    }

    /** The lines of the page at the index (empty when there is none). */
    public List<String> getPageLines(PageIndex index) {
        PlaybackState.Page page = pageAt(index);
        return page == null ? java.util.Collections.<String>emptyList() : page.lines;
    }

    @Override
    protected void drawPageContent(Canvas canvas, PageIndex index, ZLTextElementAreaArrayList areas,
            ZLRectNoteArrayList notes, HitRegionList hitRegions, PageIndexHolder holder, int mode) {
        float left = getLeftPadding();
        float top = getTopPadding();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // the line height of the reader's line spacing setting (LineSpacing)
        float lineHeight = LineSpacing.isSpacingEnabled() ? LineSpacing.getLineHeight(textPaint) : textPaint.getFontSpacing();
        ReadPageController controller = kernel.getPageView();
        if (controller != null && controller.getStatus() != 999 && (index == null || index == PageIndex.current)) {
            // the state of the chapter page in place of its text
            ReadPageController.ReadPageState state = controller.getState();
            float y = top - fm.ascent;
            String[] texts = {state.getDisplayName(), state.getExtraName()};
            for (String t : texts) {
                if (t != null && t.length() > 0) {
                    canvas.drawText(t, left, y, textPaint);
                    y += lineHeight;
                }
            }
            // the page's button (sign in, buy, charge, fetch again, monthly): its word in white on
            // its fill, a tap on it goes to handleTouch through the page's hit regions
            String word = state.getButtonText();
            if (word != null && word.length() > 0) {
                int height = context.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_40);
                buttonRect.set(getRawPageWidth() / 4, (int) y, getRawPageWidth() * 3 / 4, (int) y + height);
                canvas.drawRoundRect(new RectF(buttonRect), height / 2f, height / 2f, buttonPaint);
                Paint wordPaint = new Paint(textPaint);
                wordPaint.setColor(Color.WHITE);
                canvas.drawText(word, buttonRect.exactCenterX() - wordPaint.measureText(word) / 2,
                        buttonRect.exactCenterY() - (fm.ascent + fm.descent) / 2, wordPaint);
                if (hitRegions != null) hitRegions.addRegion(new HitRegion(new Rect(buttonRect)));
            }
            return;
        }
        List<String> lines = getPageLines(index);
        float y = top - fm.ascent;
        // the sentence read aloud, from its places in the book to characters of the page's text
        PlaybackState.Page page = pageAt(index);
        MarkedSentence reading = page == null ? null : kernel.getTtsController().getCurrentSentence();
        String text = "";
        int markFrom = 0;
        int markTo = 0;
        if (reading != null) {
            ChapterMarkInfo pageStart = PlaybackState.markOf(page.chapterId, page.start);
            if (pageStart.getChapterId() == reading.getStartMark().getChapterId()) {
                text = getMarkRangeText(pageStart, PlaybackState.markOf(page.chapterId, page.end));
                markFrom = getMarkRangeText(pageStart, reading.getStartMark()).length();
                markTo = getMarkRangeText(pageStart, reading.getEndMark()).length();
            }
        }
        int at = 0;
        for (String line : lines) {
            at = Math.max(at, text.indexOf(line, at));
            int from = Math.max(markFrom - at, 0);
            int to = Math.min(markTo - at, line.length());
            if (from < to) {
                canvas.drawRect(left + textPaint.measureText(line, 0, from), y + fm.ascent,
                        left + textPaint.measureText(line, 0, to), y + fm.descent, readingPaint);
            }
            at += line.length();
            canvas.drawText(line, left, y, textPaint);
            y += lineHeight;
        }
        if (holder != null && kernel.getCore().getPageInfo() != null) {
            holder.setPageIndex(kernel.getCore().getPageInfo().getCurrent());
        }
    }

    @Override
    public String getMarkRangeText(ChapterMarkInfo markStart, ChapterMarkInfo markEnd) {
        if (kernel instanceof PagePlayer) {
            return ((PagePlayer) kernel).getText(markStart, markEnd);
        }
        return "";
    }

    /**
     * A tap at the point of the page: on the button of a chapter's page, the page's listener does
     * what its status asks (sign in, fetch again, buy, charge, the monthly subscription).
     */
    @Override
    public boolean handleTouch(int x, int y) {
        ReadPageController controller = kernel.getPageView();
        ReadPageController.ReadPageActionListener listener = kernel.getOnlineController().getPageActionListener();
        if (controller == null || listener == null || !buttonRect.contains(x, y)) {
            return false;
        }
        switch (controller.getStatus()) {
            case 1005:
                listener.onLogin();
                return true;
            case 1001:
                listener.onFetchChapter();
                return true;
            case 1003:
                // sends 1212 with the page's state: the buy
                listener.onLoadFailed();
                return true;
            case 1009:
                listener.onCharge();
                return true;
            case 1006:
                // the monthly subscription
                listener.onAction(1002);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public int getPageCount() {
        return kernel.getPageCount();
    }

    @Override
    public void prepareLayout() {
        layoutReady = true;
    }

    @Override
    public void releaseLayout() {
        layoutReady = false;
    }

    @Override
    public boolean isLayoutReady() {
        return layoutReady && getPageHeight() > 0;
    }

    /** Lays the pages out again (after the page size or style changed). */
    public void rebuildLayout() {
        kernel.refreshLayout();
        if (pageCache != null) pageCache.clearPageIndexes();
    }

    /** The open-VIP tip changed: the pages are drawn again. */
    public void refreshVipTip() {
        vipTip = true;
        if (pageCache != null) pageCache.clearPageIndexes();
    }

    /** The buy state of the chapter changed: its page is drawn again. */
    public void refreshPayState() {
        if (pageCache != null) pageCache.removePage(PageIndex.current);
    }

    public boolean isOnline() {
        return online;
    }
}
