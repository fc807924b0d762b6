/*
 * Fetches the book category page, or the audio page when the request names it, and turns the flat
 * response into cards through NonAudioCategoryItemFactory. Requests go through ReaderDataLoader
 * after a short delay on the caller's handler. onFetchFinished replaces the items list with the
 * factory's output. There is no freshness check of its own here; instead setExpireTime converts
 * the server value into milliseconds before storing it.
 */
package com.qq.reader.module.bookstore.category;

import android.os.Bundle;
import android.os.Handler;

import com.qq.reader.module.bookstore.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.module.bookstore.bean.NativeNonAudioCategoryProviderResponseBean;
import com.qq.reader.module.bookstore.bean.NonAudioCategoryItemFactory;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class NonAudioCategoryDataProvider extends BaseDataProvider<NativeBookCategoryProviderRequestBean, NativeNonAudioCategoryProviderResponseBean> {
    /**
     * Logs under AudioCategoryDataProvider's simple name, so its lines share that tag.
     */
    private static final String TAG = AudioCategoryDataProvider.class.getSimpleName();

    public NonAudioCategoryDataProvider(NativeBookCategoryProviderRequestBean requestBean) {
        super(requestBean, NativeNonAudioCategoryProviderResponseBean.class);
    }


    @Override
    public String buildUrl(NativeBookCategoryProviderRequestBean requestBean) {
        if ("BookLibCategory_audio".equals(requestBean.pageName)) {
            UrlBuilder urlBuilder = new UrlBuilder(new Bundle());
            return urlBuilder.buildUrl("audio-category/get/5?");
        } else {
            // Non-audio pages build from the request's own bundle instead of an empty one, unlike
            // the audio branch and AudioCategoryDataProvider.
            UrlBuilder builder = new UrlBuilder(requestBean.bundle);
            // The URL is built once for this log line and again for the return value.
            Log.e("dev","action.buildUrl(perUrl) = " + builder.buildUrl("queryOperation?"));
            return builder.buildUrl("queryOperation?");
        }
    }

    @Override
    public void onFetchFinished() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing first means each fetch replaces the previous cards.
        items.clear();
        items.addAll(NonAudioCategoryItemFactory.buildItems(requestBean, response));
    }

    public void loadData(final Handler handler, boolean force) {
        if (handler == null) {
            android.util.Log.e(TAG, "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        // The fetch is posted 10 ms later on the given handler, which is also passed to the
        // loader.
        handler.postDelayed(() -> requestData(handler), 10);
    }

    private void requestData(final Handler handler) {
        android.util.Log.i(TAG, "request data");
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(2));

    }

    // the server sends seconds; stored in milliseconds
    @Override
    public void setExpireTime(long expireTime) {
        // For example, a server value of 1800 is stored as 1800000.
        this.expireTime = expireTime * 1000;
    }

}
