/*
 * Routes touch events on a feed list to the row under the finger, and forwards down, move, up and
 * cancel events to feed items that implement TouchListener. onTouch dispatches by masked action,
 * and handleActionDown decides whether the row may claim the gesture. If it may, handleActionDown
 * records the position, the coordinates and the content, left and right views resolved by the
 * subclass hooks. The up and cancel handlers clear that state through resetState. Only an accepted
 * down event returns true; move, up and cancel return false, so the list keeps its own scrolling.
 */
package com.qq.reader.module.feed.swipe;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.TouchEventHandler;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.util.ListViewWrapper;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.TouchListener;
import com.tencent.mars.xlog.Log;

public abstract class FeedSwipeTouchListener implements android.view.View.OnTouchListener,TouchEventHandler{

	private int swipeViewId;
	private boolean disallowIntercept;
	private DismissableManager swipeDecider;
	private final ListViewWrapper listViewWrapper;
    /**
     * Starts at 1 so that the first touch reads the real list width; a width below 2, such as 0
     * before layout, is read again on later touches.
     */
    private int viewWidth = 1;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long shortAnimTime;
	private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Holds the row position of the accepted down event and is reset to INVALID_POSITION when the
     * gesture ends; while it is still set, a second down on the same position is refused.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private View contentView;
	private View leftView;
	private View rightView;
    private boolean swipeAllowed = true;
    private boolean swipeEnabled;
    private int visibleCount;
    private int lastVisibleIndex = ListView.INVALID_POSITION;
    private Object touchedItem;
	
