/*
 * Configures a Theme1EditText from its XML attributes and then keeps its underline paints in step
 * with later state changes. attach must run first, because it stores the view that every other
 * method dereferences. It reads text size, colors, stroke color and width, and paddings. It then
 * hands a normal paint, dashed if the field starts disabled, and a solid focused paint to the
 * view's hint helper, and sets the cursor drawable. setFocusedStrokeColor, resetStrokeColor and
 * updateDisabledStroke change those same Paint objects and register them again, but only when
 * attach turned colorHintEnabled on. refreshHintLayout reapplies fixed dp paddings without reading
 * XML.
 */
package com.heytap.nearx.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.ScreenUtils;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;
import com.brivozo.R;

import java.lang.reflect.Field;

public class EditTextHintHelper {

  /**
   * Set by attach; every other method dereferences it, so none of them may run before attach.
   */
  private Theme1EditText editText;
  private boolean enableTopHint;
  /**
   * Defaults to false and stays false when background mode is 2. It gates the padding setup in
   * attach and makes the three paint-update methods return at once.
   */
  private boolean colorHintEnabled;
  /**
   * Comes from XML colorStrokeColor, falling back to the theme's colorPrimaryColor, or 0 if that
   * is missing too.
   */
  private int strokeColor;
  private Paint strokePaint = new Paint();
  private Paint dashPaint = new Paint();
  private int dashColor;
  /**
   * Replaced in attach by the XML width or 2dp; the normal dash paint uses half of this width.
   */
  private int strokeWidth = 3;
  /**
   * The first row matches when the view is not focused (a negative attr means the state is absent)
   * and the second when it is focused. ColorStateList picks the first matching row, so the order
   * decides which color applies.
   */
  int[][] hintColorStates = new int[][]{
      new int[]{-android.R.attr.state_focused},
      new int[]{android.R.attr.state_focused}
  };

  /**
   * -1 means no top padding was requested; the padding code then falls back to the hint helper's
   * text top padding.
   */
  private int requestPaddingTop = -1;

