/*
 * Loads one page of a column list. loadDataDelayed posts a task that runs 300 ms later on the
 * given handler; the task sets the page number and passes this provider to the ReaderDataLoader
 * instance with priority 2. The URL carries the request bean's actionTag, actionId, actionFlag,
 * action and pagestamp. onFetchFinished turns the response into items through
 * AudioColumnItemBuilder.
 */
package com.qq.reader.audiobook.home.provider;

import android.os.Handler;
import android.util.Log;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.audiobook.home.bean.AudioColumnListRequestBean;
import com.qq.reader.audiobook.home.bean.AudioColumnListResponseBean;
import com.qq.reader.audiobook.home.dataitem.AudioColumnItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.ArrayList;

/**
 * 栏目列表
 */
public class AudioColumnListProvider extends BaseDataProvider<AudioColumnListRequestBean, AudioColumnListResponseBean> {
    public AudioColumnListProvider(AudioColumnListRequestBean requestBean) {
        super(requestBean, AudioColumnListResponseBean.class);
    }

    @Override
    public String buildUrl(AudioColumnListRequestBean requestBean) {
        String url = ApiUrls.listDispatchUrl + "?actionTag=" + requestBean.actionTag
                + "&actionId=" + requestBean.actionId
                + "&actionFlag=" + requestBean.actionFlag + "&action=" + requestBean.action + "&pagestamp=" + requestBean.pagestamp;
        Log.d("AudioHomeChannelDP", "composePageUrl: 调用: 请求地址: " + url);
        return url;
    }

    @Override
    public void onFetchFinished() {
        // A fresh list each time, so items from an earlier page are not kept by this method.
        items = new ArrayList<>();
        items.addAll(AudioColumnItemBuilder.buildItems(requestBean, response));
    }

    public void loadDataDelayed(Handler handler, boolean isLoadMore) {
        // With no handler nothing is posted or loaded; only an error is logged.
        if (handler == null) {
            Log.e("AudioHomeChannelDP", "loadData: handler 传入为空, 需要注意!!");
            return;
        }

        handler.postDelayed(() -> {
            requestPage(isLoadMore,handler);
        }, 300);
    }


    private void requestPage(boolean isLoadMore,Handler handler) {
        // The page changes when the posted task runs, not when loadDataDelayed is called. A
        // load-more on pagestamp 3 requests page 4, and any other call restarts at 1.
        if (isLoadMore && requestBean != null) {
            ++requestBean.pagestamp;
        } else {
            requestBean.pagestamp = 1;
        }
        DataLoadConfig config = new DataLoadConfig(handler).setPriority(2);
        ReaderDataLoader.getInstance().loadData(this, config);
    }

}
