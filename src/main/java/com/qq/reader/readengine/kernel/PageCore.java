/*
 * Base for the page layout engine behind a kernel: subclasses lay out a BookContainer's text into
 * pages and report the current page's first and last marks, its progress and the page totals. It
 * also keeps the display mode, a book id and a list of mark listeners. notifyListeners passes each
 * new PageBlockList with that book id to the listeners. comparePosition uses the first and last
 * marks to place a position relative to the page shown.
 */
package com.qq.reader.readengine.kernel;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.layout.PageBlockList;

import java.util.ArrayList;
import java.util.List;

public abstract class PageCore
{
  private String bookId;
  protected PageInfo pageInfo = new PageInfo();
  protected ChapterMarkInfo markPos = new ChapterMarkInfo();
  /**
   * -1 means that no mode has been chosen yet; BaseKernel.setMode only lays the page out again
   * when it changes a mode that was already set.
   */
  protected int mode = -1;
  List<MarkListener> listeners = new ArrayList<>();

  public boolean addListener(MarkListener listener)
  {
    return this.listeners.add(listener);
  }

  // 0 if the position lies on the current page, -1 if before it, 1 if after it.
  protected int comparePosition(ChapterMarkInfo position)
  {
    // The page covers marks from its first mark inclusive up to its last mark exclusive, ordered
    // by compareKey; e.g. with first 100 and last 200, 100 gives 0, 200 gives 1 and 50 gives -1.
    ChapterMarkInfo firstMark = getFirstMark();
    ChapterMarkInfo lastMark = getLastMark();
    if ((firstMark.compareKey(position) <= 0) && (lastMark.compareKey(position) > 0))
      return 0;
    if (firstMark.compareKey(position) > 0)
      return -1;
    return 1;
  }

  /** Lays out the page at the current place again. */
  public abstract void flip();

  /** Turns to the next page (forward) or the previous one; false when there is none. */
  public abstract boolean turn(boolean forward);

  public String getBookId()
  {
    return this.bookId;
  }

  public abstract int getCurrentPage();

  public abstract ChapterMarkInfo getMarkAt(double progress);

  public int getMode()
  {
    return this.mode;
  }

  public abstract int getState();

  protected void notifyListeners(PageBlockList blocks)
  {
    // Listeners are called in the order they were added, and one added twice is called twice,
    // because the list does not drop duplicates.
    for (MarkListener listener : this.listeners)
      listener.onMarkChanged(blocks, this.bookId);
  }

  public abstract ChapterMarkInfo getFirstMark();

  public abstract ChapterMarkInfo getLastMark();

  public abstract String getLabel();

  public abstract int getRangeFor(ChapterMarkInfo start, ChapterMarkInfo end);

  public abstract PageInfo getPageInfo();

  public abstract int getPageAtX(float x);

  public abstract int getPageAtY(float y);

  public abstract Double getProgress();

  public abstract int getTotalPages();

  public abstract boolean hasText();

  public abstract boolean isAtEnd();

  public void onModeChanged(int mode)
  {
  }

  public abstract void reset();

  public void setBookId(String bookId)
  {
    this.bookId = bookId;
  }

  protected void setMode(int mode)
  {
    this.mode = mode;
  }

  public abstract void setInput(BookContainer input);

  public static abstract interface MarkListener
  {
    public abstract void onMarkChanged(PageBlockList blocks, String bookId);
  }
}
