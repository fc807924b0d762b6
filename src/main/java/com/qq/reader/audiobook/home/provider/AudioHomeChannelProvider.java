/*
 * Loads pages of the audio book channel home. loadDataDelayed posts a task to the handler that
 * runs after 300 ms; the task picks the page and hands this provider to ReaderDataLoader with
 * priority 2. The URL sends requestBean.index as pagestamp and actionId as channelNo, and
 * onFetchFinished rebuilds items with HomeDataItemBuilder.
 */
package com.qq.reader.audiobook.home.provider;

import android.os.Handler;
import android.util.Log;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.audiobook.home.bean.AudioHomeChannelRequestBean;
import com.qq.reader.audiobook.home.bean.AudioHomeChannelResponseBean;
import com.qq.reader.audiobook.home.dataitem.HomeDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.ArrayList;

/**
 * 有声书频道
 */

public class AudioHomeChannelProvider extends BaseDataProvider<AudioHomeChannelRequestBean, AudioHomeChannelResponseBean> {

    public AudioHomeChannelProvider(AudioHomeChannelRequestBean requestBean) {
        super(requestBean, AudioHomeChannelResponseBean.class);
    }

    @Override
    public String buildUrl(AudioHomeChannelRequestBean requestBean) {
        // Example: index 2 and actionId 5 give audioHomeUrl followed by ?pagestamp=2&channelNo=5.
        String url = ApiUrls.audioHomeUrl + "?pagestamp=" + requestBean.index + "&channelNo=" + requestBean.actionId;
        Log.d("AudioHomeChannelDP", "composePageUrl: 调用: 请求地址: " + url);
        return url;
    }

    @Override
    public void onFetchFinished() {
        items = new ArrayList<>();
        items.addAll(HomeDataItemBuilder.buildHomeItems(requestBean,response));
    }

    public void loadDataDelayed(Handler handler,boolean isLoadMore){
        if(handler == null) {
            Log.e("AudioHomeChannelDP", "loadData: handler 传入为空, 需要注意!!");
            return;
        }

        handler.postDelayed(() -> {
            requestPage(isLoadMore,handler);
        }, 300);
    }

    private void requestPage(boolean isLoadMore,Handler handler) {
        // Index is the page counter that buildUrl reads. A load-more on index 1 moves to 2 and a
        // refresh sets it back to 1, and this happens when the posted task runs.
        if (isLoadMore && requestBean != null) {
            ++requestBean.index;
        } else {
            requestBean.index = 1;
        }
        DataLoadConfig config = new DataLoadConfig(handler).setPriority(2);
        ReaderDataLoader.getInstance().loadData(this, config);
    }
}
