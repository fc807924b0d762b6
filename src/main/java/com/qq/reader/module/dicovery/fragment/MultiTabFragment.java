/*
 * Shows audio categories as a vertical tab list and puts a list fragment for the chosen category
 * into the container beside it. bindViews reads the request bundle from the extras. restorePage
 * then reuses a page held in the extras, or builds a new one and asks PageDataLoader to fill it.
 * Results come back as handler messages; onHandleMessage copies them into the shared page,
 * attaches the adapter and opens the first category. Tab clicks move the highlight, using
 * currentTab and the holders kept in each row's tag, and swap the child fragment.
 */
package com.qq.reader.module.dicovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ScreenSize;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragment;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.module.dicovery.AuthorTabHolder;
import com.qq.reader.module.dicovery.audiolist.AudioCategoryPage;
import com.qq.reader.module.dicovery.item.AudioCategory2;
import com.qq.reader.view.LinearListView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public class MultiTabFragment extends NativePageFragment implements Handler.Callback {
    protected View rootView;
    private Context context;
    private LinearListView tabList;
    /**
     * Set again on every getCount call, so it always holds the size of the category list last
     * given to the tab list.
     */
    private int itemCount;
    protected View loadingLayout = null;

    protected View loadingFailedLayout = null;
    protected Bundle pageData = null;

    private String pageTitle = "";
    /**
     * Tab that gets highlighted when page data arrives; nothing here changes it from 0.
     */
    private int selectedIndex = 0;
    /**
     * Highlighted tab, which the click listener needs in order to unselect it before it moves the
     * highlight.
     */
    private int currentTab = 0;

    /**
     * Every method casts the inherited page to AudioCategoryPage, so the adapter works only after
     * a page of that type is loaded.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.localstore_card_audio_left, parent, false);
            }
            // A new holder is built and bound even for a recycled row, and stored as the tag so
            // the click listener and onHandleMessage can call select and unselect on it.
            AuthorTabHolder holder = new AuthorTabHolder(view);
            holder.bind(((AudioCategoryPage) page).getCategories().get(position));
            view.setTag(holder);
            return view;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return ((AudioCategoryPage) page).getCategories().get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            itemCount = ((AudioCategoryPage) page).getCategories().size();
            return itemCount;
        }
    };
    LinearListView.OnItemClickListener tabClickListener = new LinearListView.OnItemClickListener() {
        @Override // com.qq.reader.view.LinearListView.OnItemClickListener
        public void onItemClick(LinearListView linearListView, View view, int position, long id) {
            ((AuthorTabHolder) tabList.getItemView(currentTab).getTag()).unselect();
            currentTab = position;
            ((AuthorTabHolder) tabList.getItemView(currentTab).getTag()).select();
            openAudioPage(position);
            HashMap<String, String> dataMap = new HashMap<>();
            // Reports the clicked row's genre index under event_XF019.
            dataMap.put("category", String.valueOf(((AuthorTabHolder) tabList.getItemView(position).getTag()).getGenreIndex()));
            UserActionReporter.onUserAction("event_XF019", dataMap);
        }
    };

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no network, nothing is loaded and only the failed layout shows; tapping it calls
        // retryLoad once the network is back.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (loadingFailedLayout != null) {
                loadingFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.loadingFailedLayout != null) {
                this.loadingFailedLayout.setVisibility(View.GONE);
            }
            restorePage();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    @Override
    public void restoreState(Bundle savedState) {
    }

    public void bindViews(View view) {
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingFailedLayout = view.findViewById(R.id.loading_failed_layout);
        tabList = (LinearListView) view.findViewById(R.id.haffoffame_tab_list);
        // pageData stays null when the extras lack key_data, and restorePage then returns without
        // loading anything.
        HashMap extras = getExtras();
        if (extras != null) {
            pageData = (Bundle) extras.get("key_data");
        }
        tabList.setOnItemClickListener(tabClickListener);
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        return;
                    }
                    retryLoad();
                }
            });
        }
    }

    protected void restorePage() {
        if (pageData == null) {
            return;
        }
        try {
            // A page held in the extras under LOCAL_STORE_HOLD_PAGE is reused without a fetch; a
            // failed cast or lookup is logged and a new page is built.
            Object heldPage = getExtras().get("LOCAL_STORE_HOLD_PAGE");
            if (heldPage != null) {
                this.page = (NativePage2) heldPage;
            }
        } catch (Exception e) {
            Log.e("LBPageFragment", "LBPageFragment  loadPage exception : " + e.toString());
        }
        if (this.page == null) {
            this.page = NativePageFactory.getInstance().createPage(pageData, this);
            // Not a refresh, so PageDataLoader may serve cached data.
            loadData(false, false);
            return;
        }
        // A held page is handled as cached data with no obj, so nothing is copied and the tabs are
        // built straight from it.
        onHandleMessage(Message.obtain(handler, BaseNativeDataTask.MSG_CACHE_DATA));
    }

    public void retryLoad() {
        if (this.page == null) {
            this.page = NativePageFactory.getInstance().createPage(this.pageData, this);
        } else {
            // A page that already exists gets load mode 1000 before the forced reload below; a
            // missing one is built again from pageData.
            this.page.setLoadMode(1000);
        }
        loadData(true, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void startActivity(Intent intent) {
        // Passes the slide-in and slide-out animations to ScreenSize before any activity starts
        // from this fragment.
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        super.startActivity(intent);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                // Page data is ready: fill the tab list and open the first tab
                try {
                    // Messages posted inside this class carry no obj, so page keeps its current
                    // data.
                    if (msg.obj != null) {
                        NativePage2 newObj = (NativePage2) msg.obj;
                        this.page.copyFrom(newObj);
                    }
                    onPageReset();
                    tabList.setAdapter(adapter);
                    // Keeps currentTab in step with the highlighted row, so the first click
                    // unselects the right holder.
                    currentTab = selectedIndex;
                    ((AuthorTabHolder) tabList.getItemView(selectedIndex).getTag()).select();
                    openAudioPage(0);
                } catch (Exception e) {
                    Log.e("NativePageFragmentforMultiTab", e.getMessage());
                }
                showContent();
                return true;
            // Posted by loadInBackground; runs restorePage again through the handler.
            case 500002:
                restorePage();
                return true;
            default:
                return super.onHandleMessage(msg);
            // Each case returns, so putting it after default does not change which branch runs.
            case BaseNativeDataTask.MSG_FAILED:
                showLoadFailed();
                return true;
        }
    }

    /**
     * Gives the child BaseListFragment the category's action id and the page name Audio in a
     * key_data bundle, the same key this class reads, and puts it in R.id.container. A null
     * category leaves the container as it is.
     */
    private void openAudioPage(int position) {
        AudioCategory2 bookGenre = ((AudioCategoryPage) this.page).getCategories().get(position);
        if (bookGenre != null) {
            BaseFragment bookStoreIndexFragment = new BaseListFragment();
            try {
                bookStoreIndexFragment.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ACTIONID", bookGenre.getActionId());
                bundle.putString("KEY_JUMP_PAGENAME", "Audio");
                HashMap extra = new HashMap<>();
                extra.put("key_data", bundle);
                bookStoreIndexFragment.setExtras(extra);
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            }
            // commitAllowingStateLoss lets the swap happen even after the activity has saved its
            // state.
            this.getFragmentManager().beginTransaction().replace(R.id.container, bookStoreIndexFragment).commitAllowingStateLoss();
            // The commit runs later, so requestLoad is called before the child fragment is
            // attached.
            bookStoreIndexFragment.requestLoad();
        }
    }

    protected void showLoading() {
        hideLoadFailed();
        tabList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        hideLoadFailed();
        tabList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the tab list's visibility unchanged.
     */
    protected void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoadFailed() {
        loadingFailedLayout.setVisibility(View.GONE);
    }

    /**
     * With replaceFragment true nothing happens. Otherwise, if loadPageData returns true the data
     * is handled at once as cached data; if false a spinner shows until the handler gets a server,
     * cache or failure message.
     */
    protected void loadData(boolean refresh, boolean replaceFragment) {
        if (!replaceFragment) {
            if (PageDataLoader.getInstance().loadPageData(getHostActivity(), this.page, this.handler, refresh)) {
                onHandleMessage(Message.obtain(handler, BaseNativeDataTask.MSG_CACHE_DATA));
            } else {
                showLoading();
            }
        }
    }

    @Override
    public void loadInBackground() {
        if (NetworkUtil.isNetworkAvailable()) {
            // Does nothing offline; otherwise posts 500002 so restorePage runs on the handler.
            handler.sendEmptyMessage(500002);
        }
    }

    public int getLayoutId() {
        return R.layout.localbookstore_multitab_layout;
    }
}
