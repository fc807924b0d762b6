/*
 * Base for feed header ads: the constructor inflates the header layout into rootView and finds
 * rootFrame, and the ad lifecycle methods are no-op defaults for subclasses to override.
 */
package com.qq.reader.module.feed.head;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.resource.ActivityHolder;

public class FeedHeadBase implements ActivityHolder{
	
	protected Activity activity;
	
	protected View rootView;
	protected View rootFrame;
	protected WeakHandler handler;

	/**
	 * Subclass constructors continue only after this returns, so rootView and rootFrame already
	 * exist when their own setup runs.
	 */
	public FeedHeadBase(Activity activity){
		this.activity = activity;

		// The callback returns false, so it consumes no message.
		handler = new WeakHandler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				return false;
			}
		});
		
		initViews();
	}
	
	private void initViews(){
		rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(
				R.layout.feedhead_adv_viewpage, null);

		rootFrame = rootView.findViewById(R.id.adv_root_frame);
	}
	
	@Override
	public Activity getHostActivity() {

		return activity;
	}
	
	public View getView(){
		return rootView;
	}

	@Override
	public void restoreState(Bundle bundle) {
		
	}
	
	public void startAdv() {

	}

	public void stopAdv() {

	}

	public boolean isLoaded() {
		
		return false;
	}

	public boolean refreshAdv() {

		return false;
	}
	
	public boolean isIndicatorShown(){
		return false;
	}
}
