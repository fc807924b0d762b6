/*
 * Fetches the recommendation list for a detail page. The URL is recommendColumnUrl with the
 * request's adid, and AudioRecommendItemBuilder turns the response into items. Unlike the paged
 * providers it keeps no page counter, so every load asks for the same URL for a given adid.
 */
package com.qq.reader.audiobook.home.provider;

import android.os.Handler;
import android.util.Log;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListRequestBean;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListResponseBean;
import com.qq.reader.audiobook.home.dataitem.AudioRecommendItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.ArrayList;

/**
 * 详情页推荐模块
 */
public class AudioDetailRecommendProvider extends BaseDataProvider<AudioDetailRecommendListRequestBean, AudioDetailRecommendListResponseBean> {


    public AudioDetailRecommendProvider(AudioDetailRecommendListRequestBean requestBean) {
        super(requestBean, AudioDetailRecommendListResponseBean.class);
    }

    @Override
    public String buildUrl(AudioDetailRecommendListRequestBean requestBean) {
        String url = ApiUrls.recommendColumnUrl + "?adid=" + requestBean.adid;
        Log.d("AudioDetailrecommend", "composePageUrl: 调用: 请求地址: " + url);
        return url;
    }

    @Override
    public void onFetchFinished() {
        // Replaces items with a new list on each finished fetch rather than appending to it.
        items = new ArrayList<>();
        items.addAll(AudioRecommendItemBuilder.buildRecommendItems(requestBean,response));
    }



    public void loadDataDelayed(Handler handler) {
        if (handler == null) {
            Log.e("AudioDetailrecommend", "loadData: handler 传入为空, 需要注意!!");
            return;
        }

        // The request starts 300 ms after this call, on the thread that owns the handler; a null
        // handler only logs and skips the load.
        handler.postDelayed(() -> {
            requestPage(handler);
        }, 300);
    }

    private void requestPage(Handler handler) {
        // The same handler is passed into the load config as well as used for the delay.
        DataLoadConfig config = new DataLoadConfig(handler).setPriority(2);
        ReaderDataLoader.getInstance().loadData(this, config);
    }
}
