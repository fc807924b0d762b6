/*
 * Abstract base that draws a reading page. It owns the background paint and bitmap, the text paint
 * with its typefaces, the page size and the padding rules, while subclasses supply
 * drawPageContent, touch handling, page counting and the layout lifecycle. PageBitmapCache calls
 * renderPage, which paints the background chosen by pageOffset and then the content into a cached
 * bitmap; drawPage paints content only, onto a given canvas. The page height and all four extra
 * paddings are static, so every instance and the static getters share the values last set. The
 * page controller, event listener and switcher are injected through setters after construction.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Process;
import android.text.TextPaint;
import android.widget.Toast;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.tencent.mars.xlog.Log;

import format.epub.view.PageTextView;
import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;

import java.io.File;

/**
 * 页内容的提供者，决定了页如何绘制
 */
public abstract class PageRenderer implements PageStyleProvider {
    /**
     * Static, so setPageSize on any instance changes it for all of them, and getRawPageHeight can
     * read it without an instance.
     */
    protected static int pageHeight;
    /**
     * Each extra padding is added on top of a resource dimension in the matching get*Padding
     * getter, and all instances share it.
     */
    private static int extraBottomPadding;
    private static int extraTopPadding;
    private static int extraRightPadding;
    private static int extraLeftPadding;
    protected int pageWidth;
    protected PageLayerManager pageController;
    protected Context context;
    protected Paint backgroundPaint;
    protected TextPaint textPaint;
    protected float lineSpacingFactor = 3.0F;
    protected Typeface defaultTypeface, customTypeface;
    protected Bitmap backgroundBitmap;
    /**
     * Copy of backgroundBitmap scaled to the page size. drawBackground creates it lazily, and it
     * is recycled when the size or the background changes.
     */
    protected Bitmap scaledBackgroundBitmap;
    public PageTextView textView;
    public PageBitmapCache pageCache;
    protected BaseKernel kernel;
    protected PageEventListener eventListener;
    protected DictUrls layoutListener;
    protected ReaderPageSwither pageSwitcher;
    private int counter = 0;
    /**
     * Selects the background type passed to drawBackground; only 0 draws anything.
     */
    private int pageOffset;

    public PageRenderer(Context context, BaseKernel kernel) {
        this.context = context;

        // 背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ReaderSettings.defaultBgColor);

        // 文本相关
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setDither(false);// 抖动
        // The chosen font file is tried first. A missing file or a failed load falls back to
        // SANS_SERIF, and defaultTypeface then records whichever typeface ended up set.
        File file = ReadEngineUtils.getUsedFontFile();
        if (file != null && file.exists()) {
            try {
                Typeface tf = Typeface.createFromFile(file);
                textPaint.setTypeface(tf);
            } catch (Exception e) {
                Log.printErrStackTrace("PagePaintContext", e, null, null);
                textPaint.setTypeface(Typeface.SANS_SERIF);
            }
        } else {
            // 设置默认字体
            textPaint.setTypeface(Typeface.SANS_SERIF);
        }

        defaultTypeface = textPaint.getTypeface();

        // customTypeface stays null when this downloaded font is absent or cannot be loaded.
        file = ReadEngineUtils.getDownloadedFontFile("36");
        if (file != null && file.exists()) {
            try {
                customTypeface = Typeface.createFromFile(file);
            } catch (Exception e) {
                Log.printErrStackTrace("PagePaintContext", e, null, null);
            }
        }

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);


        textView = new PageTextView(this);

        this.kernel = kernel;
        // Registers this renderer with the kernel only after the paints and textView exist.
        this.kernel.setReadPage(this);

