package com.qq.reader.module.readpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.view.animation.AnimationProvider;
import com.qq.reader.view.animation.NoneAnimation;
import com.qq.reader.view.animation.SlideAnimation;
import com.qq.reader.widget.CooperateLoadingView;

/**
 * The page view of the reader: draws the page of the book through the page cache and the page-turn
 * animation of the view mode, turns pages on taps and drags, and tells the switcher of page changes.
 */
public class ReaderTextPageView extends View implements AnimationProvider.AnimationListener {
    /** Text selection for notes: 0 none, 1 selecting, 2 selected (the note menu shows). */
    public static int selectionState;

    public static void clearSelectionState() {
        selectionState = 0;
    }

    private final Activity activity;
    private final PageRenderer pageContext;
    private final ReaderPageSwither swither;
    private final ReaderPageSwither stateListener;
    public PageBitmapCache pageCache;
    /** The size the pages were laid out for; null forces setSize to lay them out again. */
    public int[] layoutCache;
    private AnimationProvider animationProvider;
    private int viewMode = -1;
    private IBook book;
    private int bookType;
    private int openType;
    private boolean landscape;
    private boolean runInBackground;
    private boolean dualPage;
    private boolean needClearCache;
    private CooperateLoadingView buttonLoading;
    private CooperateLoadingView pageLoading;
    private float downX;
    private float downY;
    private boolean dragging;
    /** The finger slides the brightness (滑动调节亮度), from slideY last. */
    private boolean sliding;
    private float slideY;

    public ReaderTextPageView(Context context, Activity activity, PageRenderer pageContext, ReaderPageSwither swither,
            ReaderPageSwither stateListener) {
        super(context);
        this.activity = activity;
        this.pageContext = pageContext;
        this.swither = swither;
        this.stateListener = stateListener;
        this.pageCache = new PageBitmapCache(pageContext, 3);
        setViewMode(ReaderSettings.getPageAnimType(context));
    }

    private BaseKernel kernel() {
        return swither.getBookCore();
    }

    /** The page-turn animation of the view mode (ReaderSettings.getPageAnimType) and the kept anim mode. */
    public void setViewMode(int mode) {
        if (mode == viewMode && animationProvider != null) return;
        viewMode = mode;
        animationProvider = createAnimation();
        animationProvider.setPageSize(getWidth(), getHeight());
    }

    /**
     * CommonConfig's anim mode 0 turns without animation; slide (1) and the page curl (2, whose
     * animation class the first commit lacks) slide.
     */
    private AnimationProvider createAnimation() {
        return CommonConfig.getAnimMode() == 0 ? new NoneAnimation(pageCache, getContext(), this)
                : new SlideAnimation(pageCache, getContext(), this);
    }

    public AnimationProvider getAnimationProvider() {
        return animationProvider;
    }

    public PageBitmapCache getmPageCache() {
        return pageCache;
    }

    public PageRenderer getPagePaint() {
        return pageContext;
    }

