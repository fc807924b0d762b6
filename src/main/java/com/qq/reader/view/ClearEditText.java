/*
 * An edit field that shows a clear icon on its right while it has focus and holds text, and
 * empties itself when that icon is tapped. initView registers the view as its own focus and text
 * listener. onFocusChange and onTextChanged then show or hide the icon through
 * setClearIconVisible. Input is also capped at 500 characters.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.databinding.ResourceIds;

public class ClearEditText extends AppCompatEditText
  implements TextWatcher, View.OnFocusChangeListener
{
  private Drawable clearIcon;
  private FocusChangeCallback focusListener;
  public boolean focused;

  public ClearEditText(Context context)
  {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs)
  {
    // editTextStyle is passed as the default style attribute for the three-argument constructor, so XML
    // and code-created instances get the same base styling.
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView()
  {
    // Index 2 is the right-hand compound drawable, so one set in layout XML becomes the clear
    // icon, with a resource drawable as fallback.
    this.clearIcon = getCompoundDrawables()[2];
    if (this.clearIcon == null)
      this.clearIcon = getResources().getDrawable(ResourceIds.drawable.icon_edittext_close_selector);
    // setCompoundDrawables uses the drawable's existing bounds, so the icon is sized here to a
    // square of the text size, e.g. 16×16 for a 16px font.
    this.clearIcon.setBounds(0, 0, (int)getTextSize(), (int)getTextSize());
    setCompoundDrawablePadding(CommonUtility.dip2px(12.0F));
    setClearIconVisible(false);
    setOnFocusChangeListener(this);
    addTextChangedListener(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A tap released over the right-hand clear icon empties the field.
    if ((event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null))
      if ((event.getX() > getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth() - getPaddingRight()))
        setText("");
    // The icon only counts while it is shown, so a hidden icon clears nothing; super still runs so
    // cursor placement and the keyboard work as usual.
    return super.onTouchEvent(event);
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Input is capped at 500 characters; the excess is cut off and the user is told.
    if (editable.toString().length() > 500)
    {
      // Pasting 520 characters removes indices 500 to 519; the delete fires afterTextChanged
      // again, but the length is then 500, so it stops.
      editable.delete(500, editable.toString().length());
      ToastHelper.showShortToast(getContext(), BaseApplication.Companion.getInstance().getString(ResourceIds.string.votereward_content_limit));
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    this.focused = hasFocus;
    if (hasFocus)
    {
      setClearIconVisible(getText().length() > 0);
      // The callback hears only of gaining focus; losing focus just hides the icon.
      this.focusListener.notifyFocusChange(hasFocus);
      return;
    }
    setClearIconVisible(false);
  }

  protected void setClearIconVisible(boolean visible)
  {
    Drawable rightDrawable = visible ? this.clearIcon : null;
    // Only the right slot changes; the left, top and bottom drawables are passed back as they
    // were.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
  }

  public void setFocusChangeListener(FocusChangeCallback callback)
  {
    this.focusListener = callback;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Gated on focus, so text set while the field is unfocused never shows the icon.
    if (this.focused)
    {
      setClearIconVisible(s.length() > 0);
    }
  }

  public static abstract interface FocusChangeCallback
  {
    public abstract void notifyFocusChange(boolean hasFocus);
  }
}