        // Same config read as updateLineSpacing.
        ReadEngineConfig.fontSizeIndex = CommonConfig.getFontUsedLineSpace();
    }

    public void setPageController(PageLayerManager pageController) {
        this.pageController = pageController;
    }

    public PageLayerManager getPageController() {
        return pageController;
    }

    public void setEventListener(PageEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setLayoutListener(DictUrls layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setPageCache(PageBitmapCache pageCache) {
        this.pageCache = pageCache;
    }

    public PageTextView getTextView() {
        return textView;
    }

    /**
     * 设置页宽度和高度，尺寸变化时回收已缩放的背景图
     */
    public void setPageSize(int width, int height) {
        // Only a real change with both sides nonzero drops the scaled background, so
        // drawBackground rescales at the new size. The new values are stored even when they are
        // zero. Example: going from 1080x1920 to 1080x2160 recycles the scaled copy, while
        // repeating 1080x1920 keeps it.
        if (width != 0 && height != 0) {
            if (this.pageWidth != width || pageHeight != height) {
                if (scaledBackgroundBitmap != null) {
                    scaledBackgroundBitmap.recycle();
                    scaledBackgroundBitmap = null;
                    System.gc();
                }
            }
        }

        this.pageWidth = width;
        pageHeight = height;
    }

    public void setBackgroundColor(int color) {
        // Dropping the background bitmaps makes drawBackground fill the page with this colour
        // instead of drawing a picture.
        recycleBackground();

        backgroundPaint.setColor(color);
    }

    public int getBackgroundColor() {
        return backgroundPaint == null ? Color.WHITE : backgroundPaint
                .getColor();
    }

    public void setBackground(Bitmap b) {
        try {
            recycleBackground();
            // Stores an immutable RGB_565 copy, so the caller's bitmap is not held. Any Throwable
            // here, including a null b or an out-of-memory error, shows a toast, reports an
            // out_of_memory user action and kills the current process.
            backgroundBitmap = b.copy(Bitmap.Config.RGB_565, false);
        } catch (Throwable e) {
            Log.printErrStackTrace("PagePaintContext", e, null, null);
            ToastMaker.makeText(context, "好像出问题了，请再试试",
                    Toast.LENGTH_SHORT).show();
            UserActionReporter.onUserAction("out_of_memory", false, 0L, 0L, null);
            Process.killProcess(Process.myPid());
        }
    }

    public void recycleBackground() {
        boolean hasRecycled = false;

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;

            hasRecycled = true;
        }

        if (scaledBackgroundBitmap != null) {
            scaledBackgroundBitmap.recycle();
            scaledBackgroundBitmap = null;

            hasRecycled = true;
        }

        // Garbage collection is requested only when a bitmap was actually recycled.
        if (hasRecycled)
            System.gc();
    }

    /** Drops the background picture and colours of the last style, so that the next style starts clean. */
    public void resetStyle() {
        recycleBackground();
        backgroundPaint.setColor(ReaderSettings.defaultBgColor);
        textPaint.setColor(Color.BLACK);
    }

    public static void setExtraLeftPadding(int extraPadding) {
        extraLeftPadding = extraPadding;
    }

    public static void setExtraRightPadding(int extraPadding) {
        extraRightPadding = extraPadding;
    }

    public static int getLeftPadding() {
        // Padding is the resource dimension in pixels plus the static extra. For example, a
        // dimension of 60 px with extraLeftPadding 12 gives 72.
        Resources mResources = BaseApplication.Companion.getInstance().getResources();
        return mResources
                .getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_20) + extraLeftPadding;
    }

    public static int getRightPadding() {
        Resources mResources = BaseApplication.Companion.getInstance().getResources();
        return mResources.getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_20)
                + extraRightPadding;
    }

    public static void setExtraTopPadding(int extraPadding) {
        extraTopPadding = extraPadding;
    }

    public static int getTopPadding() {
        Resources mResources = BaseApplication.Companion.getInstance().getResources();
        return mResources
                .getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_40) + extraTopPadding;
    }

    public static void setExtraBottomPadding(int extraPadding) {
        extraBottomPadding = extraPadding;
    }

    public static int getBottomPadding() {
        Resources mResources = BaseApplication.Companion.getInstance().getResources();
        return mResources
                .getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_30) + extraBottomPadding;
    }

    @Override
    public int getPageWidth() {
        return pageHeight - getTopPadding() - getBottomPadding();
    }

    @Override
    public int getPageHeight() {
        return pageWidth == 0 ? 0 : pageWidth - getRightPadding() - getLeftPadding();
    }

    @Override
    public float getFontSize() {
        return LineSpacing.getLineHeight(textPaint);
    }

    public float getScaledTextSize() {
        // The ratio comes from ScreenInchesHelper for the current paint. For example, a 48 px text
        // size with a ratio of 1.25 gives 60.
        float ratio = ScreenInchesHelper.getLineSpacingRatio(context, textPaint);
        return textPaint.getTextSize() * ratio;
    }

    /**
     * getRawPageWidth and getRawPageHeight give the raw page size without padding.
     */
    public int getRawPageWidth() {
        return pageWidth;
    }

    /**
     * Static because pageHeight is static; it returns the height last set on any instance.
     */
    public static int getRawPageHeight() {
        return pageHeight;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTextSizeRaw(float size) {
        textPaint.setTextSize(size);
    }

    public boolean hitTest(int x, int y) {
        // Hit testing is delegated entirely to textView.
        return textView.hitTest(x, y);
    }

    public abstract String getMarkRangeText(ChapterMarkInfo markStart, ChapterMarkInfo markEnd);

    public void drawBackground(Canvas canvas, int type) {
        // Type 0 draws the background picture, scaled once to the full raw page size, or fills the
        // raw page with backgroundPaint when no picture is set. Type 1 and all other types draw
        // nothing, leaving whatever pixels the target already holds.
        switch (type) {
            case 0:
                if (backgroundBitmap != null) {
                    if (scaledBackgroundBitmap == null)
                        scaledBackgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, pageWidth, pageHeight, false);
                    canvas.drawBitmap(scaledBackgroundBitmap, 0, 0, backgroundPaint);
                } else if (backgroundPaint != null) {
                    canvas.drawRect(0, 0, getRawPageWidth(), getRawPageHeight(), backgroundPaint);
                }
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    protected abstract void drawPageContent(Canvas canvas, PageIndex index, ZLTextElementAreaArrayList areas, ZLRectNoteArrayList notes, HitRegionList hitRegions, PageIndexHolder pageIndexHolder, int mode);

    public void drawPage(Canvas canvas, PageIndex index, ZLTextElementAreaArrayList areas, ZLRectNoteArrayList notes) {
        // Draws content only: no background, no hit regions or page info collected, and a fixed
        // mode of 2.
        drawPageContent(canvas, index, areas, notes, null, null, 2);
    }

    public void renderPage(Bitmap bitmap, PageIndex index, ZLTextElementAreaArrayList elementAreas, ZLRectNoteArrayList noteAreas, HitRegionList hitRegions, PageIndexHolder pageRenderInfo, int mode) {
        // Canvas needs a mutable bitmap, and PageBitmapCache passes bitmaps from
        // Bitmap.createBitmap, which are mutable. The background is drawn first so the content
        // lands on top.
        Canvas canvas = new Canvas(bitmap);

        drawBackground(canvas, getPageOffset());
        drawPageContent(canvas, index, elementAreas, noteAreas, hitRegions, pageRenderInfo, mode);
    }

    public void renderPageBackground(Bitmap bitmap, PageIndex index) {
        Canvas canvas = new Canvas(bitmap);

        // Used for cache slots that need a background without content.
        drawBackground(canvas, getPageOffset());
    }

    public abstract boolean handleTouch(int id, int flags);

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void updateLineSpacing() {
        ReadEngineConfig.fontSizeIndex = CommonConfig.getFontUsedLineSpace();
    }

    public void sendRefreshMessage() {
        // Requires setPageController to have been called first; the controller's handler receives
        // the message code.
        getPageController().getHandler().sendEmptyMessage(10000510);
    }

    public void setPageSwitcher(ReaderPageSwither pageSwitcher) {
        this.pageSwitcher = pageSwitcher;
    }

    public ReaderPageSwither getPageSwitcher() {
        return pageSwitcher;
    }

    public abstract void onPageChanged(int page);

    /**
     * Empty by default, for subclasses to override.
     */
    public void onPageScrolled(int position) {

    }

    public void onPageSettled(int position) {

    }

    public abstract int getPageCount();

    public abstract void prepareLayout();

    public abstract void releaseLayout();

    public abstract boolean isLayoutReady();

    /**
     * Selection stays off unless a subclass overrides this.
     */
    public boolean isSelectionEnabled() {
        return false;
    }
}
