/*
 * Popup window that lists items near an anchor view. It is sized to its widest row and centered on
 * the anchor; it goes below the anchor when it fits there, else above, else on the roomier side
 * with a cut height. show and showAsDropDownAligned both choose the adapter, then run
 * measureAnchorOffset, measureContent and computePosition in that order, since each step reads
 * fields filled by the one before. If the popup fits, computePivot sets the scale origin for the
 * enter animation before showAtLocation is called. dismiss plays an exit animation whose end
 * listener does the real dismissal, and any layout change of the activity's decor view dismisses a
 * showing popup.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.heytap.nearx.theme.manager.AndroidThemeManager;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PopupWindow} that looks as same as generic PopupMenu.
 */
public class PopupListWindow extends PopupWindow implements View.OnLayoutChangeListener {

    private Context context;
    /**
     * Decor view of the activity found from the context; it is the parent for showAtLocation and
     * the view whose layout changes dismiss the popup.
     */
    private View decorView;
    private ViewGroup contentView;
    private List<PopupItem> menuItems;

    private int enterDuration;
    private int exitDuration;

    private Interpolator enterInterpolator;
    private Interpolator exitInterpolator;

    // Parent passed to the adapter while measuring items.
    private ListView listContainer;

    /**
     * Adapter set on the list for the current showing; customAdapter takes priority over
     * itemAdapter.
     */
    private BaseAdapter currentAdapter;

    private BaseAdapter itemAdapter;
    private BaseAdapter customAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private ListView listView;
    /**
     * Padding of the background drawable, which measureContent adds to the popup size so the rows
     * keep their full size inside the background.
     */
    private Rect backgroundPadding;
    private int minWidth;
    private int maxWidth;

    // Used for deciding placement
    private Point offset = new Point();
    /**
     * Reused buffer for the root view's screen and window locations.
     */
    private int[] anchorLocation = new int[2];
    /**
     * Difference between the root view's screen and window positions; it is subtracted to turn
     * screen coordinates into window coordinates.
     */
    private int[] rootOffset = new int[2];
    private Rect anchorRect;
    private Rect displayFrame;
    /**
     * Margins around the anchor in left, top, right, bottom order, read by computePosition.
     */
    private int[] anchorMargins = new int[4];
    /**
     * Set by computePosition; if either flag is false, the show methods return without showing the
     * popup.
     */
    private boolean fitsVertically = true;
    private boolean fitsHorizontally = true;

    // Pivot of the scale animations, relative to the content.
    private float pivotX;
    private float pivotY;


    /**
     * The context must unwrap to an Activity, whose decor view is kept for placement and for
     * layout listening. Both durations read the same integer resource and the exit interpolator
     * reuses the enter one, so the two animations share their timing.
     */
    public PopupListWindow(Context context) {
        super(context);
        this.context = context;
        decorView = ((Activity) findActivity(context)).getWindow()
                .getDecorView();
        menuItems = new ArrayList<>();

        enterDuration = context.getResources().getInteger(
                R.integer.theme1_animation_time_move_veryfast);
        exitDuration = context.getResources().getInteger(
                R.integer.theme1_animation_time_move_veryfast);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enterInterpolator = AnimationUtils.loadInterpolator(context,
                    R.interpolator.theme1_curve_opacity_inout);
        } else {
            // Before Lollipop, a linear interpolator is used instead of the loaded curve.
            enterInterpolator = new LinearInterpolator();
        }
        exitInterpolator = enterInterpolator;

        maxWidth = context.getResources().getDimensionPixelSize(
                R.dimen.color_popup_list_window_max_width);
        minWidth = context.getResources().getDimensionPixelSize(
                R.dimen.color_popup_list_window_min_width);

        // Rows are measured against this ListView, so inflated rows get AbsListView.LayoutParams,
        // which measureContent casts to; this view is never added to the popup.
        listContainer = new ListView(context);
        listContainer.setDivider(null);
        listContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        contentView = createContentView(context);
        // A transparent window background leaves the look to the content view's own background,
        // and turning off clipping lets the window sit at the computed position without being
        // pushed inside the screen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);

