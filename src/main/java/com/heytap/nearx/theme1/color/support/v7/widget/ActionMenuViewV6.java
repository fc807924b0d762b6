/*
 * Extends ActionMenuView so that, under the Theme1 theme, the overflow button opens a
 * PopupListWindow of the menu's non-action items, and the view measures and lays out its children
 * itself. In flat menu style, each measure pass also restyles action items: titles for items
 * without icons become uppercase colored spans, and icons are tinted. The menu reference is
 * captured in getMenu or initialize, and custom measuring runs only once it is set. onMeasure
 * decides centered or uncentered mode and onLayout reads that choice, so layout depends on a prior
 * measure. In centered mode, items are packed from the start edge with fixed spacing and the view
 * is sized to its content. Otherwise the first child sits at the start edge and the rest pack from
 * the end edge. More than five visible children fall back to the superclass layout.
 */
package com.heytap.nearx.theme1.color.support.v7.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ViewUtils;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.nearx.theme1.com.color.support.util.ScreenUtils;
import com.heytap.nearx.theme1.com.color.support.widget.popupwindow.PopupItem;
import com.heytap.nearx.theme1.com.color.support.widget.popupwindow.PopupListWindow;
import com.brivozo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActionMenuViewV6 extends ActionMenuView {
  /**
   * Fixed at construction from ScreenUtils.isTheme1Theme; while false, onMeasure, onLayout,
   * getMenu and the overflow hook defer to ActionMenuView.
   */
  private boolean mEnabled = false;

  /**
   * Stays null unless the view is enabled and getMenu or initialize has run.
   */
  private MenuBuilder mMenu = null;
  private List<Class<?>> mTrackedClasses;

  /**
   * Recomputed at the start of each custom onMeasure and then read by onLayout.
   */
  private boolean mCenterTitle = true ;

  /**
   * Padding applied on the start side only when the title is not centered.
   */
  private int mMenuPadding = 0;
  /**
   * Gap placed between visible children in centered and end-packed layout; flat style sets it to
   * 0.
   */
  private int mItemSpacing;

  private boolean mUseIcons = true;

  /**
   * Scratch reference that holds whichever non-action item the popup builder loop handled last.
   */
  private MenuItemImpl mSelectedItem;
  public PopupListWindow mPopup;
  private ArrayList mPopupItems;

  private StyleSpan mBoldSpan = new StyleSpan(Typeface.BOLD);
  /**
   * Resolved during field initialization, which runs after the superclass constructor and before
   * this constructor's body.
   */
  private ForegroundColorSpan mColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.toolbar_popupwindowcolor));

  public ActionMenuViewV6(Context context) {
    this(context, null);
  }

  public ActionMenuViewV6(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTrackedClasses = new ArrayList();
    mEnabled = ScreenUtils.isTheme1Theme(context);
    // Returning here leaves the popup and its item list null; every path that uses them first
    // checks mEnabled.
    if (!mEnabled)
      return;
    mMenuPadding = getResources()
        .getDimensionPixelSize(R.dimen.color_actionbar_menuview_padding);
    mItemSpacing = getResources().getDimensionPixelSize(R.dimen.color_actionbar_menuitemview_item_spacing);

    mPopup = new PopupListWindow(context);
    mPopup.setTouchModal(true);
    mPopupItems = new ArrayList();

    // Flat style shows popup entries as text only and removes the gap between items.
    if(ThemeConfig.isFlatMenuStyle()){
    	mUseIcons = false;
    	mItemSpacing = 0;
    }

  }

  /**
   * On Lollipop and later, every child gets this background, whether or not the theme is enabled.
   */
  public void addView(final View child, int index, ViewGroup.LayoutParams params) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      child.setBackgroundResource(R.drawable.nx_item_bg);
    String className = child.getClass().getName();
    // The overflow button is recognized by its class name, and any touch listener on it is removed
    // so only the click listener below responds.
    if (mEnabled && className.equals("androidx.appcompat.widget.ActionMenuPresenter$OverflowMenuButton")) {
      child.setOnTouchListener(null);
      child.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // The list is rebuilt on each click from the current non-action items, in the same
              // order, because onItemClick maps the clicked position straight back to
              // getNonActionItems().
              mPopupItems.clear();
              if (mMenu != null) {
                for (int i = 0; i < mMenu.getNonActionItems().size(); i++) {
                  mSelectedItem = ((MenuItemImpl) mMenu.getNonActionItems().get(i));
                  if (mUseIcons && mSelectedItem.getIcon() != null) {
                    mPopupItems.add(i, new PopupItem(mSelectedItem.getIcon(), mSelectedItem.getTitle().toString(), mSelectedItem.isEnabled()));
                  } else {
                    mPopupItems.add(i, new PopupItem(mSelectedItem.getTitle().toString(), mSelectedItem.isEnabled()));
                  }
                }
                mPopup.setItems(mPopupItems);
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The clicked position indexes the same non-action list the popup was
                        // built from, and the popup is dismissed after the item action runs.
                        mMenu.performItemAction((MenuItem) mMenu.getNonActionItems().get(position), 0);
                        mPopup.dismiss();
                      }
                    });
              }
              if(ThemeConfig.isFlatMenuStyle()){
                mPopup.showAsDropDownAligned(child);
              }else{
                mPopup.showAsDropDown(child);
              }
            }
          });
      if(ThemeConfig.isFlatMenuStyle()){
        // The overflow button is 24dp wide in flat style and 28dp otherwise.
        params.width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, child.getResources().getDisplayMetrics()));
      }else{
        params.width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0F, child.getResources().getDisplayMetrics()));
      }
      // Padding is cleared so the button's content fills the fixed width set above.
      child.setPadding(0, 0, 0, 0);
    }
    super.addView(child, index, params);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The custom pass needs both the theme flag and a captured menu; otherwise ActionMenuView
    // measures normally.
    if ((!this.mEnabled) || (this.mMenu == null))
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    this.mCenterTitle = true;
    // A Toolbar parent with title-center style turns centered mode off, and the menu then gets
    // start-side padding.
    if ( ((getParent() instanceof Toolbar)) && (((Toolbar)getParent()).getIsTitleCenterStyle()))
      this.mCenterTitle = false;
    // Horizontal padding is reset first, so repeated passes do not stack mMenuPadding; it is then
    // re-added on the left in LTR or on the right in RTL.
    setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    boolean isRTL = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    if (!this.mCenterTitle)
      if (isRTL)
        setPadding(getPaddingLeft(), getPaddingTop(), this.mMenuPadding, getPaddingBottom());
      else
        setPadding(this.mMenuPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    int childWidth = 0;
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      // Child i is styled from action item i; the size checks skip children past the action items,
      // such as the overflow button.
      if(ThemeConfig.isFlatMenuStyle()){
        if ((mMenu.getActionItems().size() > i ) && (((MenuItemImpl)mMenu.getActionItems().get(i)).getIcon() == null)) {
          child.setMinimumWidth(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, child.getResources().getDisplayMetrics())));
          if(mMenu.getActionItems().size() > i){
            if(Locale.getDefault().getLanguage().equals("en")){
              // Titles are rebuilt from toString(), which drops earlier spans, so each pass
              // restyles from plain text; bold is added only when the default locale language is
              // English.
              SpannableString span = new SpannableString(((MenuItemImpl)mMenu.getActionItems().get(i)).getTitle().toString().toUpperCase());
              span.setSpan(mBoldSpan, 0, ((MenuItemImpl)mMenu.getActionItems().get(i)).getTitle().toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              span.setSpan(mColorSpan, 0, ((MenuItemImpl)mMenu.getActionItems().get(i)).getTitle().toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              ((MenuItemImpl)mMenu.getActionItems().get(i)).setTitle(span);
            }else{
              SpannableString span = new SpannableString(((MenuItemImpl)mMenu.getActionItems().get(i)).getTitle().toString().toUpperCase());
              span.setSpan(mColorSpan, 0, ((MenuItemImpl)mMenu.getActionItems().get(i)).getTitle().toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              ((MenuItemImpl)mMenu.getActionItems().get(i)).setTitle(span);
            }
          }
        }else {
          if(mMenu.getActionItems().size() > i){
            Drawable icon = ((MenuItemImpl)mMenu.getActionItems().get(i)).getIcon();
            // Icon items are tinted with the popup color and given a minimum width of 48dp, while
            // text items get a minimum width of 0.
            DrawableTintUtil.tintDrawable(icon,  getResources().getColor(R.color.toolbar_popupwindowcolor));
            ((MenuItemImpl)mMenu.getActionItems().get(i)).setIcon(icon);
          }
          child.setMinimumWidth(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, child.getResources().getDisplayMetrics())));
        }
      }
      // The running total is passed as used width, so each child is measured against the space the
      // earlier children left.
      childWidth += measureChild(child, widthMeasureSpec, childWidth, heightMeasureSpec, 0);
    }
    if (this.mCenterTitle)
    {
      int childCount = getChildCount();
      if (childCount > 0)
      {
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++)
          if (getChildAt(i).getVisibility() != View.GONE)
            visibleCount++;
        // Example: children measuring 144px in total, with three visible and an 8px spacing, give
        // a width of 144 + 2 × 8 = 160.
        width = childWidth + (visibleCount - 1) * this.mItemSpacing;
      }
      else {
        width = 0;
      }
      // In RTL centered mode the end padding is cleared after measuring.
      if(isRTL)
        setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
    }
    setMeasuredDimension(width, height);
  }
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    if (!this.mEnabled)
    {
      super.onLayout(changed, left, top, right, bottom);
      return;
    }
    int count = getChildCount();
    int visibleCount = 0;
    for (int i = 0; i < count; i++)
      if (getChildAt(i).getVisibility() != View.GONE)
        visibleCount++;
    // With more than five visible children, the superclass layout is used instead.
    if (visibleCount > 5)
    {
      super.onLayout(changed, left, top, right, bottom);
      return;
    }
    boolean rightToLeft = ViewUtils.isLayoutRtl(this);
    // offsetY is the vertical midpoint; each child's top is that midpoint minus half its measured
    // height, which centers it vertically.
    int offsetY = (bottom - top) / 2;
    if (this.mCenterTitle)
    {
      int j;
      int childTop;
      int childWidth;
      int nextLeft;
      if (rightToLeft)
      {
        // In RTL centered mode, placement starts at the inner right edge and moves left by width,
        // margins and spacing for each visible child.
        int preLeft = getWidth() - getPaddingRight();
        for (j = 0; j < count; j++)
        {
          View child = getChildAt(j);
          ActionMenuView.LayoutParams lp = (ActionMenuView.LayoutParams)child.getLayoutParams();
          if (child.getVisibility() != View.GONE)
          {
            int childLeft = preLeft - lp.rightMargin;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            childTop = offsetY - height / 2;
            child.layout(childLeft - width, childTop, childLeft, childTop + height);
            preLeft = childLeft - (width + lp.leftMargin + this.mItemSpacing);
          }
        }
      }
      else {
        // In LTR centered mode, placement starts at the left padding and moves right by the same
        // amounts.
        nextLeft = getPaddingLeft();
        for (j = 0; j < count; j++)
        {
          View child = getChildAt(j);
          ActionMenuView.LayoutParams lp = (ActionMenuView.LayoutParams)child.getLayoutParams();
          if (child.getVisibility() != View.GONE)
          {
            nextLeft += lp.leftMargin;
            childWidth = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            childTop = offsetY - height / 2;
            child.layout(nextLeft, childTop, nextLeft + childWidth, childTop + height);
            nextLeft += (childWidth + lp.rightMargin + this.mItemSpacing);
          }
        }
      }
    }
    else {
      int paddingOrWidth ;
      int childLeft;
      if (rightToLeft)
      {
        paddingOrWidth = getPaddingLeft();
        for (int i = count - 1; i >= 0; i--)
        {
          View child = getChildAt(i);
          ActionMenuView.LayoutParams lp = (ActionMenuView.LayoutParams)child.getLayoutParams();
          if (child.getVisibility() != View.GONE)
          {
            childLeft = paddingOrWidth + lp.leftMargin;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childTop = offsetY - height / 2;
            // In RTL the first child is pinned to the right edge when another child is visible;
            // the others are placed from the left padding as the loop runs from the last child to
            // the first.
            if ((i == 0) && (visibleCount > 1)) {
              child.layout(getWidth() - getPaddingRight() - lp.rightMargin - width, childTop, getWidth() - getPaddingRight() - lp.rightMargin, childTop + height);
            } else {
              child.layout(childLeft, childTop, childLeft + width, childTop + height);
              childLeft += (width + lp.rightMargin + this.mItemSpacing);
              paddingOrWidth = childLeft;
            }
          }
        }
      }
      else {
        // In LTR the loop runs from the last child to the first, packing leftward from the right
        // edge; the first child goes to the left padding when more than one is visible.
        childLeft = getWidth() - getPaddingRight();
        for (int i = count - 1; i >= 0; i--)
        {
          View child = getChildAt(i);
          ActionMenuView.LayoutParams lp = (ActionMenuView.LayoutParams)child.getLayoutParams();
          if (child.getVisibility() != View.GONE)
          {
            childLeft -= lp.rightMargin;
            paddingOrWidth = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childTop = offsetY - height / 2;
            if ((i == 0) && (visibleCount > 1)) {
              child.layout(getPaddingLeft() + lp.leftMargin, childTop, getPaddingLeft() + lp.leftMargin + paddingOrWidth, childTop + height);
            } else {
              child.layout(childLeft - paddingOrWidth, childTop, childLeft, childTop + height);
              childLeft = childLeft - (paddingOrWidth + lp.leftMargin + this.mItemSpacing);
            }
          }
        }
      }
    }
  }
  public Menu getMenu() {
    if (!this.mEnabled)
      return super.getMenu();
    // Keeps the MenuBuilder so the overflow popup and onMeasure can read its action and non-action
    // items.
    this.mMenu = ((MenuBuilder)super.getMenu());
    return this.mMenu;
  }

  public void initialize(MenuBuilder menu) {
    if (this.mEnabled)
      this.mMenu = menu;
    super.initialize(menu);
  }

  /**
   * l is the parent's width spec. Padding, the child's horizontal margins and the width already
   * used count as taken space, and total adds vertical taken space. The return value is the
   * measured width plus horizontal margins; for example, 48px plus margins of 4px and 4px returns
   * 56px.
   */
  private int measureChild(View child, int l, int childrenWidth, int heightMeasureSpec, int total) {
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
    int childWidthSpec = getChildMeasureSpec(l, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + childrenWidth, lp.width);

    int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + total, lp.height);

    child.measure(childWidthSpec, childHeightSpec);
    return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
  }
}
