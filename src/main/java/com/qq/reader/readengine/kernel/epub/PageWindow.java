/*
 * Keeps a window of laid-out rows for the epub engine in two lists, front then back, read as one
 * sequence: index i lies in front when it is below the front size, otherwise at i minus that size
 * in back. startIndex and endIndex mark the rows in view. appendPages adds rows at the back and
 * prependPages adds them at the front. When the window has left one half entirely, that half is
 * emptied and the lists swap, so rows out of view are dropped instead of both lists growing.
 * fillPages copies the rows from start to end, with their marks, into a LayoutPageData.
 */
package com.qq.reader.readengine.kernel.epub;

import format.epub.view.LineRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Laid-out rows kept in a front and a back half, so pages can be added at either end.
public class PageWindow
{
  private List<LineRow> backPages = Collections.synchronizedList(new ArrayList<>());
  int endIndex;
  private List<LineRow> frontPages = Collections.synchronizedList(new ArrayList<>());
  int startIndex;

  /**
   * Direction 0 moves the end forward only while a row exists after it; any other direction moves
   * it back by one.
   */
  boolean moveEnd(int direction)
  {
    if (direction == 0)
    {
      if (1 + this.endIndex >= getPageTotal())
        return false;
      this.endIndex = (1 + this.endIndex);
    }
    else
      this.endIndex = (-1 + this.endIndex);
    return true;
  }

  /**
   * Direction 0 moves the start forward by one; any other direction moves it back unless it is
   * already at 0.
   */
  boolean moveStart(int direction)
  {
    if (direction == 0)
      this.startIndex = (1 + this.startIndex);
    else
    {
      if (-1 + this.startIndex < 0)
        return false;
      this.startIndex = (-1 + this.startIndex);
    }
    return true;
  }

  public int appendPages(List<LayoutPageData> pages)
  {
    if (pages.size() > 0)
    {
      // When the start has passed every front row, those rows are out of view: both indices drop
      // by the front size, back becomes front, and the old front list is emptied to take the new
      // rows. E.g. with front 3, back 4, start 3 and end 5, start becomes 0 and end 2.
      if (this.startIndex >= this.frontPages.size())
      {
        this.endIndex -= this.frontPages.size();
        this.startIndex -= this.frontPages.size();
        List<LineRow> swap = this.frontPages;
        this.frontPages = this.backPages;
        this.backPages = swap;
        this.backPages.clear();
      }
      for (LayoutPageData page : pages)
        this.backPages.addAll(page.rows);
      // The end moves by one on each call, not by the number of rows added.
      this.endIndex = (1 + this.endIndex);
    }
    return this.endIndex;
  }

  public void clear()
  {
    this.frontPages.clear();
    this.backPages.clear();
    this.startIndex = 0;
    this.endIndex = 0;
  }

  public void fillPages(LayoutPageData pageData)
  {
    // Indices with no row are skipped, so a mark whose index has no row keeps its previous value.
    pageData.rows.clear();
    // startMark comes from the first row and endMark from the last; when start equals end both
    // come from the same row.
    for (int i = this.startIndex; i <= this.endIndex; i++)
    {
      LineRow row = getPageAt(i);
      if (row != null)
      {
        pageData.rows.add(row);
        if (i == this.startIndex)
          pageData.startMark.set(row.getStartPosition());
        if (i == this.endIndex)
          pageData.endMark.set(row.getEndPosition());
      }
    }
  }

  public LineRow getCurrentPage()
  {
    return getPageAt(this.startIndex);
  }

  public LineRow getNextPage()
  {
    return getPageAt(this.endIndex);
  }

  public LineRow getPageAt(int index)
  {
    int frontSize = this.frontPages.size();
    if (index >= frontSize)
    {
      int backIndex = index - frontSize;
      return backIndex < this.backPages.size() ? this.backPages.get(backIndex) : null;
    }
    return this.frontPages.get(index);
  }

  public int getPageTotal()
  {
    return this.frontPages.size() + this.backPages.size();
  }

  public int prependPages(List<LayoutPageData> pages)
  {
    int count = pages.size();
    if (count > 0)
    {
      // While the end is still in the front half, the back rows are out of view: front becomes
      // back, the emptied old back list takes the new rows, the start moves to the last new row
      // and the end shifts by the new front size.
      if (this.endIndex < this.frontPages.size())
      {
        List<LineRow> swap = this.backPages;
        this.backPages = this.frontPages;
        this.frontPages = swap;
        this.frontPages.clear();
        for (LayoutPageData page : pages)
          this.frontPages.addAll(page.rows);
        this.startIndex = (-1 + this.frontPages.size());
        this.endIndex += this.frontPages.size();
      }
      else
      {
        int oldSize = this.frontPages.size();
        // Inserting the batches at 0 from last to first keeps their order; e.g. batches A then B
        // end up as A, B and then the old rows.
        for (int i = count - 1; i >= 0; i--)
          this.frontPages.addAll(0, pages.get(i).rows);
        int added = this.frontPages.size() - oldSize;
        // The start lands on the last new row, just before the old start; e.g. start 0 with 5 rows
        // added becomes 4.
        this.startIndex = (-1 + (this.startIndex + added));
        this.endIndex += added;
      }
    }
    return this.startIndex;
  }

  public void splitPages(List<LayoutPageData> pages)
  {
    int pageCount = pages.size();
    for (int j = 0; j < pageCount; j++)
    {
      LayoutPageData page = pages.get(j);
      // The first half of the batches, rounded down, goes to front and the rest to back, while a
      // single batch goes to front; e.g. with 3 batches, 1 goes to front and 2 to back.
      if ((j < pageCount / 2) || (pageCount == 1))
        this.frontPages.addAll(page.rows);
      else
        this.backPages.addAll(page.rows);
    }
  }
}
