/*
 * Hosts an inflated XListView between a header panel and a footer panel and moves the list
 * vertically with setY to show pull-down refresh at the top and pull-up loading at the bottom.
 * onInterceptTouchEvent decides when a vertical drag at an allowed edge begins, then onTouchEvent
 * passes each move to handleMove, which damps the finger distance, offsets the list and switches
 * state between idle (0) and release-to-refresh (1) by comparing with the panel height. On release
 * the view either starts a refresh through setRefreshingInternal, which calls the listener and
 * parks the list one panel height away, or animates back to 0. SmoothScroller frames run on the
 * shared Handler and, when asked, report the reset to the listener once the offset reaches 0.
 * mode, refreshMode, state and currentPanel are shared by all of these paths.
 */
package com.qq.reader.widget;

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

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.ReaderAttrs;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.tencent.mars.xlog.Log;

public class RefreshView extends FrameLayout {

    public Context context;

    /**
     * Id of the pointer being followed; -1 means none. It is set on ACTION_DOWN and cleared after
     * release, and when findPointerIndex cannot find it the code switches to the pointer at index
     * 0.
     */
    private int activePointerId = -1;
    /**
     * handleMove uses lastY - downY, the whole distance from the down point, not the step since
     * the previous move.
     */
    private float lastY;
    /**
     * Kept only as the horizontal start point of the gesture.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Set only in onInterceptTouchEvent when a pull starts; onTouchEvent ignores moves until it is
     * true and clears it on release.
     */
    private boolean isDragging = false;

    // 1: 下拉刷新, 2: 上拉加载更多, 3: 两者都支持
    private int mode;
    //正在进行刷新时禁止用户滑动
    private boolean disableScrollingWhileRefreshing;
    // 控制能否列表能滑动
    private boolean pullToRefreshEnabled;
    /**
     * On release the flag for the active edge decides whether reaching state 1 starts a refresh or
     * only springs back; the setters also pass it to the panel.
     */
    private boolean needHeaderRefresh, needFooterRefresh;

    /**
     * Created on the thread that builds the view; every SmoothScroller frame is posted to it.
     */
    private Handler handler = new Handler();
    /**
     * The running offset animation, kept so it can be cancelled before a new one starts and the
     * two do not both call setY.
     */
    private SmoothScroller scroller;

    // 头部和底部面板
    private EdgePanelView headerPanel;
    private EdgePanelView footerPanel;
    // 当前拖动中的面板
    private EdgePanelView currentPanel;

    private TextView floatView;
    private XListView listView;
    // 头部padding
    private int headerPaddingTop = 0;
    private int headerPaddingBottom = 0;

    // 控件总高度
    private int headerHeight;
    private int footerHeight;

    // 0: 空闲, 1: 松手可刷新, 2: 刷新中, 3: 主动刷新中
    private int state = 0;

    private OnRefreshListener refreshListener;

    /**
     * Active edge: 1 for header, 2 for footer. In mode 3 it stays 0 until a drag picks an edge;
     * setRefreshingInternal and handleMove treat every value except 2 as header.
     */
    private int refreshMode;

    /**
     * The defaults set here are applied before init, so the layout attribute read in init replaces
     * mode = 1.
     */
    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mode = 1;
        disableScrollingWhileRefreshing = false;
        pullToRefreshEnabled = true;
        needHeaderRefresh = true;
        needFooterRefresh = true;

