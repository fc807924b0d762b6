package com.qq.reader.module.readpage;

import com.qq.reader.readengine.measure.LineSpacing;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.qq.reader.common.mark.ChapterMarkInfo;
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

    public PageMarkHelper(Context context, BaseKernel kernel, boolean online) {
        super(context, kernel);
        this.online = online;
        textPaint.setTextSize(36f);
        textPaint.setColor(ReaderSettings.defaultTextColor);
    }

    @Override
    public TextPaint getTextPaint() {
        return textPaint;
    }

    private PlaybackState.Page pageAt(PageIndex index) {
        if (pageProvider instanceof PagePlayer) {
            return ((PagePlayer) pageProvider).getPage(index);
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
        ReadPageController controller = pageProvider.getPageView();
        if (controller != null && controller.getStatus() != 999 && (index == null || index == PageIndex.current)) {
            // the state of the chapter page in place of its text
            ReadPageController.ReadPageState state = controller.getState();
            float y = top - fm.ascent;
            String[] texts = {state.getDisplayName(), state.getExtraName(), state.getButtonText()};
            for (String t : texts) {
                if (t != null && t.length() > 0) {
                    canvas.drawText(t, left, y, textPaint);
                    y += lineHeight;
                }
            }
            return;
        }
        List<String> lines = getPageLines(index);
        float y = top - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, left, y, textPaint);
            y += lineHeight;
        }
        if (holder != null && pageProvider.getCore().getPageInfo() != null) {
            holder.setPageIndex(pageProvider.getCore().getPageInfo().getCurrent());
        }
    }

    @Override
    public String getMarkRangeText(ChapterMarkInfo markStart, ChapterMarkInfo markEnd) {
        if (pageProvider instanceof PagePlayer) {
            return ((PagePlayer) pageProvider).getText(markStart, markEnd);
        }
        return "";
    }

    @Override
    public boolean handleTouch(int id, int flags) {
        return false;
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public int getPageCount() {
        return pageProvider.getPageCount();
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
        pageProvider.refreshLayout();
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
