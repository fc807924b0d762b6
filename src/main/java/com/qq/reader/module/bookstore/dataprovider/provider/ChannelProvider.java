/*
 * Fetches one page of channel cards: buildUrl composes a GET-style query string that is sent as a
 * POST with requestBean.extra as the body. onFetchFinished turns the response into card items and
 * can append one page-name item after them. Paging state lives in requestBean.index, which both
 * load methods set on the handler thread after a 300 ms delay before passing the request to the
 * shared loader. The two load methods share the same index logic and differ only in loader
 * priority.
 */
package com.qq.reader.module.bookstore.dataprovider.provider;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.dataitem.GeneDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreUrls;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.common.SettingConfig;

import java.util.ArrayList;

public class ChannelProvider extends BaseDataProvider<ChannelProviderRequestBean, ChannelProviderResponseBean> {

    /**
     * When true, a GeneDataItem carrying the page id is appended after the built cards.
     */
    private boolean addPageHeader = false;
    /**
     * Picks the endpoint: the book-id URL with csbid when true, otherwise the channel URL with the
     * device model.
     */
    private boolean useBookIdMode = false;
    /**
     * Only passed on to ChannelDataItemBuilder.
     */
    private boolean useExtraFlag = false;

    public ChannelProvider(ChannelProviderRequestBean requestBean, boolean addPageHeader, boolean useBookIdMode) {
        super(requestBean, ChannelProviderResponseBean.class);
        this.addPageHeader = addPageHeader;
        this.useBookIdMode = useBookIdMode;
    }

    public ChannelProvider(ChannelProviderRequestBean requestBean, boolean addPageHeader, boolean useBookIdMode, boolean useExtra) {
        super(requestBean, ChannelProviderResponseBean.class);
        this.addPageHeader = addPageHeader;
        this.useBookIdMode = useBookIdMode;
        this.useExtraFlag = useExtra;
    }

    public ChannelProvider(ChannelProviderRequestBean requestBean, boolean addPageHeader) {
        this(requestBean, addPageHeader, false);
    }

    @Override
    public void onFetchFinished() {
        // A fresh list each time, so items holds only the latest response's cards.
        items = new ArrayList<>();
        items.addAll(ChannelDataItemBuilder.buildDataItems(requestBean,response,useBookIdMode,useExtraFlag));
        if (addPageHeader) {
            BaseDataItem<DataItemBean> pageHeaderDataItem = new GeneDataItem();
            pageHeaderDataItem.setPageName(requestBean.mPageId);
            items.add(pageHeaderDataItem);
        }
    }

    @Override
    public String buildUrl(ChannelProviderRequestBean requestBean) {
        StringBuilder urlBuilder = new StringBuilder();
        if (useBookIdMode) {
            urlBuilder
                    .append(BookstoreUrls.getUrl)
                    .append("csbid=" + requestBean.bookId);
        }
        else {
            urlBuilder
                    .append(BookstoreUrls.bpUrl)
                    .append("deviceModel=" + android.os.Build.MODEL);
        }
        // A sex value of 3 stands for the web-saved user preference and is replaced by
        // CommonConfig.getWebUserLike() before sending.
        if (requestBean.sex == 3) {
            urlBuilder.append("&sex=" + CommonConfig.getWebUserLike());
        }
        else {
            urlBuilder.append("&sex=" + requestBean.sex);
        }
        urlBuilder.append("&actionId=" + requestBean.actionId)
                .append("&type=" + requestBean.type)
                .append("&index=" + requestBean.index);
        // Page size is written back into requestBean here: type 4 asks for 5 items and every other
        // type for 10, e.g. type 4 at index 2 gives index=2&num=5.
        if(requestBean.type==4){
            requestBean.num =5;
        }else{
            requestBean.num =10;
        }
        urlBuilder.append("&num=" + requestBean.num)
                .append("&recommend_flag=" + SettingConfig.getReadRecommendFlag());
        String url = urlBuilder.toString();
        Log.d("ReaderChannelDataProvid", "composePageUrl: 调用: 请求地址: " + url);
        return url;
    }

    @Override
    public String getBody(){
        return requestBean.extra;
    }

    /**
     * Posts the request 300 ms later on the given handler, which also receives the loader's
     * result; a null handler only logs and loads nothing.
     */
    public void loadNextPage(Activity activity, Handler handler, boolean append) {
        if (handler == null) {
            Log.e("ReaderChannelDataProvid", "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        handler.postDelayed(()-> requestNextPage(append, handler), 300);
    }

    private void requestNextPage(boolean append,Handler handler) {
        // With append the next page is requested, e.g. index 1 becomes 2; otherwise paging
        // restarts at 0.
        if (append && requestBean != null) {
            requestBean.index = requestBean.index + 1;
        }
        else {
            requestBean.index = 0;
        }
        // Priority 2, where the first-page reload uses 0.
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(2));
    }


    /**
     * load data needs the request parameters, which are saved in objects of
     * {@link ChannelProviderRequestBean}
     */
    public void reloadFirstPage(Activity activity, Handler handler, boolean append) {
        // Same delay and index rule as loadNextPage, but loaded with priority 0.
        if (handler == null) {
            Log.e("ReaderChannelDataProvid", "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        handler.postDelayed(() -> requestFirstPage(append,handler), 300);
    }

    private void requestFirstPage(boolean append,Handler handler) {
        if (append && requestBean != null) {
            requestBean.index = requestBean.index + 1;
        }
        else {
            requestBean.index = 0;
        }
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(0));
    }


    @Override
    public String getMethod() {
        return "POST";
    }
}
