/*
 * Loads the audio category list. After a 300 ms delay on the given handler it hands this provider
 * to ReaderDataLoader with priority 2, and once fetched the response goes through
 * AudioCategoryConverter to become items. There is no paging: the isLoadMore flag is accepted but
 * not read, so every call requests the same URL for a given audio source.
 */
package com.qq.reader.audiobook.home.provider;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.qq.reader.audiobook.home.bean.AudioCategoryConverter;
import com.qq.reader.audiobook.home.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.audiobook.home.bean.NativeBookCategoryProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class NativeBookCategoryProvider extends BaseDataProvider<NativeBookCategoryProviderRequestBean, NativeBookCategoryProviderResponseBean> {
    private static final String TAG = "d";

    public NativeBookCategoryProvider(NativeBookCategoryProviderRequestBean requestBean) {
        super(requestBean, NativeBookCategoryProviderResponseBean.class);
    }


    @Override
    public String buildUrl(NativeBookCategoryProviderRequestBean requestBean) {
        // Both branches hand a relative path to a UrlBuilder created with an empty Bundle.
        UrlBuilder urlBuilder = new UrlBuilder(new Bundle());
        String url;
        // The match ignores case, so VIP or Vip also adds from=vip. A null audio source falls to
        // the other branch because equalsIgnoreCase returns false for null.
        if ("vip".equalsIgnoreCase(requestBean.getAudioFrom())) {
            url = "audio-category/get/5?from=vip";
            return urlBuilder.build(url);
        } else {
            url = "audio-category/get/5?";
            return urlBuilder.build(url);
        }

    }

    @Override
    public void onFetchFinished() {
        items = new ArrayList<>();
        items.addAll(AudioCategoryConverter.buildCategoryItems(requestBean,response));
    }


    public void loadDataDelayed(Handler handler, boolean isLoadMore) {
        if(handler == null) {
            Log.e(TAG, "loadData: handler 传入为空, 需要注意!!");
            return;
        }

        handler.postDelayed(() -> {
            requestPage(handler);
        }, 300);
    }

    private void requestPage(Handler handler) {
        DataLoadConfig config = new DataLoadConfig(handler).setPriority(2);
        ReaderDataLoader.getInstance().loadData(this, config);
    }
}