	protected FeedSwipeTouchListener(ListViewWrapper wrapper) {
		listViewWrapper = wrapper;
		ViewConfiguration vc = ViewConfiguration.get(listViewWrapper.getListView().getContext().getApplicationContext());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity=vc.getScaledMinimumFlingVelocity() * 32;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		shortAnimTime = listViewWrapper.getListView().getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	      // Passes a null view, so handleActionDown does not feed the down event to any view.
	      return onTouch(null, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        ListAdapter adapter = listViewWrapper.getAdapter();
        if(adapter == null){
        	return false;
        }
        // visibleCount is never assigned in this class and stays 0, so this runs on every event.
        // The value is the last visible position minus the header count.
        if (this.lastVisibleIndex == -1 || this.visibleCount == 0) {
            this.lastVisibleIndex = (this.listViewWrapper.getLastVisiblePosition() - this.listViewWrapper.getHeaderViewsCount());
        }
        
        if(viewWidth <2) {
        	viewWidth = listViewWrapper.getListView().getWidth();
        }
        
        boolean result = false;
        switch(event.getActionMasked()) {
        // Cases 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL; any other
        // action, such as a pointer event, leaves result false.
        case 0:
        	// Any exception while claiming the down event is logged and turns into false, so the
        	// list handles the touch normally.
        	try {
        		result = handleActionDown(v,event);
			} catch (Exception e) {
				Log.printErrStackTrace("FeedSwipeTouchListener", e, null, null);
				Log.e(getClass().getSimpleName(), e.getMessage());
				return false;
			}
        	break;
        case 1:
        	result = handleActionUp(event);
        	break;
        case 2:
        	result = handleActionMove(v,event);
        	break;
        case 3:
        	result = handleActionCancel();
        	break;
        }
        return result;
	}
	
	private boolean handleActionDown(View v,MotionEvent event) {
		if(!swipeAllowed) {
			return false;
		}
		View targetView = findTouchedView(event);
		if(targetView ==null) {
			return false;
		}
		int position = com.nhaarman.listviewanimations.util.AdapterViewUtil.getPositionForView(listViewWrapper, targetView);
		swipeEnabled = canSwipePosition(position);
	    this.touchedItem = this.listViewWrapper.getAdapter().getItem(this.listViewWrapper.getHeaderViewsCount() + position);
	    
	    // A feed card whose swipeEnable returns false is rejected before it hears onDown. Any
	    // other TouchListener item hears onDown even when a later check rejects the row.
	    if ((this.touchedItem != null) && ((this.touchedItem instanceof FeedBaseCard)) && (!((FeedBaseCard)this.touchedItem).swipeEnable())) {
	        return false;
	    }
	    
	    if ((this.touchedItem instanceof TouchListener)) {
	    	((TouchListener)this.touchedItem).onDown(event);
	    }
	    if ((this.touchedItem != null) && (!(this.touchedItem instanceof FeedBaseCard))) {
	        return false;
	    }
	    // Example: last visible position 8 with one header gives lastVisibleIndex 7, so rows at
	    // position 7 or beyond never claim the gesture.
	    if (this.downPosition ==position || position >= lastVisibleIndex) {
	    	return false;
	    }
	    if(v !=null) {
	    	// v is the list view this listener is attached to. Returning true from an
	    	// OnTouchListener stops Android from calling that view's onTouchEvent, so the down
	    	// event is handed to it here to keep the list's own touch handling.
	    	v.onTouchEvent(event);
	    }
	    checkDisallowIntercept(event,targetView);
	    
	    downX = event.getX();
	    downY = event.getY();
	    downView = targetView;
	    contentView = resolveContentView(targetView);
	    leftView = resolveLeftView(targetView);
	    rightView = resolveRightView(targetView);
	    downPosition = position;
	    return true;
	}
	
	/**
	 * Event coordinates are relative to the list, and getHitRect gives each child's bounds in the
	 * same space. The first child containing the point wins, and null means the touch hit no
	 * child.
	 */
	protected View findTouchedView(MotionEvent event) {
		Rect rect = new Rect();
	    int count = this.listViewWrapper.getChildCount();
	    int x = (int)event.getX();
	    int y = (int)event.getY();
	    View hitChild = null;

	    for (int i = 0; (i < count) && (hitChild == null); i++) {
	        View targetView = this.listViewWrapper.getChildAt(i);
	        if (targetView != null) {
	            targetView.getHitRect(rect);
	            if (rect.contains(x, y)) {
	                hitChild = targetView;
	            }
	        }
	    }

	    return hitChild;
	}
	
	private boolean canSwipePosition(int position) {
	    if (this.listViewWrapper.getAdapter() == null) {
	        return false;
	    }
	    if (swipeDecider != null) {
	        // With a DismissableManager set, its answer for this item id and position decides.
	        // Without one, every position may swipe, and with no adapter none may.
	        long itemId = this.listViewWrapper.getAdapter().getItemId(position);
	        return swipeDecider.isDismissable(itemId, position);
	    }
	    return true;
	}
	
	private void checkDisallowIntercept(MotionEvent event,View targetView) {
		// Once this flag is set, every later down event asks the list's parents not to intercept,
		// whatever point was touched.
		if(disallowIntercept) {
			listViewWrapper.getListView().requestDisallowInterceptTouchEvent(true);
			return;
		}
		
		if(swipeViewId !=0) {
			disallowIntercept = false;
			View v = targetView.findViewById(swipeViewId);
			if(v !=null) {
				Rect rect = getRectRelativeTo(listViewWrapper.getListView(), v);
				int x = (int) event.getX();
				int y = (int) event.getY();
				if(rect.contains(x, y)) {
					listViewWrapper.getListView().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
	}
	/**
	 * Precondition: targetView sits inside rootView. The rect starts as targetView's bounds in its
	 * parent and gains the left and top of each ancestor below rootView; e.g. a view at (10, 5)
	 * inside a row at (0, 200) yields a rect whose top-left corner is (10, 205).
	 */
	private static Rect getRectRelativeTo(View rootView,View targetView) {
	    Rect targetRect = new Rect(targetView.getLeft(),
	    		targetView.getTop(),
	    		targetView.getRight(), 
	    		targetView.getBottom());
	    
	    if (!rootView.equals(targetView)) {
	    	View tempView = targetView;
	        while (!tempView.equals(rootView)) {
	            ViewGroup parentView = (ViewGroup) tempView.getParent();
	            if (parentView.equals(rootView)) {
	                break;
	            }
	            targetRect.offset(parentView.getLeft(), parentView.getTop());
	            tempView = parentView;
	        }
	    }
	    return targetRect;
	}
	
	private boolean handleActionMove(View v,MotionEvent event) {
	    if ((this.touchedItem instanceof TouchListener)) {
	      ((TouchListener)this.touchedItem).onMove(event);
	    }
	    return false;
	}
	private boolean handleActionCancel() {
        resetState();
        if ((this.touchedItem instanceof TouchListener)) {
          ((TouchListener)this.touchedItem).onUpOrCancel(null);
        }
        this.touchedItem = null;
        return false;
	}
    private boolean handleActionUp(MotionEvent event)
    {
    	if ((this.touchedItem instanceof TouchListener)) {
    	    ((TouchListener)this.touchedItem).onUpOrCancel(event);
    	 }
    	this.touchedItem = null;

      resetState();
      return false;
    }
    
    private void resetState() {
    	downX = 0;
        downY = 0;
        downView = null;
        contentView = null;
        downPosition = ListView.INVALID_POSITION;
        dragging = false;
        swipeEnabled = false;
    }
    /**
     * hook method to resolve the main content view
     */
    protected View resolveContentView(View targetView) {
    	return targetView;
    }
    
    /**
     * hook method to resolve the swipe left view
     */
    protected View resolveLeftView(View targetView){
    	return targetView;
    }
    
    /**
     * hook method to resolve the swipe right view
     */
    protected View resolveRightView(View targetView) {
    	return targetView;
    }
}
