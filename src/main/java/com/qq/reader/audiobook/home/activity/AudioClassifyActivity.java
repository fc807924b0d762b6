package com.qq.reader.audiobook.home.activity;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.ReaderBaseListProviderActivity;
import com.qq.reader.audiobook.home.bean.AudioColumnListRequestBean;
import com.qq.reader.audiobook.home.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.audiobook.home.provider.AudioColumnListProvider;
import com.qq.reader.audiobook.home.provider.NativeBookCategoryProvider;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;

/**
 * The audio categories (/audioBookModule/classify): the categories of NativeBookCategoryProvider in
 * a grid; "from" in the extras says where the page was opened from ("vip" for the members' list).
 * A category opens this page again with the category in the extras (KEY_ACTIONTAG "audioCat",
 * KEY_ACTIONID its id, KEY_ACTION the filter), which then lists the category's books, as the list
 * dispatcher (AudioColumnListProvider) answers for that tag and id.
 */
public class AudioClassifyActivity extends ReaderBaseListProviderActivity {

    private BaseDataProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AudioResIds.Layout.common_recycle_layout);
        initViews();
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString("LOCAL_STORE_IN_TITLE");
        if (title != null) {
            setTitle(title);
        }
        String category = extras.getString("KEY_ACTIONID");
        if (category != null && !category.isEmpty()) {
            AudioColumnListRequestBean request = new AudioColumnListRequestBean();
            request.actionTag = extras.getString("KEY_ACTIONTAG");
            request.actionId = category;
            request.action = extras.getString("KEY_ACTION");
            provider = new AudioColumnListProvider(request);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            NativeBookCategoryProviderRequestBean request = new NativeBookCategoryProviderRequestBean();
            request.setAudioFrom(extras.getString("from"));
            provider = new NativeBookCategoryProvider(request);
        }
        load();
    }

    private void load() {
        if (provider instanceof AudioColumnListProvider) {
            ((AudioColumnListProvider) provider).loadDataDelayed(getHandler(), false);
        } else {
            ((NativeBookCategoryProvider) provider).loadDataDelayed(getHandler(), false);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        hideFailedView();
        showLoadingView();
        load();
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        return showProviderItems(msg, provider) || super.handleMessageImp(msg);
    }
}
