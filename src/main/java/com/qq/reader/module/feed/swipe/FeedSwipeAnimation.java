/*
 * Wraps a list adapter in the library's swipe-to-dismiss adapter and, once a list wrapper is
 * attached, installs a SwipeChildViewFinder as the list view's touch listener. The three ids given
 * to the constructor are passed through to that listener, which uses them to pick the content,
 * left and right child views of a touched row. No swipe listener exists until setListViewWrapper
 * runs, because the listener is only created there.
 */
package com.qq.reader.module.feed.swipe;

import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.nhaarman.listviewanimations.util.ListViewWrapper;

public class FeedSwipeAnimation extends SwipeDismissAdapter{
	private int contentViewId;
    private int leftViewId;
    private int rightViewId;
    private SwipeChildViewFinder swipeListener;
    private OnDismissCallback animationCallback;
	/**
	 * Each id is a plain layout id; zero or a negative value skips the lookup, and the whole row
	 * is used for that role.
	 */
	public FeedSwipeAnimation(BaseAdapter baseAdapter, OnDismissCallback callback,int cId,int lId,int rId) {
		super(baseAdapter, callback);
		contentViewId =cId;
		animationCallback =callback;
		leftViewId =lId;
		rightViewId=rId;
	}
    @Override
    public void setListViewWrapper(ListViewWrapper listViewWrapper) {
    	super.setListViewWrapper(listViewWrapper);
    	 // Setting this listener on the list view replaces any earlier touch listener there, so
    	 // the listener built for the newest wrapper is the one that receives events.
    	 swipeListener = new SwipeChildViewFinder(listViewWrapper, this.animationCallback, contentViewId, leftViewId, rightViewId);
         listViewWrapper.getListView().setOnTouchListener(swipeListener);
    }
	public class SwipeChildViewFinder extends SwipeListenerBase {
        private final int defaultThreshold = 10;
        private int contentViewId;
        private int leftViewId;
        private int rightViewId;
        private SparseArray<View> viewCache = new SparseArray<View>();
        
        public SwipeChildViewFinder(ListViewWrapper listViewWrapper, OnDismissCallback callback, int cId,int lId,int rId) {
            super(listViewWrapper, callback);
            contentViewId = cId;
            leftViewId = lId;
            rightViewId = rId;
        }

        @Override
        protected View resolveContentView(View targetView) {
        	// Example: with contentViewId 0 the row itself is returned, and with a positive id
        	// that the row does not contain, findViewById gives null and the row is returned as
        	// well.
        	if(targetView != null && contentViewId > 0) {
        		View contentView = targetView.findViewById(contentViewId);
        		if(contentView !=null) {
        			return contentView;
        		}
        	}
        	return targetView;
        }
        
        @Override
        protected View resolveLeftView(View targetView) {
        	if(targetView !=null && leftViewId >0) {
        		View leftView = targetView.findViewById(leftViewId);
        		if(leftView !=null) {
        			return leftView;
        		}
        	}
        	return targetView;
        }
        
        @Override
        protected View resolveRightView(View targetView) {
        	if(targetView !=null && rightViewId >0) {
        		View rightView = targetView.findViewById(rightViewId);
        		if(rightView !=null) {
        			return rightView;
        		}
        	}
			return targetView;
        }
    }
}
