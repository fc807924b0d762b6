package com.qq.reader.readengine.kernel;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.readpage.OnlineChapterController;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.plugin.tts.TtsWorker;
import com.qq.reader.plugin.tts.model.TtsRange;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.model.IBook;

import java.io.IOException;

/**
 * Base for the read kernels: forwards most queries to the page core and the TTS controller, which
 * must both be set before any of these methods run.
 */
public abstract class BaseKernel
{
  protected PageCore core;
  protected Handler handler;
  protected BookContainer input;
  protected PageRenderer readPage;
  protected TtsController tts;
  /** Chapters of an online book: loading, prefetching and their pay state. */
  protected OnlineChapterController onlineController = new OnlineChapterController(this);
  /** 3 once the reader has tried to turn past the last page, 0 otherwise. */
  protected int readEndState;
  private final KeyHandler keyHandler = new KeyHandler()
  {
    @Override
    public boolean onKey(int keyCode, KeyEvent event)
    {
      // The volume keys turn the page when the setting is on: down for the next page, up for the
      // previous one.
      if (!CommonConfig.getVolumeKeyTurnPage() || !isReady())
        return false;
      if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        return turnAndRedraw(true);
      if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        return turnAndRedraw(false);
      return false;
    }
  };

  public abstract boolean addMark(Mark mark);

  public void applyRange(TtsRange range)
  {
    // A count of zero or less means the range found no text, so the range is marked invalid and
    // keeps its old count.
    int i = this.core.getRangeFor(range.getStartIndex(), range.getEndIndex());
    if (i <= 0)
    {
      range.setValid(false);
      return;
    }
    range.setCount(i);
    range.setValid(true);
  }

  public void bindTts()
  {
    this.tts.bind(this);
  }

  public abstract boolean gotoMark(ChapterMarkInfo position, boolean reset, boolean redraw, boolean notifyChange)
    throws IOException;

  public boolean isReady()
  {
    return this.core.hasText();
  }

  public abstract long getLength();

  public PageCore getCore()
  {
    return this.core;
  }

  public abstract Mark getMark(int index);

  public int getMode()
  {
    return this.core.getMode();
  }

  public int getPageAtX(float x)
  {
    return this.core.getPageAtX(x);
  }

  public int getPageAtY(float y)
  {
    return this.core.getPageAtY(y);
  }

  public int getPageCount()
  {
    return this.core.getTotalPages();
  }

  public String getPageLabel()
  {
    PageInfo pageInfo = this.core.getPageInfo();
    if (pageInfo == null)
      return "";
    int i = pageInfo.getCurrent();
    // Page numbers below 1 are shown as 1, so the label never reads "0/n".
    if (i <= 0)
      i = 1;
    int j = pageInfo.getTotal();
    return i + "/" + j;
  }

  public abstract ReadPageController getPageView();

  public ChapterMarkInfo getStartMark()
  {
    return this.core.getFirstMark();
  }

  public ChapterMarkInfo getMarkAt(double progress)
  {
    return this.core.getMarkAt(progress);
  }

  public TtsController getTtsController()
  {
    return this.tts;
  }

  public TtsWorker getTtsPlayer()
  {
    return this.tts.getWorker();
  }

  public boolean isAtEnd()
  {
    return this.core.isAtEnd();
  }

  public boolean isTtsPlaying()
  {
    return this.tts.isPlaying();
  }

  public abstract void layout(boolean reset, boolean redraw, boolean notifyChange);

  public Double getProgress()
  {
    return this.core.getProgress();
  }

  public int prepare()
  {
    int i = this.core.getCurrentPage();
    // Speech starts only when the current page is page 1.
    if (i == 1)
      startTts();
    return i;
  }

  public void releaseTts()
  {
    this.tts.release();
  }

  public boolean retreat()
  {
    if (!isReady())
      return false;
    // Line spacing is refreshed before the flip so the new page is laid out with it.
    this.readPage.updateLineSpacing();
    return this.core.turn(false);
  }

