/*
 * Turns vertical drags at the top or bottom edge of an inflated XListView into pull-to-refresh
 * gestures by moving the list itself with setY, with header and footer EdgePanelViews behind it.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop at an allowed edge.
 * onTouchEvent then feeds each move to handleMove, which dampens the distance, offsets the list
 * and arms STATE_PULL past the panel height. Releasing an armed drag holds the list open and calls
 * onRefresh, and any other release animates the list back to 0. setRefreshing(false) resets, and
 * when that return scroll reaches 0 it calls onHeaderRefresh or onFooterRefresh.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderAttrs;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.EdgePanelView;
import com.tencent.mars.xlog.Log;

public class ParentRefreshView extends FrameLayout {
    public Context context;

    /**
     * onPullStateChanged gets 1 when a drag passes the panel height and 0 when a drag ends without
     * refreshing. onRefresh fires when an armed drag is released. onHeaderRefresh or
     * onFooterRefresh, chosen by refreshMode, fires when a reset scroll brings the list back to
     * offset 0.
     */
    public abstract interface OnRefreshListener {
        public abstract void onHeaderRefresh();

        public abstract void onFooterRefresh();

        public abstract void onPullStateChanged(int state);

        public abstract void onRefresh();
    }

    private static final int INVALID_POINTER = -1;

    // 状态：正常、拉过头部高度、释放后刷新中、主动设置为刷新中
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_PULL = 1;
    /**
     * isRefreshing treats both of these states as refreshing; setRefreshingInternal sets
     * STATE_RELEASE, and only setRefreshing(true) raises it to STATE_REFRESHING.
     */
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private XListView listView;

    private int state = STATE_DEFAULT;

    // 正在拖动？
    private boolean isDragging = false;

    /**
     * When true during a refresh, both touch handlers consume every event, so neither the list nor
     * the drag logic sees it.
     */
    private boolean disableScrollingWhileRefreshing = false;
    private boolean pullToRefreshEnabled = true;

    // 下拉刷新的模式：下拉刷新、上拉刷新、双向、无
    private static final int MODE_HEADER = 1;
    private static final int MODE_FOOTER = 2;
    private static final int MODE_BOTH = 3;

    /**
     * init reads this from the PullToRefresh attribute at index 0, defaulting to 1 (MODE_HEADER);
     * it decides which edges canStartDrag checks.
     */
    private int mode = MODE_HEADER;
    // 当前刷新模式：是上拉刷新，还是下拉刷新
    private int refreshMode;

    private OnRefreshListener refreshListener;

    // 被用作拖动的手指ID，这个ID只是一个Int值，但是如果有一个多指触控系统，
    // 它就是一个代表当前手指ID的数值，MotionEvent也会传递，保证我们只响应一个
    // 已经按下的手指，因为有可能多个手指同时或者先后按到屏幕上
    private int activePointerId = INVALID_POINTER;

    /**
     * headerHeight is the header's measured height plus the padding kept by setHeaderPadding, and
     * footerHeight is the footer's measured height. Both stay 0 for an edge the mode leaves out,
     * and each is the offset a drag must pass to arm a refresh.
     */
    private int headerHeight;
    private int footerHeight;

    private EdgePanelView headerPanel;
    private EdgePanelView footerPanel;
    private EdgePanelView activePanel;

    private int touchSlop;

    /**
     * The total drag is lastY minus downY, and downY is set only on a down event, so the list
     * offset counts all travel since the finger went down.
     */
    private float downX;
    private float downY;
    private float lastY;

    private TextView floatTextView;
    /**
     * Only one ScrollRunnable runs at a time, because smoothScrollTo cancels the previous one
     * before posting a new one on this handler.
     */
    private ScrollRunnable scrollRunnable;
    private Handler handler = new Handler();

    public ParentRefreshView(Context context) {
        this(context, null);
    }

    public ParentRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListView getListView() {
        return listView;
    }

    public boolean isRefreshing() {
        return (state == STATE_RELEASE || state == STATE_REFRESHING) ? true
                : false;
    }

    /**
     * 当正在刷新时，是否屏蔽用户操作，默认为False，如果设置为True，用户所有操作都不可以
     * 
     * @param rage
     */
    public void setDisableScrollingWhileRefreshing(boolean rage) {
        disableScrollingWhileRefreshing = rage;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    /**
     * Also switches the panel's refresh mode; when disabled, releasing an armed drag at that edge
     * scrolls back instead of refreshing.
     */
    public void setNeedHeaderRefresh(boolean enabled) {
        headerRefreshEnabled = enabled;
        headerPanel.setRefreshMode(enabled);
    }

    public void setNeedFooterRefresh(boolean enabled) {
        footerRefreshEnabled = enabled;
        footerPanel.setRefreshMode(enabled);
    }

    private boolean headerRefreshEnabled = true;
    private boolean footerRefreshEnabled = true;

    /**
     * 设置是否处于刷新状态
     */
    public void setRefreshing(boolean animate) {
        // setRefreshingInternal marks STATE_RELEASE and scrolls the list to the active edge, then
        // the state is raised to STATE_REFRESHING; nothing happens if a refresh is already
        // showing.
        if (animate) {
            if (!isRefreshing()) {
                setRefreshingInternal(true);
                activePanel.setRotateMode(1);

                state = STATE_REFRESHING;
                showHeaderView();
            }
        } else {
            // reset scrolls back with notify set, so the listener's onHeaderRefresh or
            // onFooterRefresh runs once the offset reaches 0.
            if (state != STATE_DEFAULT) {
                reset();
                hideHeaderView();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果不允许下拉刷新，则不处理后续手势
        if (!pullToRefreshEnabled) {
            return false;
        }

        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        // 正常操作
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            // A down event that touches a screen edge is left unhandled.
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 如果可以开始拖动，则Down事件时返回true
            if (canStartDrag()) {
                // Returning true on the down event keeps the later moves of this gesture coming to
                // this view.
                activePointerId = event.getPointerId(0);
                downY = event.getY(0);
                lastY = downY;
                return true;
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            break;

        case MotionEvent.ACTION_MOVE:
            if (isDragging) {
                // 找不到当前手指时，改用第一个手指
                int index = event.findPointerIndex(activePointerId);

                // findPointerIndex returns -1 once the tracked finger has lifted.
                if (index == -1) {
                    index = 0;
                    activePointerId = event.getPointerId(index);
                }

                lastY = event.getY(index);
                // handleMove reads lastY and downY, so lastY has to be updated before the call.
                handleMove();
                return true;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (isDragging) {
                isDragging = false;

                boolean doScroll = false;

                // refreshMode picks which edge's enabled flag applies, and any value other than
                // MODE_HEADER uses the footer flag.
                if (refreshMode == MODE_HEADER) {
                    doScroll = headerRefreshEnabled;
                } else {
                    doScroll = footerRefreshEnabled;
                }

                // 如果当前是释放刷新状态
                if (state == STATE_PULL && refreshListener != null
                        && doScroll) {
                    activePanel.setRotateMode(1);
                    // The list moves to the panel height and stays there until
                    // setRefreshing(false) resets it.
                    setRefreshingInternal(true);
                    refreshListener.onRefresh();
                    // 如果没有必要刷新
                } else {
                    // notify is false here, so a pull that doesn't arm produces no header or
                    // footer refresh callback.
                    smoothScrollTo(0, false);
                    hideHeaderView();
                    if (refreshListener != null) {
                        refreshListener.onPullStateChanged(0);
                    }
                }
                activePointerId = INVALID_POINTER;
                return true;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            break;
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 如果没有设置刷新，则返回false
        if (!pullToRefreshEnabled) {
            return false;
        }

        // 如果在刷新中...
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            // An up or cancel always ends the drag and lets the child handle the event.
            isDragging = false;
            return false;
        }

        if (action != MotionEvent.ACTION_DOWN && isDragging) {
            // 如果当前是正在拖动状态
            return true;
        }

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            // canStartDrag checks only the edges of the configured mode; the branches below also
            // need dy to have the right sign.
            if (canStartDrag()) {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    activePointerId = event.getPointerId(pointerIndex);
                }

                final float y = event.getY(pointerIndex);
                // lastY still holds the down position until a drag starts, so dy is the total
                // travel since the down event.
                final float dy = y - lastY;
                final float dySlop = Math.abs(dy);
                final float dxSlop = Math.abs(event.getX(pointerIndex) - downX);

                // For example, with touchSlop 16, a 20 px downward move at the top in MODE_HEADER
                // starts a header drag.
                if (dySlop > touchSlop) {
                    // 触发下拉
                    if ((mode == MODE_HEADER || mode == MODE_BOTH)
                            && dy >= 0.0001f && isAtTop() && !isRefreshing()) {
                        lastY = y;
                        isDragging = true;
                        activePanel = headerPanel;
                        showHeaderView();

                        if (mode == MODE_BOTH) {
                            refreshMode = MODE_HEADER;
                        }
                        // 触发上拉
                    } else if ((mode == MODE_FOOTER || mode == MODE_BOTH)
                            && dy <= 0.0001f && isAtBottom() && !isRefreshing()) {
                        lastY = y;
                        isDragging = true;
                        // This branch leaves panel visibility unchanged; only the header branch
                        // calls showHeaderView.
                        activePanel = footerPanel;

                        if (mode == MODE_BOTH) {
                            refreshMode = MODE_FOOTER;
                        }
                    }
                }
            }
            break;

        case MotionEvent.ACTION_DOWN:
            if (canStartDrag()) {
                isDragging = false;
                activePointerId = event.getPointerId(0);
                lastY = downY = event.getY(0);
                downX = event.getX(0);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            activePointerId = INVALID_POINTER;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            break;

        case MotionEvent.ACTION_POINTER_UP:
            break;
        }

        // Once isDragging is set, returning true takes the gesture from the list, so further moves
        // reach onTouchEvent.
        return isDragging;
    }

    public int getRefreshMode() {
        return refreshMode;
    }

    protected int getMode() {
        return mode;
    }

    protected boolean isAtTop() {
        // An empty list counts as being at both the top and the bottom, so a drag can start in
        // either direction.
        if (listView.getCount() == 0) {
            return true;
        } else if (listView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = listView.getChildAt(0);
            if (firstVisibleChild != null) {
                // Position 0 must be the first visible row, and its top must not be above the
                // list's top.
                return firstVisibleChild.getTop() >= listView.getTop();
            }
        }

        return false;
    }

    protected boolean isAtBottom() {
        if (listView.getCount() == 0) {
            return true;
        } else if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final int lastVisiblePosition = listView.getLastVisiblePosition();
            final int childIndex = lastVisiblePosition
                    - listView.getFirstVisiblePosition();
            final View lastVisibleChild = listView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= listView.getBottom();
            }
        }

        return false;
    }

    protected void reset() {
        // smoothScrollTo posts nothing when the list is already at 0, so in that case no
        // end-of-scroll refresh callback follows this reset.
        state = STATE_DEFAULT;
        isDragging = false;
        activePanel.reset();
        smoothScrollTo(0, true);
        hideHeaderView();
    }

    public void hideHeaderView() {
        if (headerPanel != null) {
            headerPanel.setVisibility(View.GONE);
        }
    }

    public void showHeaderView() {
        if (headerPanel != null) {
            headerPanel.setVisibility(View.VISIBLE);
        }
    }

    protected void setRefreshingInternal(boolean doScroll) {
        state = STATE_RELEASE;
        activePanel.showRefreshing();
        int selection, offset;

        // Every refreshMode except MODE_FOOTER takes the header branch. Example: a headerHeight of
        // 120 selects row 0 and moves the list to y 120, while a footerHeight of 90 selects the
        // last row and moves the list to y -90.
        if (getRefreshMode() != MODE_FOOTER) {
            selection = 0;
            offset = headerHeight;
        } else {
            selection = listView.getCount() - 1;
            offset = -footerHeight;
        }

        if (doScroll) {
            listView.setSelection(selection);
            smoothScrollTo(offset, false);
        }
    }

    protected void setListOffset(int y) {
        // setY exists from Honeycomb on; on earlier versions the list is never offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setY(y);
        }
    }

    protected void smoothScrollTo(int y, boolean notify) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (scrollRunnable != null) {
                scrollRunnable.cancel();
            }
            // No runnable is posted when the list is already at the target, so notify has no
            // effect in that case.
            if ((int) listView.getY() != y) {
                scrollRunnable = new ScrollRunnable(handler,
                        (int) listView.getY(), y, notify);
                handler.post(scrollRunnable);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        touchSlop = ViewConfiguration.getTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs,
                ReaderAttrs.StyleableAttrs.PullToRefresh);
        int _mode = a.getInteger(0, 1);
        a.recycle();
        mode = _mode;

        // The layout is inflated into this view, so the list and both panels are descendants that
        // are looked up by id below.
        final ViewGroup container = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.refresh_view_container, this);

        listView = (XListView) container.findViewById(R.id.list);

        /* 可以从attribute中读取设置 */
        TypedArray refreshViewAttrs = context.obtainStyledAttributes(attrs,
                ReaderAttrs.StyleableAttrs.RefreshView);
        // RefreshView attributes by index: 0 divider height, 1 footer dividers, 2 header dividers,
        // 3 list background, 4 divider drawable. An exception is logged, and the settings after
        // the failing step are skipped.
        if (refreshViewAttrs != null) {
            try {
                boolean footerDividers = refreshViewAttrs.getBoolean(1, true);
                boolean headerDividers = refreshViewAttrs.getBoolean(2, true);
                float dividerHeight = refreshViewAttrs
                        .getDimensionPixelSize(0, 0);
                Drawable divider = refreshViewAttrs.getDrawable(4);
                Drawable lvbg = refreshViewAttrs.getDrawable(3);
                refreshViewAttrs.recycle();
                listView.setBackgroundDrawable(lvbg);
                listView.setFooterDividersEnabled(footerDividers);
                listView.setHeaderDividersEnabled(headerDividers);
                listView.setDivider(divider);
                listView.setDividerHeight((int) dividerHeight);
            } catch (Exception e) {
                Log.printErrStackTrace("ParentRefreshView", e, null, null);
                e.printStackTrace();
            }
        }

        listView.setOnHeaderViewScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });

        headerPanel = (EdgePanelView) container.findViewById(R.id.header_view);
        footerPanel = (EdgePanelView) container.findViewById(R.id.footer_view);
        headerPanel.setLoadingViewType(0);
        footerPanel.setLoadingViewType(1);
        // The header starts as the active panel, so setRefreshing and reset act on it until a
        // footer drag selects the footer panel.
        activePanel = headerPanel;
        floatTextView = (TextView) findViewById(R.id.float_view);

        if (mode == MODE_HEADER
                || mode == MODE_BOTH) {
            // headerPaddingTop and headerPaddingBottom are still 0 here, so headerHeight starts as
            // the plain measured height.
            measureChild(headerPanel);
            headerHeight = headerPanel.getMeasuredHeight()
                    + headerPaddingTop + headerPaddingBottom;
        }

        if (mode == MODE_FOOTER
                || mode == MODE_BOTH) {
            measureChild(footerPanel);
            footerHeight = footerPanel.getMeasuredHeight();
        }

        // In MODE_BOTH, refreshMode stays 0 until a drag picks an edge, and 0 takes the header
        // path in setRefreshingInternal and handleMove.
        if (mode != MODE_BOTH) {
            refreshMode = mode;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Measures a panel before any layout pass. Width comes from a zero parent spec and the panel's
     * layout width. Height is exact when the layout height is positive and unconstrained
     * otherwise, so the result is the panel's natural height.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private boolean handleMove() {

        int previousY = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            previousY = (int) listView.getY();
        }

        // 计算当前的偏移量
        int absTotalMoveY = (int) (lastY - downY);
        // 下拉的偏移量被缩小了
        final int absY = dampen(absTotalMoveY);

        // 下拉模式偏移量不小于0，上拉模式偏移量不大于0
        float y;
        if (refreshMode != MODE_FOOTER) {
            // A header drag never moves the list above its rest position, even if the finger goes
            // back past where it started.
            y = Math.max(absY, 0);
        } else {
            // Offset should be <= 0
            y = Math.min(absY, 0);
        }

        setListOffset(Math.round(y));

        int offset = Math.abs(Math.round(y));

        // This unused scale is worked out from headerHeight for footer pulls too.
        if (!(headerHeight * 0.3 > offset) && headerHeight > offset) {
            final float scale = Math.abs((float) (offset - headerHeight * 0.3) / (float) (headerHeight * 0.7));
        }

        if (offset != 0) {
            // The list must be moved past the panel height to arm a release (STATE_PULL); moving back
            // to or below it disarms. For example, with headerHeight 120, offset 121 arms and
            // offset 120 disarms.
            int threshold = refreshMode != MODE_FOOTER ? headerHeight : footerHeight;
            if (state == STATE_DEFAULT && threshold < offset) {
                state = STATE_PULL;
                activePanel.showReleaseToRefresh();
                if (refreshListener != null) {
                    refreshListener.onPullStateChanged(1);
                }
            } else if (state == STATE_PULL && threshold >= offset) {
                state = STATE_DEFAULT;
                activePanel.showPullToRefresh();
            }

        }
        // Compares the list's signed Y before this move with the absolute new offset.
        return previousY != offset;

    }

    private boolean canStartDrag() {
        // Only modes 1 to 3 allow a drag; any other mode value from the attribute returns false.
        switch (mode) {
        case MODE_HEADER:
            return isAtTop();
        case MODE_FOOTER:
            return isAtBottom();
        case MODE_BOTH:
            return (isAtBottom() || isAtTop());
        }

        return false;
    }

    /**
     * 按列表当前的偏移量衰减拖动距离
     */
    private int dampen(int dimension) {
        // Example on a 1920 px screen: a 300 px drag with the list at y 0 gives 300 × 1 / 3 = 100,
        // and the same drag with the list at y 960 gives 300 × 0.5 / 3 = 50, so resistance grows
        // the further the list is pulled.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (int) (dimension * (1.0f - Math.abs(listView.getY()) * 1.0f / screenHeight) / 3.0f);
        }
        return 0;
    }

     private int headerPaddingTop = 0;
     private int headerPaddingBottom = 0;

    /**
     * 设置头部的上下内边距
     */
    public void setHeaderPadding(int top, int bottom) {
        // headerHeight is rebuilt from the last measured height plus the new paddings, which
        // changes how far a pull must go to arm a refresh.
        headerPanel.setPadding(headerPanel.getPaddingLeft(), top,
                headerPanel.getPaddingRight(), bottom);
        headerPaddingTop = top;
        headerPaddingBottom = bottom;
        headerHeight = headerPanel.getMeasuredHeight() + headerPaddingTop
                + headerPaddingBottom;
        headerPanel.invalidate();
    }

    /**
     * Animates the list's Y from startY to endY over 250 ms with an accelerating curve, reposting
     * itself on the handler until it reaches endY or is cancelled.
     */
    private class ScrollRunnable implements Runnable {
        private final Interpolator interpolator;
        private final int startY;
        private final int endY;
        private boolean running = true;
        private boolean notifyOnEnd = false;
        private final Handler handler;
        private long startTime = -1;
        private int currentPosition = -1;

        public ScrollRunnable(Handler handler, int startY, int endY,
                boolean notifyOnEnd) {
            this.handler = handler;
            this.startY = startY;
            this.endY = endY;
            this.notifyOnEnd = notifyOnEnd;
            interpolator = new AccelerateInterpolator();
        }

        @Override
        public void run() {

            // Only set startTime if this is the first time we're starting,
            // else actually calculate the Y delta
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // Example: a scroll from 120 to 0 at 125 ms gives a normalized 500, and the
                // accelerate curve turns 0.5 into 0.25, so deltaY is 30 and the list sits at 90.
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 250;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((startY - endY)
                        * interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentPosition = startY - deltaY;
                setListOffset(currentPosition);
            }

            // 此时列表已经回弹至初始位置
            if (currentPosition == 0 && notifyOnEnd) {

                 // This block runs only for scrolls started with notifyOnEnd, which in this class
                 // only reset requests, and the panel goes back to its pull prompt before the
                 // listener is told.
                 activePanel.setRotateMode(1);
                 activePanel.showPullToRefresh();
                 
                if (refreshListener != null) {
                    // Every refreshMode other than MODE_FOOTER falls to the default branch and
                    // calls onHeaderRefresh.
                    switch (refreshMode) {
                    case MODE_HEADER:
                    default:
                        refreshListener.onHeaderRefresh();
                        break;
                    case MODE_FOOTER:
                        refreshListener.onFooterRefresh();
                        break;
                    }
                }
            }

            // If we're not at the target Y, keep going...
            if (running && endY != currentPosition) {
                // Frames are 12 ms apart. The first run only records the start time, so the list
                // starts moving on the second run.
                handler.postDelayed(ScrollRunnable.this, 12);
            }
        }

        /**
         * Stops reposting and drops any pending run; the list stays wherever the last frame left
         * it.
         */
        public void cancel() {
            running = false;
            handler.removeCallbacks(this);
        }
    }

}
