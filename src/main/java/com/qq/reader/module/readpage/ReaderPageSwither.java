package com.qq.reader.module.readpage;

import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.fileparse.TextBookFile;

import java.io.UnsupportedEncodingException;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.reader.common.ResourceIds;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.KernelFactory;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.epub.EpubParser;
import com.qq.reader.readengine.prefs.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading area of the reader page: holds the kernel of the open book (text or EPUB) and its page
 * context, the page view made by the factory, and turns pages on taps, keys and the auto-reading
 * timer; page changes go to the registered listeners.
 */
public class ReaderPageSwither extends FrameLayout implements
        com.qq.reader.readengine.view.ColorPickerView.OnColorChangeListener {
    /** Theme colours by style: text and background. */
    private static final int[][] STYLE_COLORS = {
            {0xff3c3c3c, 0xfff5f1e8},
            {0xff4a3a26, 0xffe9dcc0},
            {0xff2f4a32, 0xffcfe6cf},
            {0xff2d3c4f, 0xffd6e3f0},
            {0xff8a8a8a, 0xff1f1f1f},
    };
    /** The text shown while auto reading turns a page every this many milliseconds. */
    private static final long AUTO_READ_INTERVAL = 15000L;
    /** Reading this long without a break asks whether to go on. */
    private static final long READ_TIMER = 60 * 60 * 1000L;

    protected BaseKernel bookCore;
    protected PageRenderer pageContext;
    private ReaderTextPageView topPage;
    private PageViewCreator factory;
    private BookContainer input;
    private final List<PageStateListener> listeners = new ArrayList<>();
    private PageTurnListener pageTurnListener;
    private TurnPageListener turnPageListener;
    private TouchInterceptor touchInterceptor;
    private BrightnessListener brightnessListener;
    private OnAreaClickListener areaClickListener;
    private OnMiddleTouchListener middleTouchListener;
    private int viewMode;
    private int style = -1;
    private boolean locked;
    private boolean paused;
    private boolean autoReading;
    private boolean autoReadContinue = true;
    private boolean ttsMode;
    private boolean bookFinished;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (autoReading && !paused) {
                if (!nextPage()) {
                    stopAutoReading(false);
                    return;
                }
            }
            if (autoReading) handler.postDelayed(this, AUTO_READ_INTERVAL);
        }
    };
    private long readTimerStart = System.currentTimeMillis();

    public ReaderPageSwither(Context context) {
        this(context, null);
    }

    public ReaderPageSwither(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the text kernel and its page context; a book is set later with setInput. */
    public void initViews() {
        if (bookCore == null) {
            bookCore = KernelFactory.create(false);
            pageContext = PageViewFactory.create(getContext(), bookCore, false);
            pageContext.setPageSwitcher(this);
            pageContext.setPageController(new PageLayerManager());
        }
    }

    public BaseKernel getBookCore() {
        return bookCore;
    }

    public PageRenderer getmPageContext() {
        return pageContext;
    }

    public ReaderTextPageView getTopPage() {
        return topPage;
    }

    /** The view of the page under the top one; one page view is kept, so it is the top page. */
    public ReaderTextPageView getBottomPage() {
        return topPage;
    }

    /** The factory makes the page view, which is shown at once. */
    public void setFactory(PageViewCreator factory) {
        this.factory = factory;
        createPageView();
    }

    private void createPageView() {
        if (factory == null) return;
        if (topPage != null) removeView(topPage);
        View v = factory.createPageView(this);
        topPage = (ReaderTextPageView) v;
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topPage.setViewMode(viewMode);
        if (style >= 0) applyStyle(style);
    }

    /**
     * Opens the book source: an EPUB gets the EPUB kernel and page context, every other source the
     * text ones; the pages are laid out when the view has its size.
     */
    public void setInput(BookContainer input) {
        this.input = input;
        boolean epub = input instanceof EpubParser;
        boolean haveEpub = bookCore instanceof com.qq.reader.readengine.kernel.epub.EpubReadEngine;
        if (bookCore == null || epub != haveEpub) {
            Handler h = bookCore == null ? null : bookCore.getHandler();
            bookCore = KernelFactory.create(epub);
            if (h != null) bookCore.setHandler(h);
            pageContext = PageViewFactory.create(getContext(), bookCore, false);
            pageContext.setPageSwitcher(this);
            pageContext.setPageController(new PageLayerManager());
            createPageView();
        }
        if (input != null) {
            bookCore.setInput(input);
        }
    }

    /** Sets the text and lays its pages out from the current place. */
    public void setText(BookContainer input) throws UnsupportedEncodingException {
        setText(input, false, false);
    }

    /** With resetStart the text starts from its first page; a text in an encoding this device lacks is refused. */
    public void setText(BookContainer input, boolean resetStart, boolean updateMark) throws UnsupportedEncodingException {
        if (input instanceof TextBookFile) {
            String charset = ((TextBookFile) input).getCharsetName();
            if (charset == null || !java.nio.charset.Charset.isSupported(charset)) {
                throw new UnsupportedEncodingException(charset);
            }
        }
        if (input != this.input) setInput(input);
        if (resetStart) bookCore.resetReadPosition();
        // the text (a chapter) is laid out from the place it was opened at
        if (bookCore.getInput() != null) bookCore.refreshLayout();
        refreshPages();
    }

    /** Lays the pages out again from the page shown and draws them. */
    public void reloadPages() {
        if (bookCore != null && bookCore.getInput() != null) {
            bookCore.locateMark();
        }
        refreshPages();
    }

    public void rebuildPages() {
        if (topPage != null) topPage.resetLayout();
        refreshPages();
    }

    public void refreshPages() {
        if (topPage != null) topPage.refreshPages();
        if (bookCore != null && bookCore.getCore().getPageInfo() != null) {
            onPageSelected(bookCore.getCore().getCurrentPage());
        }
    }

    public void refreshPages(PageIndex first, PageIndex second) {
        refreshPages(true, first, second);
    }

    /** Draws the two pages again; with redraw false they are only dropped from the cache. */
    public void refreshPages(boolean redraw, PageIndex first, PageIndex second) {
        if (topPage == null) return;
        topPage.getmPageCache().removePage(first);
        topPage.getmPageCache().removePage(second);
        if (redraw) topPage.invalidate();
    }

    public void refreshPage(PageIndex index) {
        if (topPage == null) return;
        topPage.getmPageCache().removePage(index);
        topPage.invalidate();
    }

    public void refresh() {
        refreshPages();
    }

    /** After a jump the page, its label and the listeners are brought up to date. */
    public void refreshAfterJump() {
        refreshPages();
        onPageFlip(true);
    }

    /** The chapter shown changed: the label is sent again. */
    public void refreshChapterInfo() {
        if (bookCore != null) onPageLabel(bookCore.getPageLabel());
    }

    /** Lays the pages out afresh from the place the text was opened or moved at (a jump) and draws them. */
    public void refreshLayout() {
        if (bookCore != null && bookCore.getInput() != null) bookCore.refreshLayout();
        refreshPages();
    }

    public void requestPageLayout() {
        rebuildPages();
    }

    /** The status bar area changed: the page is laid out for the new size. */
    public void refreshStatusBar() {
        rebuildPages();
    }

    /** A chapter arrived (arg1 its id): when it is the one shown, its pages are laid out. */
    public void reloadChapter(Message message) {
        if (bookCore == null) return;
        com.qq.reader.common.mark.ChapterMarkInfo start = bookCore.getStartMark();
        if (start == null || start.getChapterId() == message.arg1 || start.getChapterId() == 0) {
            reloadPages();
        }
    }

    /** Messages for the page layers (chapter change, votes, closing). */
    public void handlePageMessage(Message message) {
        if (pageContext != null && pageContext.getPageController() != null) {
            pageContext.getPageController().handleMessage(message);
        }
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        if (topPage != null) topPage.setViewMode(mode);
    }

    /** The theme (style) colours for text and background; night mode uses the night colours. */
    public void applyStyle(int style) {
        this.style = style;
        if (pageContext == null) return;
        int[] c = STYLE_COLORS[Math.max(0, Math.min(style, STYLE_COLORS.length - 1))];
        int text = c[0];
        int bg = c[1];
        if (CommonConfig.isNightMode) {
            text = ReaderSettings.nightTextColor == 0 ? Color.GRAY : 0xff8a8a8a;
            bg = 0xff1a1a1a;
        }
        pageContext.getTextPaint().setColor(text);
        pageContext.setBackgroundColor(bg);
        for (PageStateListener l : new ArrayList<>(listeners)) l.onColorChange(text);
        refreshPages();
    }

    public int getStyle() {
        return style;
    }

    /** Colours picked by the user in place of the theme's. */
    @Override
    public void onColorChanged(int textColor, int backgroundColor) {
        if (pageContext == null) return;
        pageContext.getTextPaint().setColor(textColor);
        pageContext.setBackgroundColor(backgroundColor);
        refreshPages();
    }

    public void setTextSize(float size) {
        if (pageContext != null) pageContext.setTextSize(size);
        if (bookCore != null && bookCore.getInput() != null) reloadPages();
    }

    /** Sets the text to the percentage of the default size, the size the reader opens with from now on. */
    public void zoom(float percentage) {
        if (pageContext == null) return;
        CommonConfig.setTextSize(getResources().getDimensionPixelSize(ResourceIds.DimenIds.screen_default_font_size) * percentage / 100f);
        pageContext.setTextSize(CommonConfig.getTextSize());
        reloadPages();
    }

    public boolean hitTest(int x, int y) {
        return pageContext != null && pageContext.hitTest(x, y);
    }

    public boolean isAnimating() {
        return topPage != null && topPage.isAnimating();
    }

    /** Turns to the next page; at the end of the text the turn listener may load more (a chapter). */
    public boolean nextPage() {
        if (locked || topPage == null) return false;
        if (topPage.turnNext()) {
            if (pageTurnListener != null) pageTurnListener.onTurnFinished();
            return true;
        }
        if (pageTurnListener != null) {
            // an online book loads its next chapter (4) or, after its last one, ends (5); a book
            // read from its file ends its text (3)
            IBook book = bookCore == null ? null : bookCore.getBook();
            boolean online = book == null || book.getReadType() == 1;
            boolean lastChapter = online && book != null && book.getMulitFile() != null && book.getMulitFile().isLastFile();
            int direction = bookFinished || lastChapter ? 5 : online ? 4 : 3;
            int result = pageTurnListener.onTurnNext(direction, ttsMode);
            return result == 2;
        }
        return false;
    }

    public boolean prevPage() {
        if (locked || topPage == null) return false;
        if (topPage.turnPrevious()) {
            if (pageTurnListener != null) pageTurnListener.onTurnFinished();
            return true;
        }
        // an online book's first chapter has none before it to load
        com.qq.reader.common.mark.ChapterMarkInfo start = bookCore == null ? null : bookCore.getStartMark();
        IBook book = bookCore == null ? null : bookCore.getBook();
        if (book != null && book.getReadType() == 1 && start != null && start.getChapterId() == 1) return false;
        if (pageTurnListener != null) {
            return pageTurnListener.onTurnPrevious(ttsMode ? 7 : 4) == 2;
        }
        return false;
    }

    public void turnNextPage() {
        nextPage();
    }

    /** A tap on the page: the interceptor sees it first; otherwise right turns on, left back, middle shows the menu. */
    void onTap(View view, MotionEvent event) {
        if (touchInterceptor != null) {
            touchInterceptor.onTouch(this, event);
            return;
        }
        switch (TouchZoneUtils.getTouchZone(view, event.getX(), event.getY())) {
            case 0:
                nextPage();
                break;
            case 1:
                prevPage();
                break;
            default:
                if (middleTouchListener != null) middleTouchListener.onMiddleTouch();
                else if (areaClickListener != null) areaClickListener.onAreaClick(2);
                break;
        }
    }

    /**
     * 滑动调节亮度: with it on (and the system's brightness not followed, as the settings dialog
     * shows it), a finger put on the page's left third and slid up by dy pixels (down when
     * negative) moves the brightness by that share of the page's height; false for any other slide.
     */
    boolean slideBrightness(View view, float downX, float dy) {
        if (brightnessListener == null || !CommonConfig.getIsBrightness() || CommonConfig.iSFollowSysBrightness()
                || TouchZoneUtils.getTouchZone(view, downX, 0) != 1) {
            return false;
        }
        int level = CommonConfig.getBrightness() + Math.round(dy * 255 / view.getHeight());
        brightnessListener.onBrightnessChanged(Math.max(0, Math.min(255, level)));
        return true;
    }

    /** The menu key: true when the switcher used it (while auto reading it stops). */
    public boolean handleMenuKey(boolean down) {
        if (autoReading) {
            stopAutoReading(true);
            return true;
        }
        return false;
    }

    public void onMenuShow() {
        pause();
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void resetPageState() {
        if (topPage != null) topPage.resetPageState();
    }

    /** Saves the reading place before the page goes away; true when there is a book to save. */
    public boolean checkAndSaveState(boolean force) {
        return bookCore != null && bookCore.isReady();
    }

    public void setBookFinished(boolean finished) {
        this.bookFinished = finished;
    }

    public void setCurrentIndexes(PageIndex left, PageIndex right) {
        refreshPages(left, right);
    }

    public boolean isAutoReading() {
        return autoReading;
    }

    public void setAutoReading(boolean autoReading) {
        this.autoReading = autoReading;
    }

    public void startAutoReading() {
        autoReading = true;
        paused = false;
        handler.removeCallbacks(autoTurn);
        handler.postDelayed(autoTurn, AUTO_READ_INTERVAL);
    }

    /** Stops auto reading; with byUser the listeners hear of it as a page change. */
    public void stopAutoReading(boolean byUser) {
        autoReading = false;
        handler.removeCallbacks(autoTurn);
        if (byUser && topPage != null) topPage.invalidate();
    }

    public void setAutoReadContinue(boolean autoReadContinue) {
        this.autoReadContinue = autoReadContinue;
    }

    /** Starts the long-reading timer again (after the user chose to go on). */
    public void restartReadTimer() {
        readTimerStart = System.currentTimeMillis();
    }

    /** Whether the reading time has passed the limit (the page then asks whether to go on). */
    public boolean isReadTimeUp() {
        return autoReadContinue && System.currentTimeMillis() - readTimerStart > READ_TIMER;
    }

    public boolean isTtsMode() {
        return ttsMode;
    }

    public void startTtsMode() {
        ttsMode = true;
    }

    public void stopTtsMode() {
        ttsMode = false;
    }

    public void setPageChangeListener(PageStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removePageChangeListener(PageStateListener listener) {
        listeners.remove(listener);
    }

    public void setPageTurnListener(PageTurnListener listener) {
        this.pageTurnListener = listener;
    }

    public void setTurnPageListener(TurnPageListener listener) {
        this.turnPageListener = listener;
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        this.touchInterceptor = interceptor;
    }

    public void setBrightnessListener(BrightnessListener listener) {
        this.brightnessListener = listener;
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.areaClickListener = listener;
    }

    public void setOnMiddleTouchListener(OnMiddleTouchListener listener) {
        this.middleTouchListener = listener;
    }

    /** Tells the page listeners. */
    public void onPageSelected(int index) {
        for (PageStateListener l : new ArrayList<>(listeners)) l.onPageSelected(index);
        if (turnPageListener != null) turnPageListener.onPageTurned(index);
    }

    /** Tells the page listeners. */
    public void onPageProgress(double progress) {
        for (PageStateListener l : new ArrayList<>(listeners)) l.onPageProgress(progress);
    }

    /** Tells the page listeners. */
    public void onPageFlip(boolean forward) {
        for (PageStateListener l : new ArrayList<>(listeners)) l.onPageFlip(forward);
        if (bookCore != null) onPageLabel(bookCore.getPageLabel());
    }

    /** Tells the page listeners. */
    public void onPageLabel(String label) {
        for (PageStateListener l : new ArrayList<>(listeners)) l.onPageLabel(label);
    }

    public interface BrightnessListener {
        boolean onBrightnessChanged(int brightness);
    }

    public interface OnAreaClickListener {
        void onAreaClick(int zone);
    }

    public interface OnMiddleTouchListener {
        void onMiddleTouch();
    }

    /** Hears the page state and the footer's state; each listener takes what it needs. */
    public interface PageStateListener {
        default void onPageSelected(int index) {
        }

        default void onPageProgress(double fingerProgress) {
        }

        default void onPageFlip(boolean forward) {
        }

        default void onPageLabel(String chapter) {
        }

        default void onColorChange(int newColor) {
        }

        default void onBatteryFlagChange(boolean showBatteryFlag) {
        }

        default void onTimeChange(String infoTimeString) {
        }

        default void onBatteryLevelChange(double batteryLevel) {
        }
    }

    public interface PageTurnListener {
        /** Direction 4 next chapter, 3 end of a book read from its file, 5 end of the book, 7 forced next chapter; 2 means loading started. */
        int onTurnNext(int direction, boolean listenMode);

        /** Before the first page: direction 4 previous chapter, 7 in listen mode, 3 the loader's previous part; 2 means loading started. */
        int onTurnPrevious(int direction);

        /** A page turn ended. */
        void onTurnFinished();
    }

    public interface PageViewCreator {
        View createPageView(ReaderPageSwither swither);
    }

    public interface TouchInterceptor {
        boolean onTouch(View view, MotionEvent event);
    }

    public interface TurnPageListener {
        void onPageTurned(int page);
    }
}
