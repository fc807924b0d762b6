/*
 * Holds the settings of a reading view created for a path: its width, height, offset, an enabled
 * flag, a font size that starts at 48 and a type code. The is-methods sort the type code: 10 is a
 * double page, 1 a single page, 0, 1 and 10 are simple, and 100, 101 and 103 scroll.
 */
package com.qq.reader.readengine.kernel;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.module.readpage.voteview.VoteViewGroup;

public class ReadSettings
{
  private boolean enabled;
  private int fontSize = 48;
  private float height;
  private String path;
  private float width;
  private float offset;
  private int type;

  public ReadSettings(String path)
  {
    this.path = path;
  }

  public float getHeight()
  {
    return this.height;
  }

  public int getFontSize()
  {
    return this.fontSize;
  }

  public float getOffset()
  {
    return this.offset;
  }

  public String getPath()
  {
    return this.path;
  }

  public int getType()
  {
    return this.type;
  }

  public float getWidth()
  {
    return this.width;
  }

  public boolean isDoublePage()
  {
    return this.type == 10;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public boolean isScrollMode()
  {
    return (this.type == 103) || (this.type == 100) || (this.type == 101);
  }

  public boolean isSimple()
  {
    return (this.type == 0) || (this.type == 1) || (this.type == 10);
  }

  public boolean isSinglePage()
  {
    return this.type == 1;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setHeight(float height)
  {
    this.height = height;
  }

  public void setOffset(float offset)
  {
    this.offset = offset;
  }

  public void setType(int type)
  {
    this.type = type;
    // The width follows the type: 100, 101 and 103 take the vote view width and 105 takes 50 dp.
    // Any other type returns and keeps the old width.
    switch (getType())
    {
    default:
      return;
    case 100:
    case 101:
    case 103:
      setWidth(VoteViewGroup.voteViewWidth);
      return;
    case 105:
      setWidth(CommonUtility.dip2px(50.0F));
      return;
    // This empty case leaves the switch and falls through to the 77 dp width below.
    case 1000:
    }
    setWidth(CommonUtility.dip2px(77.0F));
  }

  public void setWidth(float width)
  {
    this.width = width;
  }
}
