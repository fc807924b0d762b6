/*
 * Concrete swipe listener that adds to FeedSwipeTouchListener's touch routing by keeping, in
 * fields, a dismiss callback, lists of pending views and positions, a Handler and the short
 * animation duration.
 */
package com.qq.reader.module.feed.swipe;

import android.os.Handler;
import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.util.ListViewWrapper;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SwipeListenerBase extends FeedSwipeTouchListener{

	private final OnDismissCallback callback;
	private final Collection<View> pendingViews;
	private final List<Integer> pendingPositions;
	private final long shortAnimDuration;
	private final Handler handler;
	
	public SwipeListenerBase(ListViewWrapper listViewWrapper,
			OnDismissCallback callback) {
		super(listViewWrapper);
		this.pendingViews = new LinkedList<View>();
		this.pendingPositions = new LinkedList<Integer>();
		// The no-argument Handler binds to the constructing thread's Looper, so this listener must
		// be built on a thread that has one, such as the main thread.
		this.handler = new Handler();
		this.callback = callback;
		
		this.shortAnimDuration = listViewWrapper.getListView().getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

}
