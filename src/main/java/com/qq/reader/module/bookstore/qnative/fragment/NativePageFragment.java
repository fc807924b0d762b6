/*
 * Hosts a NativePage2 and keeps it told whether it is on screen. On view creation and on each page
 * selection the fragment pushes its display status to the page. When the page becomes visible, the
 * fragment reports a shown event built from the page's stat info. The page must be assigned before
 * the view is created.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.reader.common.monitor.v1.MonitorEvent.StatPageInfo;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.login.UiCallback;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.tencent.mars.xlog.Log;

public class NativePageFragment extends BaseFragment implements PageDataListener
{
	/**
	 * Assigned from outside. onCreateView, setPageState and onPageSelected skip all page work
	 * while it is null.
	 */
	public NativePage2 page = null;
	private boolean statPageFlag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The field and the setter both get the same status, so the page starts with the
		// fragment's display state. A shown event is reported only when the fragment is displayed
		// at creation.
		if (page != null)
		{
			page.visibleState = getDisplayStatus();
			page.setDisplayStatus(getDisplayStatus());
			if(getDisplayStatus()){
			    statPage();
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void initViews()
	{

	}

	@Override
	public void loadInBackground()
	{

	}

	@Override
	public void onLoadFinished()
	{

	}

	public void onPreload()
	{

	}

	@Override
	public void restoreState(Bundle savedInstanceState)
	{

	}

	@Override
	public Activity getHostActivity()
	{
		return getActivity();
	}
	/** A command a card of the page hands to the screen; the page fragments have none of their own. */
	@Override
	public void doFunction(Bundle data) {
	}

	@Override
	public Activity getFromActivity() {
		return getActivity();
	}

	public void onPageReset(){
	    
	}

	/** Loads the fragment's page again, from the server. */
	public void refreshData() {
		setPageState(1001);
		onReload();
	}

	/** How the next load of the fragment's page goes (1000: cache first, 1001: server). */
	public void setPageState(int loadMode) {
		if (page != null) {
			page.setLoadMode(loadMode);
		}
	}
	@Override
	public void onPageSelected(boolean isVisibleToUser) {
		super.onPageSelected(isVisibleToUser);
		Log.d("devStat","NativePageFragment onPageSelected "+(isVisibleToUser)+" "+(page != null)+" "+(page instanceof UiCallback));
		// Only pages that also implement UiCallback are told. The event is reported before the
		// page hears that it has become visible.
		if(page != null && page  instanceof UiCallback){
			if(isVisibleToUser){
				statPage();
			}
			page.onVisibilityChanged(isVisibleToUser);
					
		}
}
	/**
	 * Nothing is reported when the page has no stat info. statPageFlag is only logged here.
	 */
	public void statPage(){
	    Log.d("devStat","statPage "+(statPageFlag)+"");
	    StatPageInfo pageInfo = page.getStatPageInfo();
	    Log.d("devStat","pageInfo (pageInfo != null) ? "+(pageInfo != null)+"");
        if (pageInfo != null) {
            new ShownEvent.ShownEventBuilder(pageInfo).build().report();
        }
	}
}
