/*
 * List fragment for discovery paging. It turns pull-to-refresh back on whenever it is shown and
 * loads the next page through the page factory and data loader.
 */
package com.qq.reader.module.discovery.paging;

import android.os.Bundle;
import android.view.View;

import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;

public class DiscoveryPagingFragment extends BaseListFragment {

	@Override
	public void onViewShown(View ownerView, boolean fromUser) {
		super.onViewShown(ownerView, fromUser);
		// Pull-to-refresh is enabled again every time the view is shown.
		listView.setPullToRefreshEnabled(true);
	}

	@Override
	public void loadNextPage() {
		
		// A load starts only from state 0, and state 1 is set before the request, so repeated
		// calls during a load do nothing.
		if (loadState != 0)
			return;
		if (pager.hasMore()) {
			// The request bundle is copied from baseBundle once and then reused for later pages.
			if (requestBundle == null) {
				requestBundle = new Bundle(baseBundle);
			}
			long nextPageIndex = pager.getNextPageIndex();
			// A next-page index of 0 adds no page index and no "nextpage" marker.
			if (nextPageIndex != 0) {
				requestBundle.putLong("KEY_PAGEINDEX", nextPageIndex);
				requestBundle.putString("URL_BUILD_PERE_SIGNAL", "nextpage");
			}
			page = NativePageFactory.getInstance().createPage(requestBundle, this);
			loadState = 1;
			page.setDataStatus(1001);
			PageDataLoader.getInstance().loadPageData(getActivity(),
					page, handler, false);
		} else if (emptyView != null) {
			// When the pager reports no more pages, the empty view shows its "no more" state
			// instead of loading.
			emptyView.showNoMore();
		}
	}
	
}