        init(context, attrs);
    }

    public RefreshView(Context context) {
        this(context, null);
    }

    /**
     * init has already measured the panels for the mode read from the layout, so the heights are
     * measured again here for the mode passed in. refreshMode becomes 0 for mode 3 and equals mode
     * otherwise.
     */
    public RefreshView(Context context, int mode) {
        this(context);

        this.mode = mode;
        if (mode == 1 || mode == 3) {
            measureView(headerPanel);
            headerHeight = headerPanel.getMeasuredHeight() + headerPaddingTop + headerPaddingBottom;
        }
        if (mode == 2 || mode == 3) {
            measureView(footerPanel);
            footerHeight = footerPanel.getMeasuredHeight();
        }
        refreshMode = mode == 3 ? 0 : mode;
    }

    public void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setNeedHeaderRefresh(boolean needHeaderRefresh) {
        this.needHeaderRefresh = needHeaderRefresh;
        headerPanel.setRefreshMode(needHeaderRefresh);
    }

    public void setNeedFooterRefresh(boolean needFooterRefresh) {
        this.needFooterRefresh = needFooterRefresh;
        footerPanel.setRefreshMode(needFooterRefresh);
    }

    // 如果需要刷新
    public void setRefreshing(boolean refreshing) {
        // Does nothing if a refresh is already running. setRefreshingInternal sets state 2, calls
        // the listener and scrolls, and state is then changed to 3 to mark a refresh started from
        // code. With false, any non-idle state, including 1, is reset and animated back to 0.
        if (refreshing) {
            if (!isRefreshing()) {
                setRefreshingInternal(true);
                currentPanel.setRotateMode(1);
                state = 3;
                showHeaderView();
            }
        } else {
            if (state != 0) {
                reset();
                hideHeaderView();
            }
        }
    }

    /**
     * For a header refresh it selects item 0 and slides the list down by headerHeight. When
     * refreshMode is 2 it selects the last item and slides up by footerHeight, so with
     * footerHeight 90 the target is -90. The listener's onRefresh runs before the scroll starts.
     */
    protected void setRefreshingInternal(boolean doScroll) {
        state = 2;
        currentPanel.showRefreshing();

        int selection = 0;
        int scrollToHeight = headerHeight;
        if (getRefreshMode() == 2) {
            selection = listView.getCount() - 1;
            scrollToHeight = -footerHeight;
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (doScroll) {
            listView.setSelection(selection);
            smoothScrollTo(scrollToHeight, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        // While a refresh runs with scrolling disabled, every event is consumed so the list cannot
        // move. A down event that carries edge flags is refused.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canStartPull()) {
                    activePointerId = event.getPointerId(0);
                    lastY = downY = event.getY(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves change the offset only after a drag was started.
                if (isDragging) {
                    int index = event.findPointerIndex(activePointerId);
                    if (index == -1) {
                        index = 0;
                        activePointerId = event.getPointerId(index);
                    }
                    lastY = event.getY(index);
                    handleMove();
                    return true;
                }
                break;
            // On release a drag that reached state 1 starts a refresh if a listener exists and the
            // flag for the edge allows it. Otherwise the list animates to 0, the header is hidden
            // and the listener gets state 0. refreshMode 1 reads the header flag and any other
            // value reads the footer flag.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    return false;
                }
                isDragging = false;
                boolean needRefresh = false;
                if (refreshMode == 1) {
                    needRefresh = needHeaderRefresh;
                } else {
                    needRefresh = needFooterRefresh;
                }
                if (state == 1 && refreshListener != null  && needRefresh) {
                    currentPanel.setRotateMode(1);
                    setRefreshingInternal(true);
                    showHeaderView();
                } else {
                    smoothScrollTo(0, false);
                    hideHeaderView();
                    if (refreshListener != null) {
                        refreshListener.onStateChanged(0);
                    }
                }
                activePointerId = -1;
                return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        int action = event.getAction();
        // Release or cancel ends any drag without intercepting.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            return false;
        }
        // A drag in progress keeps every later event of the gesture.
        if (action != MotionEvent.ACTION_DOWN && isDragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (canStartPull()) {
                    isDragging = false;
                    activePointerId = event.getPointerId(0);
                    lastY = downY = event.getY(0);
                    downX = event.getX(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canStartPull()) {
                    break;
                }
                int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    activePointerIndex = 0;
                    activePointerId = event.getPointerId(activePointerIndex);
                }
                float y = event.getY(activePointerIndex);
                float dy = y - lastY;
                float absDy = Math.abs(dy);
                float x = event.getX(activePointerIndex);
                float absDx = Math.abs(x - downX);
                // Only vertical travel is tested against the slop. With touchSlop 16, a move of 20
                // px down at the top starts a header pull. downY is not moved, so the offset
                // includes those first 20 px.
                if (absDy > touchSlop) {
                    // A downward move at the top opens the header, and an upward move at the
                    // bottom opens the footer. In mode 3 the chosen edge is written to
                    // refreshMode. Only the header panel is made visible here.
                    if ((mode == 1 || mode == 3) && dy >= 0.0001f
                            && isAtTop() && (!isRefreshing())) {
                        lastY = y;
                        isDragging = true;
                        currentPanel = headerPanel;
                        showHeaderView();
                        if (mode == 3) {
                            refreshMode = 1;
                        }
                    } else if ((mode == 2 || mode == 3) && dy <= 0.0001f
                            && isAtBottom() && !isRefreshing()) {
                        lastY = y;
                        isDragging = true;
                        currentPanel = footerPanel;
                        if (mode == 3) {
                            refreshMode = 2;
                        }
                    }
                }
                break;
        }
        return isDragging;
    }

    public int getRefreshMode() {
        return refreshMode;
    }

    protected int getMode() {
        return mode;
    }

    protected boolean isAtTop() {
        // An empty list counts as at the top. Otherwise item 0 must be visible and its child's top
        // must be no less than the list's getTop().
        int count = listView.getCount();
        if (count == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View view = listView.getChildAt(0);
            if (view != null) {
                return view.getTop() < listView.getTop() ? false : true;
            }
        }
        return false;
    }

    protected boolean isAtBottom() {
        // An empty list counts as at the bottom. Otherwise the last item must be visible; its
        // child index is last minus first visible, and its bottom must not exceed the list's
        // getBottom().
        int count = listView.getCount();
        int last = listView.getLastVisiblePosition();
        if (count == 0) {
            return true;
        }
        if (last == count - 1) {
            int index = last - listView.getFirstVisiblePosition();
            View view = listView.getChildAt(index);
            if (view != null) {
                return view.getBottom() > listView.getBottom() ? false : true;
            }
        }
        return false;
    }

    // 重置控件
    protected void reset() {
        // Passing true to smoothScrollTo makes the animation call the panel and listener reset
        // hooks once the offset reaches 0.
        state = 0;
        isDragging = false;
        currentPanel.reset();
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

    protected void setListOffset(int y) {
        // Before Honeycomb nothing moves, because setY is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setY(y);
        }
    }

    /**
     * Each call cancels the running animation and starts a new one from the list's current Y. When
     * the list is already at the target, nothing is posted, so the reset hooks that a refresh flag
     * would trigger do not run.
     */
    protected void smoothScrollTo(int to, boolean refresh) {
        //判断是否兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (scroller != null) {
                scroller.cancel();
            }
            int cur = (int) listView.getY();
            if (cur != to) {
                scroller = new SmoothScroller(handler, (int) listView.getY(), to, refresh);
                handler.post(scroller);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The slop is scaled for the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, ReaderAttrs.StyleableAttrs.PullToRefresh);
        // The layout attribute replaces the mode set in the constructor; RefreshView(Context, int)
        // sets mode afterwards and measures the panel heights again for that mode.
        mode = a.getInteger(0, 1);
        a.recycle();
        // The layout is inflated into this view, and the list, both panels and the float view are
        // looked up from it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.refresh_view_container, this);
        listView = (XListView) view.findViewById(R.id.list);
        //获得在xml中的ListView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ReaderAttrs.StyleableAttrs.RefreshView);
        // Any exception while reading or applying these values is logged, and the list keeps
        // whatever was set before the exception.
        if (typedArray != null) {
            try {
                //是否允许脚部分割线可用
                boolean footerDividersEnabled = typedArray.getBoolean(1, true);
                //是否允许头部分割线可用
                boolean headerDividersEnabled = typedArray.getBoolean(2, true);
                //分割线高度
                int dividerHeight = typedArray.getDimensionPixelSize(0, 0);
                //分割线颜色Drawable
                Drawable divider = typedArray.getDrawable(4);
                //背景Drawable
                Drawable background = typedArray.getDrawable(3);
                typedArray.recycle();
                //设置获得的ListView的各种属性
                listView.setBackgroundDrawable(background);
                listView.setFooterDividersEnabled(footerDividersEnabled);
                listView.setHeaderDividersEnabled(headerDividersEnabled);
                listView.setDivider(divider);
                listView.setDividerHeight(dividerHeight);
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        headerPanel = (EdgePanelView) view.findViewById(R.id.header_view);
        footerPanel = (EdgePanelView) view.findViewById(R.id.footer_view);
        // Type 0 is used for the header panel and type 1 for the footer panel.
        headerPanel.setLoadingViewType(0);
        footerPanel.setLoadingViewType(1);
        // Starts on the header, so setRefreshing(true) before any drag uses the header panel.
        currentPanel = headerPanel;
        floatView = (TextView) findViewById(R.id.float_view);
        // The padding fields are still 0 here, so headerHeight is the measured panel height alone
        // until setHeaderPadding is called.
        if (mode == 1 || mode == 3) {
            measureView(headerPanel);
            headerHeight = headerPanel.getMeasuredHeight() + headerPaddingTop + headerPaddingBottom;
        }
        if (mode == 2 || mode == 3) {
            measureView(footerPanel);
            footerHeight = footerPanel.getMeasuredHeight();
        }
        // In mode 3, refreshMode keeps its default of 0 until a drag sets it.
        if (mode != 3) {
            refreshMode = mode;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Measures a panel before it is laid out so getMeasuredHeight gives a usable threshold. A
     * positive layout height is applied exactly; otherwise the height is left unspecified and the
     * content decides it.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p = params;
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Example: headerHeight 150, screen height 2000, list at Y 0, finger 600 px down. dampDelta
     * gives 600 × 1 / 3 = 200, which is clamped to at least 0, and 200 > 150 moves state to 1. If
     * the finger then returns to 300 px with the list at 200, the result is 300 × 0.9 / 3 = 90 ≤
     * 150, and state goes back to 0.
     */
    private boolean handleMove() {
        int y = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            y = (int) listView.getY();
        }
        int delta = (int) (lastY - downY);
        delta = dampDelta(delta);
        int to;
        // A header pull never offsets upward and a footer pull never offsets downward; the other
        // direction is clamped to 0.
        if (refreshMode != 2) {
            int max = Math.max(delta, 0);
            to = Math.round(max);
        } else {
            int min = Math.min(delta, 0);
            to = Math.round(min);
        }

        setListOffset(to);

        // Header pulls compare against headerHeight, footer pulls against footerHeight.
        to = Math.abs(to);
        int threshold = refreshMode == 2 ? footerHeight : headerHeight;
        // An offset of 0 leaves state unchanged. The listener is told only about entering state 1,
        // not about going back to 0.
        if (to != 0) {
            if (state == 0 && threshold < to) {
                state = 1;
                currentPanel.showReleaseToRefresh();

                if (refreshListener != null) {
                    refreshListener.onStateChanged(state);
                }
            } else if (state == 1 && threshold >= to) {
                state = 0;
                currentPanel.showPullToRefresh();
            }
        }
        return (y != to);
    }

    /**
     * Animates the list offset over 250 ms with an accelerating curve and reposts itself every 12
     * ms until it reaches the target or is cancelled. Example: from 200 to 0, at 125 ms the
     * normalized time is 500, the interpolation of 0.5 is 0.25, so deltaY is 50 and the offset is
     * 150. From 250 ms on the time is clamped to 1000 and the offset lands exactly on the target.
     */
    private class SmoothScroller implements Runnable {
        private final Interpolator interpolator;
        private final int targetOffset;
        private final int startOffset;
        private final Handler handler;

        private boolean isRunning = true;
        private long startTime = -1;
        /**
         * Remains -1 until the second frame, because the first frame only records the start time.
         */
        private int currentOffset = -1;
        private boolean refresh = false;

        public SmoothScroller(Handler handler, int startOffset, int targetOffset, boolean isrefresh) {
            this.handler = handler;
            this.startOffset = startOffset;
            this.targetOffset = targetOffset;
            this.refresh = isrefresh;
            interpolator = new AccelerateInterpolator();
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                long normalizeTime = 1000 * (System.currentTimeMillis() - startTime);
                normalizeTime /= 250;
                normalizeTime = Math.max(Math.min(normalizeTime, 1000), 0);
                int deltaY = Math.round((startOffset - targetOffset) * interpolator.getInterpolation(normalizeTime / 1000f));

                currentOffset = startOffset - deltaY;
                setListOffset(currentOffset);
            }

            // With the refresh flag set, reaching offset 0 returns the panel to its pull prompt
            // and calls the header or footer reset callback for refreshMode. A refreshMode of 0
            // gets no callback.
            if (currentOffset == 0 && refresh) {
                currentPanel.setRotateMode(1);
                currentPanel.showPullToRefresh();
                if (refreshListener != null) {
                    switch (refreshMode) {
                        case 1:
                            refreshListener.onHeaderRefreshReset();
                            break;
                        case 2:
                            refreshListener.onFooterRefreshReset();
                            break;
                        default:
                            break;
                    }
                }
            }

            // cancel clears isRunning and removes any pending post, so a cancelled scroller stops
            // even if a frame is already running.
            if (isRunning && (targetOffset != currentOffset)) {
                handler.postDelayed(this, 12);
            }
        }

        public void cancel() {
            isRunning = false;
            handler.removeCallbacks(this);
        }
    }

    /**
     * In mode 3 either edge may start a pull. Any other unknown mode never starts one.
     */
    private boolean canStartPull() {
        switch (mode) {
            case 1:
                return isAtTop();
            case 2:
                return isAtBottom();
            case 3:
                return isAtBottom() || isAtTop();
            default:
                return false;
        }
    }

    /**
     * The drag is divided by 3 and reduced further by how far the list is already offset relative
     * to the screen height, so pulling gets harder the further the list moves. Before Honeycomb it
     * returns 0, so no offset is produced.
     */
    private int dampDelta(int delta) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float y = Math.abs(listView.getY());
            float percent = 1.0f * y / height;
            float d = delta * (1.0f - percent) / 3.0f;
            return (int) d;
        }
        return 0;
    }

    public void setHeaderPadding(int top, int bottom) {
        // headerHeight is rebuilt from the panel's last measured height plus the new padding. The
        // panel is not measured again here.
        headerPanel.setPadding(headerPanel.getPaddingLeft(), top, headerPanel.getPaddingRight(), bottom);
        headerPaddingTop = top;
        headerPaddingBottom = bottom;
        headerHeight = headerPanel.getMeasuredHeight() + headerPaddingTop + headerPaddingBottom;
        headerPanel.invalidate();
    }

    // 只使用 refresh 参数
    public void setRefreshing(boolean refresh, String refreshTopTimeSaveKey, TextView floatView) {
        setRefreshing(refresh);
    }

    public void setPullRefreshTimeSaveKey(String refreshTopTimeSaveKey) {
    }

    public void setRefreshing(boolean refresh, String refreshTopTimeSaveKey) {
        setRefreshing(refresh);
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    /**
     * 是否正在普通刷新
     */
    public boolean isRefreshing() {
        // Refreshes started by a drag (2) and by setRefreshing(true) (3) both count; release-ready
        // (1) does not.
        return state == 2
                || state == 3;
    }

    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y) {
        return false;
    }

    public ListView getListView() {
        return listView;
    }

    public void setIsInterptAnimation(boolean bool) {

    }

    public void f() {

    }

    public void g() {

    }

    public RecyclerView getRecyclerView() {
        return null;
    }
}
