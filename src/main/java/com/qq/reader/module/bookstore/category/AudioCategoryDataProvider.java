/*
 * Fetches the audio category page and turns the answer into card items. buildUrl picks the
 * endpoint from the request, and ReaderDataLoader runs the fetch. onFetchFinished then replaces
 * the items list with what AudioCategoryItemFactory builds from the parsed response. isTimeReached
 * decides whether a stored response is still fresh, using the expire time inside the response
 * body.
 */
package com.qq.reader.module.bookstore.category;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.qq.reader.module.bookstore.bean.AudioCategoryItemFactory;
import com.qq.reader.module.bookstore.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.module.bookstore.bean.NativeBookCategoryProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

public class AudioCategoryDataProvider extends BaseDataProvider<NativeBookCategoryProviderRequestBean, NativeBookCategoryProviderResponseBean> {
    private static final String TAG = "a";

    public AudioCategoryDataProvider(NativeBookCategoryProviderRequestBean requestBean) {
        super(requestBean, NativeBookCategoryProviderResponseBean.class);
    }

    @Override
    public String buildUrl(NativeBookCategoryProviderRequestBean requestBean) {
        // Only the page name BookLibCategory_audio uses the fixed audio endpoint; any other page
        // queries operations with a categoryFlag taken from urlBuildPereCategory.
        if ("BookLibCategory_audio".equals(requestBean.pageName)) {
            UrlBuilder urlBuilder = new UrlBuilder(new Bundle());
            return urlBuilder.buildUrl("audio-category/get/5?");
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(new Bundle());
            String perUrl = urlBuilder.buildUrl("queryOperation?");
            // The flag is appended as text to whatever the builder returned, so a value of 3 ends
            // the URL with categoryFlag=3.
            return new StringBuffer(perUrl).append("categoryFlag=").append(requestBean.urlBuildPereCategory).toString();

        }
    }

    @Override
    public void onFetchFinished() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing first makes each fetch replace the previous cards instead of appending to them.
        items.clear();
        items.addAll(AudioCategoryItemFactory.buildItems(requestBean, response));
    }

    public void loadData(final Handler handler, boolean force) {
        if (handler == null) {
            Log.e(TAG, "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        // The fetch starts 10 ms later on the handler's thread, and the same handler is handed to
        // the loader inside DataLoadConfig.
        handler.postDelayed(() -> requestData(handler), 10);
    }

    private void requestData(final Handler handler) {
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(2));
    }

    @Override
    public boolean isTimeReached() {
        // The expire time is compared as seconds multiplied into milliseconds. For example,
        // 1700000000 becomes 1700000000000. Before the first answer (the loader asks first) it is
        // the base rule.
        if (response == null || response.getBody() == null) {
            return super.isTimeReached();
        }
        return response.getExpireTime() * 1000 <= System.currentTimeMillis();
    }
}