  public boolean scrollBy(float size)
  {
    // With no text loaded these calls do nothing and return false.
    if (!isReady())
      return false;
    getReadPage().setTextSize(size);
    this.core.flip();
    return true;
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  public void setHandler(Handler handler)
  {
    this.handler = handler;
  }

  public void setInput(BookContainer input)
  {
    this.input = input;
    // The core and the TTS controller are given the same container this kernel keeps.
    this.core.setInput(input);
    this.tts.setBook(input);
  }

  public void setMode(int mode)
  {
    int i = this.core.getMode();
    // Line spacing is switched on only for mode 2, and this runs even when the mode does not
    // change.
    if (mode == 2)
      LineSpacing.setSpacingEnabled(true);
    else
      LineSpacing.setSpacingEnabled(false);
    if (i != mode)
    {
      this.core.setMode(mode);
      // The core starts at mode -1, so the first mode set gives no flip; later changes do flip.
      if (i != -1)
        this.core.flip();
      // Tell the handler which mode is now active.
      if (this.handler != null)
      {
        Message message = Message.obtain();
        // The receiving handler picks this message out by its what code, with the new mode in
        // arg1.
        message.what = 1236;
        message.arg1 = mode;
        this.handler.sendMessage(message);
      }
    }
  }

  public void setReadPage(PageRenderer readPage)
  {
    this.readPage = readPage;
  }

  public void setTtsSpeed(int speed)
  {
    this.tts.setSpeed(speed);
  }

  public boolean startTts()
  {
    return this.tts.start();
  }

  public PageRenderer getReadPage()
  {
    return this.readPage;
  }

  public boolean advance()
  {
    if (!isReady())
      return false;
    getReadPage().prepareLayout();
    if (this.core.isAtEnd())
      this.readEndState = 3;
    return this.core.turn(true);
  }

  public void onReset()
  {
  }

  public BookContainer getInput()
  {
    return this.input;
  }

  /** The book open in the kernel; null before one is set. */
  public IBook getBook()
  {
    return this.input == null ? null : this.input.getBook();
  }

  public OnlineChapterController getOnlineController()
  {
    return this.onlineController;
  }

  /** Loads the chapter that the mark points at (an online book), then lays it out. */
  public void loadBook(Mark mark)
  {
    this.onlineController.load(mark);
  }

  /** Loads the current chapter of an online book again. */
  public void reloadChapter()
  {
    this.onlineController.reload();
  }

  /** Stops waiting for a chapter that is being fetched. */
  public void cancelLoading()
  {
    this.onlineController.cancel();
  }

  /** Sets the state of the page shown (1 loading, 2 retry, 4 buy, 5 login, ...). */
  public void setPageStatus(int status)
  {
    ReadPageController controller = getPageView();
    if (controller != null)
      controller.setStatus(status);
  }

  public int getReadEndState()
  {
    return this.readEndState;
  }

  public void clearReadEnd()
  {
    this.readEndState = 0;
  }

  /** 2 when the kernel draws its own header (the page header is hidden), 0 otherwise. */
  public int getHeaderStyle()
  {
    return 0;
  }

  public KeyHandler getKeyHandler()
  {
    return this.keyHandler;
  }

  /** Lays out the page at the current place again. */
  public void locateMark()
  {
    layout(false, true, true);
  }

  /** Lays out the pages again (after the text or the page changed). */
  public void refreshLayout()
  {
    this.core.reset();
    layout(false, true, true);
  }

  /** Measures again with the current style (font, size, spacing) and lays out the pages from the page shown. */
  public void reloadStyle()
  {
    if (this.readPage != null)
      this.readPage.updateLineSpacing();
    locateMark();
  }

  /**
   * Goes back to the start of the current chapter (of the book for a single file). For text in
   * chapters that is the chapter the text was last opened or moved at: a chapter just opened,
   * before its pages are laid out.
   */
  public void resetReadPosition()
  {
    ChapterMarkInfo start = new ChapterMarkInfo();
    ChapterMarkInfo current = getStartMark();
    int chapter = this.input instanceof TextBookFile ? ((TextBookFile) this.input).getChapterId()
        : current != null ? current.getChapterId() : 0;
    if (chapter > 0)
      start.setChapterPoint(chapter, 0L);
    else
      start.setPoint(0L);
    try
    {
      gotoMark(start, true, true, false);
    }
    catch (IOException e)
    {
      com.tencent.mars.xlog.Log.printErrStackTrace("BaseKernel", e, null, null);
    }
  }

  /** Goes to the first page (edge 0) or the last page (edge 1) of the current chapter. */
  public void scrollToChapterEdge(int edge)
  {
    if (!isReady())
      return;
    if (edge == 0)
    {
      resetReadPosition();
      return;
    }
    // forward until the chapter (or the book) ends
    ChapterMarkInfo start = getStartMark();
    int chapter = start == null ? 0 : start.getChapterId();
    for (int i = 0; i < 100000 && !isAtEnd(); i++)
    {
      ChapterMarkInfo before = getStartMark();
      if (!advance())
        break;
      ChapterMarkInfo after = getStartMark();
      if (after == null || after.getChapterId() != chapter || after.compareKey(before) == 0)
      {
        if (after != null && after.getChapterId() != chapter)
          retreat();
        break;
      }
    }
  }

  /** Speech goes on from where it paused. */
  public void continueTts()
  {
    this.tts.resume();
  }

  /** Stops speech; reason 3 is a stop by the user on the page. */
  public void stopTts(int reason)
  {
    this.tts.stop(reason);
  }

  private boolean turnAndRedraw(boolean forward)
  {
    boolean turned = forward ? advance() : retreat();
    if (turned && this.readPage != null && this.readPage.getPageController() != null)
      this.readPage.sendRefreshMessage();
    return turned;
  }

  /** Turns pages on hardware keys. */
  public interface KeyHandler
  {
    boolean onKey(int keyCode, KeyEvent event);
  }
}
