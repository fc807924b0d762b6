/*
 * Forces every scroll started through either startScroll overload to last 1000 ms, ignoring any
 * duration the caller passes, so a pager using this scroller always turns pages at one speed.
 */
package com.qq.reader.audiobook.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
  private int duration = 1000;

  public FixedDurationScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy) {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }
}
