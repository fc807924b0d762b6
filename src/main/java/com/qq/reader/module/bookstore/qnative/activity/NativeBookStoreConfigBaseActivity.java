/*
 * Base activity for native bookstore pages that loads one NativePage2 through PageDataLoader and
 * shows it in a ListView through a BookStoreCardAdapter. loadData asks the loader for the page and
 * hands it mHandler. handleMessageImp then copies server or cache results into the shared page,
 * swaps the loading view for the list and rebinds the adapter, or shows the failure view. The
 * public reload methods each set the page's load mode before calling loadData, and the refreshing
 * flag tracks whether a user refresh is in flight. Subclasses assign listView, adapter, page and,
 * optionally, refreshView before calling initViews and loading.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.activity.NativeBookStoreBaseSearchActivity;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.monitor.performance.pageload.PageLoadMonitor;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.RefreshView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public abstract class NativeBookStoreConfigBaseActivity extends ReaderBaseActivity implements ActivityHolder
{
    protected ListView listView;

    protected BookStoreCardAdapter adapter;

    protected View loadingLayout = null;

    protected View loadingFailedLayout = null;

    protected RefreshView refreshView = null;

    protected NativePage2 page = null;

    /**
     * Set to the current time in milliseconds when loadData misses the cache; -1 until then.
     */
    protected long loadFailedTime = -1;

    /**
     * Set true when a server or cache result arrives while refreshView exists, and false on
     * MSG_FAILED.
     */
    protected boolean dataLoaded = false;// 已经加载数据

    /**
     * Looks up the loading and failure views and wires their listeners. refreshView must already
     * be assigned, or no pull-to-refresh listener is attached. Tapping the failure view calls
     * retryLoad.
     */
    protected void initViews()
    {
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.loadingFailedLayout = findViewById(R.id.loading_failed_layout);
        if (this.loadingFailedLayout != null)
        {
            this.loadingFailedLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NativeBookStoreConfigBaseActivity.this.retryLoad();
                }
            });
        }
        if (this.refreshView != null)
        {
            this.refreshView.setOnRefreshListener(new OnRefreshListener()
            {
                public void onRefresh()
                {
                    // Shows the header spinner first; refreshData then sets the refreshing flag
                    // and starts a forced reload.
                    NativeBookStoreConfigBaseActivity.this.refreshView.setRefreshing(true);
                    NativeBookStoreConfigBaseActivity.this.refreshData();
                }
                
                public void onPull(int percent)
                {
                    
                }
                
                public void onPullStarted()
                {
                    
                }
                
                public void onPullReleased()
                {
                    
                }
            });
        }
    }

    /**
     * An unchanged card list with an adapter already attached only needs notifyDataSetChanged. A
     * changed list, or the first bind, sets the adapter again so every row is rebuilt. The
     * onDataLoaded hook runs either way.
     */
    public void updateListView()
    {
        if(this.adapter == null){
            return;
        }
        this.adapter.setPage(this.page);

        if ((!this.adapter.isCardListChanged()) && (this.listView.getAdapter() != null))
        {
            this.adapter.notifyDataSetChanged();
        }
        else
        {
            this.listView.setAdapter(this.adapter);
        }
        onDataLoaded();
    }

    /**
     * Hook for subclasses, called at the end of every updateListView that has an adapter; empty
     * here.
     */
    public void onDataLoaded()
    {
    
    }

    protected void clearAdapterData()
    {
        if(this.adapter == null){
            return;
        }
        this.adapter.clearData();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The list becomes INVISIBLE rather than GONE, so it keeps its layout space while loading.
     */
    protected void showLoading()
    {
        hideLoadFailed();
        this.listView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        if (this.refreshView != null)
        {
            this.refreshView.hideHeaderView();
        }
    }

    protected void showList()
    {
        hideLoadFailed();
        this.listView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only swaps the loading view for the failure view; the list's visibility is left as it was.
     */
    protected void showLoadFailed()
    {
        this.loadingLayout.setVisibility(View.GONE);
        this.loadingFailedLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoadFailed()
    {
        this.loadingFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Consumes the loader's result messages and returns true for each one it handles; all others
     * go to the superclass.
     */
    protected boolean handleMessageImp(Message msg)
    {
        switch (msg.what)
        {
            case BaseNativeDataTask.MSG_SERVER_DATA:
                try
                {
                    // copyFrom fills the page object the adapter already holds, so the reference
                    // shared with loadData stays the same. A null obj keeps the current content
                    // but still shows the list.
                    if (msg.obj != null)
                    {
                        NativePage2 newPage = (NativePage2) msg.obj;
                        this.page.copyFrom(newPage);
                    }
                    showList();
                    if (refreshView != null)
                    {
                        dataLoaded = true;
                        this.refreshView.setRefreshing(false);
                    }
                    stopRefreshing();
                    updateListView();
                }
                catch (Exception e)
                {
                    Log.printErrStackTrace("NativeBookStoreConfigBaseActivity", e, null, null);
                    Log.e("NativeBookStoreConfigBaseActivity", e.getMessage());
                }
                return true;
            // Cached results take exactly the same path as server results.
            case BaseNativeDataTask.MSG_CACHE_DATA:
                try
                {
                    if (msg.obj != null)
                    {
                        NativePage2 newPage = (NativePage2) msg.obj;
                        this.page.copyFrom(newPage);
                    }
                    showList();
                    if (refreshView != null)
                    {
                        dataLoaded = true;
                        this.refreshView.setRefreshing(false);
                    }
                    stopRefreshing();
                    updateListView();

                }
                catch (Exception e)
                {
                    Log.printErrStackTrace("NativeBookStoreConfigBaseActivity", e, null, null);
                    Log.e("NativeBookStoreConfigBaseActivity", e.getMessage());
                }
                return true;
            // Message 500003 ends any refresh and rebinds the list without changing the page.
            case 500003:
                stopRefreshing();
                updateListView();
                return true;
            // Clears both the header spinner and the refreshing flag before showing the failure
            // view.
            case BaseNativeDataTask.MSG_FAILED:
                if (refreshView != null)
                {
                    refreshView.setRefreshing(false);
                }
                dataLoaded = false;
                stopRefreshing();
                showLoadFailed();
                return true;
            // Message 10000508, posted by restoreState, only redraws the current rows.
            case 10000508:
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                return true;
        }
        return super.handleMessageImp(msg);
    }

    /**
     * 加载页面数据；forceLoadServer 为 false 时根据是否命中缓存更新界面
     */
    protected void loadData(boolean sync, boolean forceLoadServer)
    {
        // The returned flag is true when the page could be filled from cache. sync is passed
        // straight to the loader, and mHandler receives the messages that handleMessageImp
        // processes.
        boolean isCache = PageDataLoader.getInstance().loadPageData(
                this.getApplicationContext(), page, mHandler, sync);
        // With forceLoadServer true the views are not touched here, so a pull-to-refresh keeps the
        // old list on screen until a result message arrives.
        if (!forceLoadServer)
        {
            if (isCache)
            {
                // A cache hit rebinds at once unless a refresh is in flight. In that case the
                // result message does the rebinding instead.
                if (!refreshing)
                {
                    updateListView();
                    refreshing = false;
                }
                showList();
            }
            else
            {
                // On a miss it records the time, empties the adapter, shows the loading view and
                // starts the PageLoadMonitor record.
                loadFailedTime = System.currentTimeMillis();
                clearAdapterData();
                showLoading();
                PageLoadMonitor.getInstance().startRecord();
            }
        }
    }

    /**
     * 重新加载数据
     */
    public void retryLoad()
    {
        // Normal mode without a forced server load: a cache hit is shown at once, and a miss shows
        // the loading view.
        this.page.setLoadMode(NativePage2.LOAD_MODE_NORMAL);
        loadData(true, false);
    }

    /**
     * 重载过期卡片
     */
    public void reloadExpiredCards()
    {
        // 使卡片数据失效
        List<BaseCard> cardList = this.page.getCardList();
        for (BaseCard card : cardList)
        {
            // Each card's expiry time is set ten seconds before now, for example now minus 10000
            // ms, so it already lies in the past when the reload runs.
            card.setExpiredTime(System.currentTimeMillis() - 10 * 1000);
        }
        this.page.setLoadMode(NativePage2.LOAD_MODE_NORMAL);
        loadData(true, false);
    }

    /**
     * 使卡片数据失效后重新加载
     */
    public void reloadInvalidCards()
    {
        // Refresh mode combined with forceLoadServer means loadData leaves the views alone and
        // waits for the result messages.
        this.page.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        // 使卡片数据失效
        List<BaseCard> cardList = this.page.getCardList();
        for (BaseCard card : cardList)
        {
            card.setInvalidData();
        }
        loadData(false, true);
    }

    /**
     * True from refreshData until stopRefreshing runs; while it is set, loadData does not rebind
     * on a cache hit.
     */
    boolean refreshing = false;

    public void refreshData()
    {
        refreshing = true;
        // page may still be null here, so the mode is only set when a page exists.
        if(page!=null){
            this.page.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        }
        loadData(false, true);
    }

    /**
     * Called on each load result message (server, cache, 500003 and failure) so the flag and
     * spinner never outlive a load.
     */
    public void stopRefreshing()
    {
        refreshing = false;
        if (this.refreshView != null)
        {
            this.refreshView.setRefreshing(false);
        }
    }
    
    @Override
    public void restoreState(Bundle state)
    {
        // Only a function_type of PARA_TYPE_REFRESH is acted on, and only once an adapter exists;
        // message 10000508 is then posted after 100 ms to redraw the rows.
        String type = state.getString("function_type");
        if ("PARA_TYPE_REFRESH".equals(type))
        {
            if (adapter != null)
            {
                mHandler.sendEmptyMessageDelayed(10000508, 100);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume starts a forced refresh, except when the host activity is a
        // NativeBookStoreBaseSearchActivity.
        if (this.getHostActivity() instanceof NativeBookStoreBaseSearchActivity)
        {
            return;
        }
        refreshData();
    }
}
