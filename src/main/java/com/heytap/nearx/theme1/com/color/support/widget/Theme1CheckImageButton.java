/*
 * Adds checkable state to an image button. setChecked and toggle store the flag, rebuild the
 * drawable state so onCreateDrawableState adds state_checked, and notify accessibility services.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

public class Theme1CheckImageButton extends AppCompatImageButton implements Checkable {
  /**
   * The one state merged into the drawable state while checked, so state-list drawables can pick
   * their checked variant.
   */
  private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

  private boolean checked;

  public Theme1CheckImageButton(Context context) {
    this(context, null);
  }

  public Theme1CheckImageButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.imageButtonStyle);
  }

  public Theme1CheckImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setChecked(boolean checked) {
    if (this.checked != checked) {
      this.checked = checked;
      // Makes the view call onCreateDrawableState again, so a change of the flag shows up in the
      // drawables.
      refreshDrawableState();
      // TYPE_WINDOW_CONTENT_CHANGED tells accessibility services the checked state changed.
      sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    final int[] drawableState;
    if (checked) {
      // Asks the superclass for extra slots sized to CHECKED_STATE_SET, so that
      // mergeDrawableStates has room to append state_checked.
      drawableState = mergeDrawableStates(super.onCreateDrawableState(extraSpace +
              CHECKED_STATE_SET.length), CHECKED_STATE_SET);
    } else {
      drawableState = super.onCreateDrawableState(extraSpace);
    }
    return drawableState;
  }
}