  public void attach(Theme1EditText editText, Context context, AttributeSet attrs,
      int defStyleAttr) {
    this.editText = editText;
    // No default style resource is passed, so values come only from the XML attributes, the
    // defStyleAttr theme attribute and the theme.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1EditText, defStyleAttr,
        0);
    // Read as a float with -1 as the default and then truncated, so 10.6px becomes 10.
    requestPaddingTop = (int) typedArray
        .getDimension(R.styleable.Theme1EditText_requestPaddingTop, -1);
    //colorBackgroundHint mode no need do anything.
    if (typedArray.getInt(R.styleable.Theme1EditText_colorBackgroundMode, 0)
        == 2) {
      // In background mode 2 only requestPaddingTop is read and the paints are never set up.
      typedArray.recycle();
      return;
    }
    colorHintEnabled = typedArray.getBoolean(R.styleable.Theme1EditText_colorHintEnabled, false);
    // Defaults to true, so the top-hint layout is used unless XML turns it off.
    enableTopHint = typedArray.getBoolean(R.styleable.Theme1EditText_enableTopHint, true);
    strokeColor = typedArray.getColor(R.styleable.Theme1EditText_colorStrokeColor, ScreenUtils.getAttrColor(context,
        R.attr.colorPrimaryColor, 0));
    // Defaults to 2dp in pixels, truncated; at density 3.0 that gives 6px.
    strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.Theme1EditText_colorStrokeWidth,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            editText.getResources().getDisplayMetrics()));
    //set edittext textsize
    TypedArray ta = context
        .obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
    // The size is applied in pixels so it is not scaled a second time; the 17sp default at scaled
    // density 2.0 gives 34px.
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta
        .getDimensionPixelSize(0, (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP,
                17,
                editText.getResources().getDisplayMetrics())));
    ta.recycle();
    //use the hint color from xml, else the default hint colors
    if (typedArray.hasValue(R.styleable.Theme1EditText_hintcolor)) {
      editText.setHintTextColor(
          typedArray.getColorStateList(R.styleable.Theme1EditText_hintcolor));
    } else {
      // The unfocused state uses edittext_hintcolor and the focused state uses
      // edittext_hintcolor_press, following the row order of hintColorStates.
      editText.setHintTextColor(
          new ColorStateList(hintColorStates, new int[]{
              context.getResources().getColor(R.color.edittext_hintcolor),
              context.getResources().getColor(R.color.edittext_hintcolor_press)}));
    }
    //set edittext text color
    TypedArray textColor = context.obtainStyledAttributes(attrs,
        new int[]{android.R.attr.textColor});
    // Falls back to toolbar_titletextcolor when android:textColor is not given.
    editText.setTextColor(textColor.getColor(0,
        context.getResources().getColor(R.color.toolbar_titletextcolor)));
    textColor.recycle();
    //set collapsed hint text size and color
    int collapseTextSize = typedArray
        .getDimensionPixelSize(R.styleable.Theme1EditText_collapsedTextSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                13,
                editText.getResources().getDisplayMetrics()));
    // The collapsed hint color reads the same colorStrokeColor attribute as the stroke. When it is
    // absent, both states get the plain hint color.
    ColorStateList collapseTextColor = typedArray
        .getColorStateList(R.styleable.Theme1EditText_colorStrokeColor);
    // The collapsed size defaults to 13sp in pixels, for example 26px at scaled density 2.0.
    editText.setCollapsedTextAppearance(collapseTextSize,
        collapseTextColor == null
            ? new ColorStateList(hintColorStates, new int[]{
            context.getResources().getColor(R.color.edittext_hintcolor),
            context.getResources().getColor(R.color.edittext_hintcolor)}) : collapseTextColor);
    //set hint paddings
    if (colorHintEnabled) {
      // Top-hint layout: the hint sits 6dp from the top, start and end padding are 24dp and bottom
      // padding is 2dp. Top padding is requestPaddingTop if set, else the helper's text top
      // padding.
      if (enableTopHint) {
        editText.getUiAndHintUtil().setHintPaddingTop((int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                editText.getResources().getDisplayMetrics()));
        editText.setPaddingRelative((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    24,
                    editText.getResources().getDisplayMetrics()),
            (requestPaddingTop != -1) ? requestPaddingTop : editText.getUiAndHintUtil().getTextPaddingTop(),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                editText.getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                editText.getResources().getDisplayMetrics()));
      } else {
        //no top hint: paddings come from xml
        TypedArray paddingStartTyArray = context.obtainStyledAttributes(attrs,
            new int[]{android.R.attr.paddingStart});
        // Each padding is read through its own TypedArray with a default: 24dp for start and end,
        // 3dp for top and bottom.
        float paddingStart = paddingStartTyArray.getDimension(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                editText.getResources().getDisplayMetrics()));
        paddingStartTyArray.recycle();
        TypedArray topTyArray = context
            .obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingTop});
        float paddingTop = topTyArray.getDimension(0, TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                editText.getResources().getDisplayMetrics()));
        topTyArray.recycle();
        TypedArray paddingEndTyArray = context.obtainStyledAttributes(attrs,
            new int[]{android.R.attr.paddingEnd});
        float paddingEnd = paddingEndTyArray.getDimension(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                editText.getResources().getDisplayMetrics()));
        paddingEndTyArray.recycle();
        TypedArray bottomTyArray = context
            .obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingBottom});
        float paddingBottom = bottomTyArray.getDimension(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                editText.getResources().getDisplayMetrics()));
        bottomTyArray.recycle();
        // The XML top padding sets the hint's position, while the view's own top padding still
        // comes from requestPaddingTop or the helper.
        editText.getUiAndHintUtil().setHintPaddingTop((int) paddingTop);
        editText.setPaddingRelative((int) paddingStart,
            (requestPaddingTop != -1) ? requestPaddingTop : editText.getUiAndHintUtil().getTextPaddingTop(),
            (int) paddingEnd,
            (int) paddingBottom);
        // Moves the helper's hint text into the ordinary hint and clears the top hint, as there is
        // no top hint in this layout.
        editText.setHint(editText.getUiAndHintUtil().getHint());
        editText.setTopHint("");
      }
    }

    // Runs on every path except background mode 2, whether colorHintEnabled is on or not.
    editText.getUiAndHintUtil().init();

    // ARGB black with alpha 0x1F, that is 31 out of 255, about 12% opacity.
    dashColor = 0x1F000000;
    dashPaint.setColor(dashColor);
    // Half the stroke width by a right shift, so 6px gives 3px and an odd 5px rounds down to 2px.
    dashPaint.setStrokeWidth(strokeWidth >> 1);
    // The dash is set up only for a field that starts disabled; updateDisabledStroke clears it
    // once the field is enabled.
    if (!editText.isEnabled()) {
      // Pattern of 10px drawn and 5px gap, starting at phase 0.
      PathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 0);
      dashPaint.setPathEffect(pathEffect);
    }

    // The focused line uses the full stroke width in the stroke color.
    strokePaint.setColor(strokeColor);
    strokePaint.setStrokeWidth(strokeWidth);
    editText.getUiAndHintUtil().setNormalPaint(dashPaint);
    editText.getUiAndHintUtil().setFocusedPaint(strokePaint);
    // The 24dp horizontal padding is set here only when colorHintEnabled is on, while
    // refreshHintLayout always sets it.
    if (colorHintEnabled) {
      editText.getUiAndHintUtil().setHorizontalPadding((int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()));
    }
    // Up to API 28 the cursor is set through the private TextView field mCursorDrawableRes by
    // reflection. Any exception is swallowed, so the platform cursor stays if that fails. From API
    // 29 the public setTextCursorDrawable is used.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      try {
        Field cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
        cursorDrawableField.setAccessible(true);
        cursorDrawableField.set(editText, R.drawable.cursor_default);
      } catch (Exception ignored) {
      }
    } else {
      editText.setTextCursorDrawable(R.drawable.cursor_default);
    }
    // Recycled last because the method reads it from start to end; it must not be used after this.
    typedArray.recycle();
  }

  /**
   * Recolors the shared focused paint and registers it again; nothing happens unless
   * colorHintEnabled is on.
   */
  public void setFocusedStrokeColor(int colorStrokeColor) {
    if (!colorHintEnabled) {
      return;
    }
    strokePaint.setColor(colorStrokeColor);
    editText.getUiAndHintUtil().setFocusedPaint(strokePaint);
  }

  public void resetStrokeColor() {
    if (!colorHintEnabled) {
      return;
    }
    // Resets to a fixed opaque color, not to the strokeColor read in attach.
    strokePaint.setColor(0xFFEB0028);
    editText.getUiAndHintUtil().setFocusedPaint(strokePaint);
  }

  /**
   * The enable argument is ignored; the dash is applied while the view is disabled and removed
   * once it is enabled.
   */
  public void updateDisabledStroke(boolean enable) {
    if (!colorHintEnabled) {
      return;
    }
    // Uses the view's enabled state at call time: disabled gets the 10/5 dash, enabled gets a
    // solid line.
    if (!editText.isEnabled()) {
      PathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 0);
      dashPaint.setPathEffect(pathEffect);
      editText.getUiAndHintUtil().setNormalPaint(dashPaint);
    } else {
      // Clearing the path effect keeps the paint's color and width and draws a solid line.
      dashPaint.setPathEffect(null);
      editText.getUiAndHintUtil().setNormalPaint(dashPaint);
    }
  }


  /**
   * Needs attach to have run but does not check colorHintEnabled, so it applies the hint layout
   * even when attach skipped it. Unlike attach, it ignores XML padding and always uses fixed dp
   * values.
   */
  public void refreshHintLayout() {
    editText.getUiAndHintUtil().setHorizontalPadding((int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    editText.getResources().getDisplayMetrics()));
    // Same top-hint values as attach: 24dp start and end, 6dp hint top and 2dp bottom.
    if (enableTopHint) {
      editText.getUiAndHintUtil().setHintPaddingTop((int) TypedValue
              .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                      editText.getResources().getDisplayMetrics()));
      editText.setPaddingRelative((int) TypedValue
                      .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                              24,
                              editText.getResources().getDisplayMetrics()),
              requestPaddingTop!=-1?requestPaddingTop:editText.getUiAndHintUtil().getTextPaddingTop(),
              (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                      24,
                      editText.getResources().getDisplayMetrics()),
              (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                      editText.getResources().getDisplayMetrics()));
    }else {
      // Fixed defaults replace the XML values here; at density 2.0 start and end are 48px and top
      // and bottom are 6px.
      float paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              24,
              editText.getResources().getDisplayMetrics());

      float paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
              editText.getResources().getDisplayMetrics());

      float  paddingEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              24,
              editText.getResources().getDisplayMetrics());
      float paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
              editText.getResources().getDisplayMetrics());
      editText.getUiAndHintUtil().setHintPaddingTop((int) paddingTop);
      editText.setPaddingRelative((int) paddingStart,
              requestPaddingTop != -1 ? requestPaddingTop : editText.getUiAndHintUtil().getTextPaddingTop(),
              (int) paddingEnd,
              (int) paddingBottom);
      editText.setHint(editText.getUiAndHintUtil().getHint());
      editText.setTopHint("");

    }

  }

}
