/*
 * An AppCompatEditText that reads its styled attributes once, at construction, and hands its extra
 * features to helper objects. A hint and box helper is always built. At most one of three others
 * is built at construction: a word counter, a clear helper or an operate-button helper, picked in
 * that order of priority. Public setters forward to whichever helper exists and do nothing when it
 * is absent. Touch, key, hover, draw, layout and drawable-state calls go to the helpers, and the
 * super-prefixed methods give direct access to the base behaviour that these overrides replace.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.brivozo.R;

public class Theme1EditText extends AppCompatEditText {

    /**
     * 提示文字和边框
     */
    private EditTextHintHelper uiAndHintHelper;

    /**
     * 限制输入框字数
     */
    private EditTextCounter limitWordsHelper;

    /**
     * 操作按钮
     */
    private ClearIconHelper operateButtonHelper;

    /**
     * 快速删除图标
     */
    private Theme1EditTextClearHelper quickDeleteHelper;

    private boolean selectionPinned = false;

    public Theme1EditText(Context context) {
        super(context);
        initAttributes(context, null, R.attr.colorEditTextLineStyle);
    }

    public Theme1EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, R.attr.colorEditTextLineStyle);
    }

    public Theme1EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Unlike the other two constructors, this one passes the caller's defStyle on instead of
        // colorEditTextLineStyle.
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        ButtonUtils.setForceDarkAllowed(this, false);


        boolean quickDelete;
        boolean isLimitWords;
        boolean enableTopHint;
        int maxTextNumber;
        int maxTextColor;
        boolean mIsEnableDashButton;
        String dashTxt;
        int dashButtonTextColor;
        int dashButtonTextSize;
        int dashButtonTextColor1;

        // Both style arguments are 0 here, so defStyle does not affect these attributes. defStyle
        // is used only by the hint helper built below.
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.Theme1EditText,
                0,
                0
        );
        quickDelete = attributes.getBoolean(R.styleable.Theme1EditText_quickDelete, false);
        // isLimitWords always equals quickDelete, so the second branch below runs exactly when
        // quickDelete is set and no positive word limit was given.
        isLimitWords = quickDelete;
        enableTopHint = attributes.getBoolean(R.styleable.Theme1EditText_enableTopHint, true);
        // A default of -1 means no counter is built unless the layout gives a positive limit.
        maxTextNumber = attributes.getInteger(R.styleable.Theme1EditText_limitedWords, -1);
        int defaultMaxTextColor = Color.parseColor("#4b000000");
        maxTextColor = attributes.getInteger(R.styleable.Theme1EditText_limitedWordsTextColor, defaultMaxTextColor);

        dashTxt = attributes.getString(R.styleable.Theme1EditText_operateButtonText);
        dashButtonTextColor = attributes.getInteger(R.styleable.Theme1EditText_operateButtonTextColor, Color.WHITE);
        // Converts 14sp to pixels with the current display metrics, and the int cast truncates.
        // For example, a scaledDensity of 2.75 gives 38.5, which becomes 38 px.
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        dashButtonTextSize = attributes.getDimensionPixelSize(R.styleable.Theme1EditText_operateButtonTextSize, defaultTextSize);
        dashButtonTextColor1 = attributes.getInteger(R.styleable.Theme1EditText_operateButtonBackground, Color.GREEN);
        mIsEnableDashButton = attributes.getBoolean(R.styleable.Theme1EditText_operateButton, false);
        // Recycled only after every attribute is read, because the TypedArray must not be used
        // after recycle.
        attributes.recycle();

        // Built on every construction path, whatever the other attributes say.
        uiAndHintHelper = new EditTextHintHelper(this, attrs, defStyle, enableTopHint);

        // Only one of these branches runs. For example, with limitedWords=20 and quickDelete=true
        // only the counter is built, so isQuickDeleteEnabled later returns false.
        if (maxTextNumber > 0) {
            limitWordsHelper = new EditTextCounter(this, attrs, maxTextNumber, maxTextColor);
        } else if (isLimitWords) {
            quickDeleteHelper = new Theme1EditTextClearHelper(this, isLimitWords);
        } else if (mIsEnableDashButton) {
            operateButtonHelper = new ClearIconHelper(this, attrs, mIsEnableDashButton);
            // getString returns null when the attribute is absent, and in that case the helper's
            // own text is left alone.
            if (dashTxt != null) {
                operateButtonHelper.setText(dashTxt);
            }
            operateButtonHelper.setTextColor(dashButtonTextColor);
            operateButtonHelper.setTextSize(dashButtonTextSize);
            operateButtonHelper.setBackgroundColor(dashButtonTextColor1);
        }
    }

    /**
     * 设置右端按钮
     *
     * @param which 1:快速删除；2:操作按钮
     */
    public void setRightButton(int which) {
        // A value of 1 builds a clear helper only if none exists and then disables any operate
        // button. A value of 2 does the mirror image. Any other value does nothing. If the
        // requested helper already exists, the other helper is not disabled.
        if (which == 1 && quickDeleteHelper == null) {
            quickDeleteHelper = new Theme1EditTextClearHelper(this, true);
            if (operateButtonHelper != null) {
                operateButtonHelper.setEnabled(false);
            }
        }

        if (which == 2 && operateButtonHelper == null) {
            operateButtonHelper = new ClearIconHelper(this, null, true);
            if (quickDeleteHelper != null) {
                quickDeleteHelper.setClearEnabled(false);
            }
        }
    }

    /**
     * This does nothing until a clear helper exists, either from the quickDelete attribute or from
     * setRightButton(1).
     */
    public void setFastDeletable(boolean clearEnabled) {
        if (quickDeleteHelper != null) {
            quickDeleteHelper.setClearEnabled(clearEnabled);
        }
    }


    public boolean isQuickDeleteEnabled() {
        if (quickDeleteHelper != null) {
            return quickDeleteHelper.isClearEnabled();
        }
        return false;
    }

    /**
     * The listener is dropped, not stored, when there is no clear helper, so it must be set after
     * that helper exists.
     */
    public void setOnTextDeletedListener(DeleteClickListener listener) {
        if (quickDeleteHelper != null) {
            quickDeleteHelper.setClearInterceptor(listener);
        }
    }

    public void setTextDeletedListener(TextDeletedListener listener) {
        if (quickDeleteHelper != null) {
            quickDeleteHelper.setClearListener(listener);
        }
    }

    /**
     * Reports false when no operate-button helper exists.
     */
    public boolean isOperateButtonShown() {
        if (operateButtonHelper != null) {
            return operateButtonHelper.isEnabled();
        }
        return false;
    }

    /**
     * This and the following operate-button setters only apply once the helper exists, through the
     * operateButton attribute or setRightButton(2). Values set earlier are discarded and never
     * replayed.
     */
    public void setOperateButtonText(String buttonText) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setText(buttonText);
        }
    }

    public void setOperateButtonTextColor(int color) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setTextColor(color);
        }
    }

    public void setOperateButtonTextSize(int size) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setTextSize(size);
        }
    }

    public void setOperateButtonBackgroundColor(int color) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setBackgroundColor(color);
        }
    }

    public void setOperateButtonClickListener(OnClickListener listener) {
        if (operateButtonHelper != null) {
            operateButtonHelper.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An enabled clear helper takes the whole touch stream and its result is returned as is.
        // The operate button is consulted only when clearing is off. In both cases the base
        // handling is skipped here, and superOnTouchEvent is the way to reach it.
        if (quickDeleteHelper != null && quickDeleteHelper.isClearEnabled()) {
            return quickDeleteHelper.onTouchEvent(event);
        } else if (operateButtonHelper != null && operateButtonHelper.isEnabled()) {
            return operateButtonHelper.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Drawables are forwarded only to the clear helper. This override never calls the base
        // implementation itself.
        if (quickDeleteHelper != null) {
            quickDeleteHelper.setCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike touch handling, key events go to the clear helper whenever it exists, even while
        // clearing is disabled.
        if (quickDeleteHelper != null) {
            return quickDeleteHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Puts the cursor at the end of the new text. For example, setText("abc") leaves the
        // selection at index 3. length() is read after super.setText, so it reflects the new text.
        Selection.setSelection(getText(), length());
    }

    public void pinSelection() {
        this.selectionPinned = true;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events also go to the clear helper whenever it exists, regardless of its enabled
        // state.
        if (quickDeleteHelper != null) {
            return quickDeleteHelper.onHoverEvent(event);
        }
        return super.dispatchHoverEvent(event);
    }

    public boolean superDispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    public void setJumpStateChanged(boolean enable) {
        if (uiAndHintHelper != null) {
            // The flag is passed through unchanged as the helper's refresh-suspended state.
            uiAndHintHelper.setRefreshSuspended(enable);
        }
    }

    /**
     * Returns 0 when there is no hint helper.
     */
    public int getBoxStrokeColor() {
        if (uiAndHintHelper != null) {
            return uiAndHintHelper.getFocusedStrokeColor();
        }
        return 0;
    }

    public EditTextHintHelper getUiAndHintUtil() {
        return uiAndHintHelper;
    }

    public void setBoxBackgroundMode(int boxBackgroundMode) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setBoxBackgroundMode(boxBackgroundMode);
        }
    }

    public void setBoxStrokeColor(int strokeColor) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setFocusedStrokeColor(strokeColor);
        }
    }

    public void setTopHint(CharSequence hint) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setHint(hint);
        }
    }

    public CharSequence getTopHint() {
        if (uiAndHintHelper != null) {
            return uiAndHintHelper.getHint();
        }
        return null;
    }

    public void setHintEnabled(boolean isEnable) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setHintEnabled(isEnable);
        }
    }

    public void setCollapsedTextAppearance(int res, ColorStateList textColor) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setHintTextColor(res, textColor);
        }
    }

    public int getLabelMarginTop() {
        if (uiAndHintHelper != null) {
            // The top margin reported here is the helper's half hint height.
            return uiAndHintHelper.getHintHalfHeight();
        }
        return 0;
    }

    /**
     * Can return null, so callers must check the result.
     */
    public Rect getBackgroundRect() {
        if (uiAndHintHelper != null) {
            return uiAndHintHelper.getBoxBounds();
        }
        return null;
    }

    public void setmHintAnimationEnabled(boolean enable) {
        if (uiAndHintHelper != null) {
            uiAndHintHelper.setHintAnimationEnabled(enable);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The base draws the text first, then the hint helper paints, and the counter is drawn
        // last so that it sits on top.
        super.draw(canvas);
        if (uiAndHintHelper != null) {
            uiAndHintHelper.draw(canvas);
        }
        if (limitWordsHelper != null) {
            limitWordsHelper.drawCounter(canvas);
        }
    }

    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The helper sees the new bounds only after the base layout has run.
        if (uiAndHintHelper != null) {
            uiAndHintHelper.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Field assignments run only after the base constructor returns. Any drawable-state
        // callback made during that constructor therefore finds uiAndHintHelper still null, and
        // this check covers that case.
        if (uiAndHintHelper != null) {
            uiAndHintHelper.onRefresh();
        }
    }

    protected void superDrawableStateChanged() {
        super.drawableStateChanged();
    }

    public int getMaxWords() {
        if (limitWordsHelper != null) {
            return limitWordsHelper.getMaxLength();
        }
        // Integer.MAX_VALUE stands for no counter and therefore no limit.
        return Integer.MAX_VALUE;
    }

    public void setLimitWords(int maxNumber, int textColor) {
        // A limit of zero or below is ignored, and any existing counter keeps its settings.
        if (maxNumber <= 0) {
            return;
        }

        boolean hasOther = isQuickDeleteEnabled() || isOperateButtonShown();

        // An existing counter is updated in place. A new counter is built only when neither
        // clearing nor the operate button is active. For example, with quick delete enabled and no
        // counter, this call changes nothing.
        if (hasOther || limitWordsHelper != null) {
            if (limitWordsHelper != null) {
                limitWordsHelper.setMaxLength(maxNumber);
                limitWordsHelper.setTextColor(textColor);
            }

        } else {
            limitWordsHelper = new EditTextCounter(this, null, maxNumber, textColor);
        }
    }

    @Override
    public void setTextCursorDrawable(int resId) {
        super.setTextCursorDrawable(resId);
    }

    /**
     * Passed to the clear helper as its clear interceptor.
     */
    public interface DeleteClickListener {

        boolean onDeleteClick();
    }

    public interface TextDeletedListener {

        boolean onTextDeleted();
    }


}
