/*
 * Fetches the free-books category page and converts it into BookCategoryCard items through
 * FreeCategoryItemFactory. The URL path ends with the category value the request bundle holds, and
 * the loader performs the fetch. onFetchFinished then rebuilds the items list from the response.
 * Freshness comes from the response's expire time, scaled to milliseconds, or from the base rule
 * before any response exists.
 */
package com.qq.reader.module.bookstore.category;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.qq.reader.module.bookstore.bean.FreeCategoryItemFactory;
import com.qq.reader.module.bookstore.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.module.bookstore.bean.NativeFreeCategoryProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

public class FreeCategoryDataProvider extends BaseDataProvider<NativeBookCategoryProviderRequestBean, NativeFreeCategoryProviderResponseBean> {

    /**
     * Logs under AudioCategoryDataProvider's simple name, so its lines share that tag.
     */
    private static final String TAG = AudioCategoryDataProvider.class.getSimpleName();

    public FreeCategoryDataProvider(NativeBookCategoryProviderRequestBean requestBean) {
        super(requestBean, NativeFreeCategoryProviderResponseBean.class);
    }

    @Override
    public String buildUrl(NativeBookCategoryProviderRequestBean requestBean) {
        UrlBuilder builder = new UrlBuilder(new Bundle());
        // The bundle value is concatenated as text, so a value of 2 gives
        // category/cooperate/freebooks/category/2, and a missing key appends the word null.
        String url = builder.buildUrl("category/cooperate/freebooks/category/" + requestBean.bundle.getString("URL_BUILD_PERE_CATEGORY"));
        return url;
    }

    @Override
    public void onFetchFinished() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // Clearing first makes each fetch replace the earlier cards rather than add to them.
        items.addAll(FreeCategoryItemFactory.buildItems(requestBean, response));
    }

    public void loadData(final Handler handler, boolean force) {
        if (handler == null) {
            Log.e(TAG, "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        // The fetch is posted 10 ms later on the given handler, which is also passed to the
        // loader.
        handler.postDelayed(() -> requestData(handler), 10);
    }

    private void requestData(final Handler handler) {
        Log.i(TAG, "request data");
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(2));

    }

    @Override
    public boolean isTimeReached() {
        // Only the response is checked, not its body, before the expire time is read; an expire
        // time of 0 counts as reached at once.
        if (response != null) {
            return response.getExpireTime() * 1000 <= System.currentTimeMillis();
        } else return super.isTimeReached();
    }
}
