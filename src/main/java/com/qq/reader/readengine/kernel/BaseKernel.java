package com.qq.reader.readengine.kernel;

import android.os.Handler;
import android.os.Message;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.plugin.tts.TtsWorker;
import com.qq.reader.plugin.tts.model.TtsRange;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.fileparse.BookContainer;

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
    this.core.flip();
    return true;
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
    this.core.flip();
    return true;
  }

  public void onReset()
  {
  }

  public BookContainer getInput()
  {
    return this.input;
  }
}