        // Remove enter/exit transition if possible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With null transitions, only the view animations started by this class run on show
            // and dismiss.
            setExitTransition(null);
            setEnterTransition(null);
        }
    }

    private ViewGroup createContentView(Context context) {
        FrameLayout contentView;
        Drawable backgroundDrawable;
        // The "BP" theme on Lollipop and later uses the alternate layout, with elevation 10 and a
        // background tinted by a color resource; every other case uses the default layout and
        // background.
        if (AndroidThemeManager.getThemeName().equals("BP")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.color_popup_list_window_layout_theme2, null);
            contentView.setElevation(10);
            backgroundDrawable = DrawableUtil
                    .getDrawable(context, R.drawable.color_popup_bg);
            DrawableTintUtil.tintDrawable(backgroundDrawable, contentView
                    .getResources().getColor(R.color.toolbar_popupwindowbrckground));
        } else {
            contentView = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.color_popup_list_window_layout, null);
            backgroundDrawable = DrawableUtil
                    .getDrawable(context, R.drawable.color_popup_list_window_bg);
        }
        listView = (ListView) contentView
                .findViewById(R.id.color_popup_list_view);
        ButtonUtils.setForceDarkAllowed(listView, false);

        backgroundPadding = new Rect();
        // The drawable's padding is read here; measureContent later adds it to the popup size.
        backgroundDrawable.getPadding(backgroundPadding);
        contentView.setBackgroundDrawable(backgroundDrawable);
        return contentView;
    }

    /**
     * Method that recursively unwraps given context to search of its parent
     * activity.
     *
     * @param context any context object.
     * @return context's parent activity, or <code>null</code> if context is not
     * instance of {@link Activity}.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void show(View anchor) {
        // Nothing happens with a null anchor, with no adapter set, or while the popup is already
        // showing.
        if (anchor == null || (itemAdapter == null && customAdapter == null)
                || isShowing()) {
            return;
        }
        // Removing the listener before adding it keeps it registered at most once on the decor
        // view across repeated shows.
        decorView.removeOnLayoutChangeListener(this);
        decorView.addOnLayoutChangeListener(this);

        // Set adapter.
        if (customAdapter != null) {
            currentAdapter = customAdapter;
        } else {
            currentAdapter = itemAdapter;
        }
        listView.setAdapter(currentAdapter);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        // Measure necessary components.
        displayFrame = new Rect();
        anchorRect = new Rect();
        // The anchor's visible rect is shifted by the root view's screen location, which puts it
        // in screen coordinates like the display frame.
        decorView.getWindowVisibleDisplayFrame(displayFrame);
        anchor.getGlobalVisibleRect(anchorRect);
        decorView.getRootView().getLocationOnScreen(anchorLocation);
        anchorRect.offset(anchorLocation[0], anchorLocation[1]);
        measureAnchorOffset();
        measureContent();
        computePosition();

        // When the popup cannot fit, the method returns before any content is set or shown.
        if (!fitsVertically || !fitsHorizontally) {
            return;
        }
        // Content is set only after measuring, and the pivot must be computed before the enter
        // animation reads it.
        setContentView(contentView);
        computePivot();
        startEnterAnimation();
        showAtLocation(decorView, Gravity.NO_GRAVITY, offset.x, offset.y);
    }

    /**
     * Shows the popup aligned with the end edge of the anchor.
     */
    public void showAsDropDownAligned(View anchor) {
        if (anchor == null || (itemAdapter == null && customAdapter == null)
                || isShowing()) {
            return;
        }
        decorView.removeOnLayoutChangeListener(this);
        decorView.addOnLayoutChangeListener(this);

        // Set adapter.
        if (customAdapter != null) {
            currentAdapter = customAdapter;
        } else {
            currentAdapter = itemAdapter;
        }
        listView.setAdapter(currentAdapter);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        // Measure necessary components.
        displayFrame = new Rect();
        anchorRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(displayFrame);
        // Compute frame and position of the anchor on-screen.
        anchor.getGlobalVisibleRect(anchorRect);
        decorView.getRootView().getLocationOnScreen(anchorLocation);
        anchorRect.offset(anchorLocation[0], anchorLocation[1]);
        measureAnchorOffset();
        measureContent();
        computePosition();

        if (!fitsVertically || !fitsHorizontally) {
            return;
        }
        setContentView(contentView);
        computePivot();
        startEnterAnimation();
        // The horizontal position ignores offset.x: the popup's left edge meets the anchor's left
        // edge in RTL, otherwise its right edge meets the anchor's right edge. Subtracting the
        // anchor height raises the popup by one anchor height, so a popup placed below starts at
        // the anchor's top; for example, an anchor spanning 100 to 160 with zero root offset gives
        // offset.y 160 and a top of 100.
        if (anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            showAtLocation(decorView, Gravity.NO_GRAVITY, anchorRect.left, offset.y - anchor.getHeight());
        } else {
            showAtLocation(decorView, Gravity.NO_GRAVITY, anchorRect.right - getWidth(), offset.y - anchor.getHeight());
        }
    }

    /**
     * Reads the root view's location on screen and in its window; their difference goes into
     * rootOffset, which later converts screen positions into window positions for showAtLocation.
     */
    private void measureAnchorOffset() {
        decorView.getRootView().getLocationOnScreen(anchorLocation);
        int x = anchorLocation[0];
        int y = anchorLocation[1];
        decorView.getRootView().getLocationInWindow(anchorLocation);
        int winX = anchorLocation[0];
        int winY = anchorLocation[1];
        rootOffset[0] = x - winX;
        rootOffset[1] = y - winY;
    }

    /**
     * Measures every item of the current adapter to size the popup's width
     * and height.
     */
    private void measureContent() {
        final BaseAdapter adapter = currentAdapter;
        final ViewGroup measureParent = listContainer;
        // The field maxWidth caps each row's width as an AT_MOST spec, while the local variable of
        // the same name records the widest measured row.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth,
                View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A row view is passed back as convertView only while the view type stays the same; a
            // new type makes the adapter inflate a fresh view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            itemView = adapter.getView(i, itemView, measureParent);
            final AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) itemView
                    .getLayoutParams();
            int height = layoutParams.height;
            // A row with a fixed layout height is measured EXACTLY at that height instead of
            // unbounded.
            if (height != AbsListView.LayoutParams.WRAP_CONTENT) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        height, View.MeasureSpec.EXACTLY);
            }
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();
            final int itemHeight = itemView.getMeasuredHeight();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
            totalHeight += itemHeight;
        }

        // With minWidth 300, a widest row of 250, background padding of 10 on each side and no
        // list padding, the width is 320. The height is the sum of all rows plus the background's
        // vertical padding.
        setWidth(Math.max(minWidth, maxWidth) + backgroundPadding.left
                + backgroundPadding.right + listView.getPaddingLeft()
                + listView.getPaddingRight());
        setHeight(totalHeight + backgroundPadding.top
                + backgroundPadding.bottom);
    }

    /**
     * Works in screen coordinates and subtracts rootOffset to get window coordinates. It returns
     * early, leaving offset unchanged, when the popup is wider than the display frame or there is
     * no room on either side of the anchor.
     */
    private void computePosition() {
        fitsHorizontally = true;
        fitsVertically = true;
        if (displayFrame.right - displayFrame.left < getWidth()) {
            fitsHorizontally = false;
            return;
        }

        int menuLeft;
        int menuAbove;
        int menuBelow;

        int hMargin = anchorMargins[2] - anchorMargins[0];

        // The popup is centered on the anchor, then clamped into the display frame: with a frame
        // from 0 to 1080, width 400 and anchor center 1000, the value 800 is clamped to 680.
        menuLeft = Math.min(anchorRect.centerX() - getWidth() / 2 + hMargin,
                displayFrame.right - getWidth());
        menuLeft = Math.max(displayFrame.left, menuLeft) - rootOffset[0];

        menuAbove = anchorRect.top - anchorMargins[1] - displayFrame.top;
        menuBelow = displayFrame.bottom - anchorRect.bottom - anchorMargins[3];

        int contentHeight = getHeight();
        if (menuBelow <= 0 && menuAbove <= 0) {
            fitsVertically = false;
            return;
        }

        int menuTop;
        // Below wins when the whole popup fits there, then above; otherwise the larger side is
        // used and the height is cut to that side's room, so the list scrolls.
        if (menuBelow >= contentHeight) {
            menuTop = anchorRect.bottom + anchorMargins[3];
        } else if (menuAbove >= contentHeight) {
            menuTop = anchorRect.top - anchorMargins[1] - contentHeight;
        } else if (menuAbove > menuBelow) {
            // With a cut height above the anchor, the popup starts at the frame's top and ends at
            // the anchor's top minus the top margin.
            menuTop = displayFrame.top;
            setHeight(menuAbove);
        } else {
            menuTop = anchorRect.bottom + anchorMargins[3];
            setHeight(menuBelow);
        }

        offset.set(menuLeft, menuTop - rootOffset[1]);
    }

    /**
     * Pivot values are fractions of the popup size. X is where the anchor center falls across the
     * popup's width, capped at 1; for example, center 700, offset.x 680 and width 400 give 0.05. Y
     * is 0 when the popup's top is at or below the anchor's top, so the popup grows downward, and
     * 1 when it opens above.
     */
    private void computePivot() {
        if ((anchorRect.centerX() - rootOffset[0] - offset.x) >= getWidth()) {
            pivotX = 1.0f;
        } else {
            pivotX = (float) (anchorRect.centerX() - rootOffset[0] - offset.x)
                    / (float) getWidth();
        }

        if (offset.y >= (anchorRect.top - rootOffset[1])) {
            pivotY = 0.0f;
        } else {
            pivotY = 1.0f;
        }
    }

    private void startEnterAnimation() {
        // AnimationSet(false) lets each child keep its own interpolator; the popup scales up from
        // half size around the pivot while it fades in.
        AnimationSet enterSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
                pivotY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        scaleAnimation.setDuration(enterDuration);
        scaleAnimation.setInterpolator(enterInterpolator);
        alphaAnimation.setDuration(exitDuration);
        alphaAnimation.setInterpolator(exitInterpolator);

        enterSet.addAnimation(scaleAnimation);
        enterSet.addAnimation(alphaAnimation);
        contentView.startAnimation(enterSet);
    }

    private void startExitAnimation() {
        AnimationSet exitSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
                pivotY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);

        scaleAnimation.setDuration(enterDuration);
        scaleAnimation.setInterpolator(enterInterpolator);
        alphaAnimation.setDuration(exitDuration);
        alphaAnimation.setInterpolator(exitInterpolator);

        exitSet.addAnimation(scaleAnimation);
        exitSet.addAnimation(alphaAnimation);
        // The real dismissal is deferred until this listener's onAnimationEnd.
        exitSet.setAnimationListener(dismissListener);
        contentView.startAnimation(exitSet);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any change to the decor view's bounds dismisses a showing popup, because its computed
        // position was based on the old layout.
        Rect newRect = new Rect(left, top, right, bottom);
        Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
        if (isShowing() && !newRect.equals(oldRect)) {
            dismiss();
        }
    }

    private void dismissImmediately() {
        // The content view is cleared after the window is dismissed; the show methods set it
        // again.
        super.dismiss();
        this.setContentView(null);
    }

    @Override
    public void dismiss() {
        // On API 16 and later, the window closes only when the exit animation ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startExitAnimation();
        } else {
            dismissImmediately();
        }
    }

    public void setItems(List<PopupItem> items) {
        // A null list is ignored and the current items stay; otherwise a new adapter is built,
        // which the next show uses.
        if (items != null) {
            this.menuItems = items;
            itemAdapter = new PopupListAdapter(context, items);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private Animation.AnimationListener dismissListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    // When modal, the popup takes focus and is dismissed by touches outside it.
    public void setTouchModal(boolean touchModal) {
        // Turning modal off leaves the touchable setting as it was; update() applies the new flags
        // to a popup that is already showing.
        if (touchModal) {
            setTouchable(true);
            setFocusable(true);
            setOutsideTouchable(true);
        } else {
            setFocusable(false);
            setOutsideTouchable(false);
        }
        update();
    }
}