    public TtsController getTtsModeController() {
        return kernel().getTtsController();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w, h);
    }

    /** Lays the pages out for the size, from the page shown (again when layoutCache was cleared). */
    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0) return;
        if (pageCache != null && layoutCache != null && layoutCache[0] == width && layoutCache[1] == height) return;
        layoutCache = new int[]{width, height};
        pageContext.setPageSize(width, height);
        // The settings dialog drops the cache when the page-turn mode changes: a new cache, and an
        // animation of the new mode drawing from it.
        if (pageCache == null) {
            pageCache = new PageBitmapCache(pageContext, 3);
            animationProvider = createAnimation();
        }
        pageCache.setPageSize(width, height);
        animationProvider.setPageSize(width, height);
        pageContext.prepareLayout();
        if (kernel() != null && kernel().getInput() != null) {
            kernel().locateMark();
        }
        invalidate();
    }

    public boolean needResize() {
        return layoutCache == null || layoutCache[0] != getWidth() || layoutCache[1] != getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // a chapter's page (sign in, buy, ...) draws without text: the reader opened straight at it
        if (pageCache == null || layoutCache == null || kernel() == null
                || !kernel().isReady() && kernel().getPageView().getStatus() == 999) {
            pageContext.drawBackground(canvas, 0);
            return;
        }
        if (animationProvider.computeScroll()) {
            postInvalidate();
        }
        animationProvider.drawAnimation(canvas);
    }

    /** Draws the pages again from the kernel. */
    public void refreshPages() {
        if (pageCache != null) pageCache.clearPageIndexes();
        invalidate();
    }

    /** Turns to the next page; false at the end of the text. */
    public boolean turnNext() {
        BaseKernel k = kernel();
        if (k == null || !k.isReady()) return false;
        animationProvider.onNextPage(k);
        if (!k.advance()) return false;
        afterTurn(true);
        return true;
    }

    /** Turns to the previous page; false at the start. */
    public boolean turnPrevious() {
        BaseKernel k = kernel();
        if (k == null || !k.isReady()) return false;
        // a chapter's page (sign in, buy, ...) shows over the page turned on from: back, that page shows
        if (k.getPageView().getStatus() != 999) {
            k.getPageView().setStatus(999);
            afterTurn(false);
            return true;
        }
        animationProvider.onPreviousPage(k);
        if (!k.retreat()) return false;
        afterTurn(false);
        return true;
    }

    private void afterTurn(boolean forward) {
        if (pageCache != null) pageCache.clearPageIndexes();
        animationProvider.stopAnimation();
        if (stateListener != null) {
            stateListener.onPageFlip(forward);
            stateListener.onPageSelected(kernel().getCore().getCurrentPage());
            stateListener.onPageProgress(kernel().getProgress());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                sliding = false;
                slideY = downY;
                animationProvider.setTouchDown(downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (sliding || Math.abs(event.getY() - downY) > Math.max(20, Math.abs(event.getX() - downX)))
                        && swither.slideBrightness(this, downX, slideY - event.getY())) {
                    sliding = true;
                    slideY = event.getY();
                    return true;
                }
                if (Math.abs(event.getX() - downX) > 20) dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                // a slide that set the brightness turns no page
                if (sliding) return true;
                if (dragging) {
                    // through the switcher, as a tap turns: the reader hears of the turn
                    if (event.getX() < downX) swither.nextPage();
                    else swither.prevPage();
                } else {
                    swither.onTap(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setBook(IBook book, int bookType, int openType) {
        this.book = book;
        this.bookType = bookType;
        this.openType = openType;
    }

    /** A book was opened: shows its first page. */
    public void openBook(IBook book, int bookType, int openType) {
        setBook(book, bookType, openType);
        refreshPages();
    }

    public IBook getBook() {
        return book;
    }

    public void clearSelection() {
        selectionState = 0;
        invalidate();
    }

    public boolean isAutoReading() {
        return swither.isAutoReading();
    }

    public boolean isAnimating() {
        return animationProvider != null && animationProvider.isAnimating();
    }

    public boolean isTtsMode() {
        return swither.isTtsMode();
    }

    /** Two pages side by side (landscape with the double page setting). */
    public boolean isDualPage() {
        return dualPage;
    }

    public void syncDoublePage() {
        dualPage = landscape && ReaderSettings.isDoublePage(getContext());
        refreshPages();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        syncDoublePage();
    }

    /** The page shown is the last of its chapter. */
    public boolean isChapterEndPage() {
        BaseKernel k = kernel();
        return k != null && k.isReady() && k.isAtEnd();
    }

    /** The page shown is the end-of-book state page (1004) in place of text. */
    public boolean isEndPage() {
        BaseKernel k = kernel();
        return k != null && k.getPageView() != null && k.getPageView().getStatus() == 1004;
    }

    /** Pages can be turned: a text page is shown. */
    public boolean isPageTurnable() {
        BaseKernel k = kernel();
        return k != null && k.isReady() && k.getPageView().getStatus() == 999;
    }

    public boolean needClearCache() {
        boolean b = needClearCache;
        needClearCache = false;
        return b;
    }

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void setProgressBarButton(CooperateLoadingView view) {
        this.buttonLoading = view;
    }

    public void setProgressBarPage(CooperateLoadingView view) {
        this.pageLoading = view;
    }

    /** Back to an unscrolled, unselected page. */
    public void resetPageState() {
        clearSelectionState();
        if (animationProvider != null) animationProvider.stopAnimation();
    }

    public void resetLayout() {
        layoutCache = null;
        setSize(getWidth(), getHeight());
    }

    public void restoreFocus() {
        requestFocus();
    }

    /** Shown again after the reader came back: the pages are drawn anew. */
    public void refreshOnStart() {
        refreshPages();
    }

    public void recycle() {
        if (pageCache != null) pageCache.recycleBitmaps();
    }

    /** The chapter page changed state (loading, buy, ...): it is drawn again. */
    public void refreshPayPage() {
        needClearCache = true;
        if (pageCache != null) pageCache.removePage(PageIndex.current);
        invalidate();
    }

    private void showPayPage(int status) {
        kernel().getPageView().setStatus(status);
        refreshPayPage();
    }

    public void showPayPageDefault() {
        showPayPage(1003);
    }

    public void showPayPageLoaded() {
        showPayPage(999);
    }

    public void showPayPageLoading() {
        showPayPage(1000);
    }

    public void showPayPageBuy() {
        showPayPage(1003);
    }

    public void showPayPageError() {
        showPayPage(1001);
    }

    public void showPayPageRetry() {
        showPayPage(1001);
    }

    public void showPayPageLogin() {
        showPayPage(1005);
    }

    public void showPayPageDownload() {
        showPayPage(1006);
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        invalidate();
    }

    @Override
    public void onAnimationRestart() {
    }
}
