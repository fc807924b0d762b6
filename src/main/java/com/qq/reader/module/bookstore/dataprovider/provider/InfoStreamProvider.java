/*
 * Fetches the info-stream feed for a tab, with three URL shapes chosen by requestBean.tabType,
 * sent as POST requests. onFetchFinished converts each response into card items. Paging is kept in
 * requestBean.index: resetIndex sets it to -1 so that the next loadNextPage, which increments it,
 * asks for index 0. Loads go straight to the shared loader with priority 1 and no delay.
 */
package com.qq.reader.module.bookstore.dataprovider.provider;

import android.os.Handler;
import android.util.Log;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.SettingConfig;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.bean.CommonProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreUrls;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.ArrayList;

public class InfoStreamProvider extends BaseDataProvider<CommonProviderRequestBean, ChannelProviderResponseBean> {

    public InfoStreamProvider(CommonProviderRequestBean requestBean) {
        super(requestBean, ChannelProviderResponseBean.class);
    }

    @Override
    public void onFetchFinished() {
        // Replaces items on every fetch, so each response produces only its own page of cards.
        items = new ArrayList<>();
        items.addAll(ChannelDataItemBuilder.buildDataItems(requestBean,response));
    }

    @Override
    public String buildUrl(CommonProviderRequestBean requestBean) {
        // Tab 5 uses the free-stream URL and adds uid when the user is logged in.
        if(requestBean.tabType== 5){
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder
                    .append(BookstoreUrls.freeStreamUrl);
            // Sex 3 is replaced by the web-saved user preference, as in the other branches.
            if(requestBean.sex==3){
                urlBuilder.append("&sex=" + CommonConfig.getWebUserLike());
            }else{
                urlBuilder.append("&sex=" + requestBean.sex);
            }

            urlBuilder.append("&index=" + requestBean.index);
            if(LoginManager.Companion.isLogin()){
                urlBuilder.append("&uid=" + LoginAccount.getUid());
            }
            urlBuilder.append("&recommend_flag=" + SettingConfig.getReadRecommendFlag());
            String url = urlBuilder.toString();
            Log.d("ReaderInfoStreamDataPro", "composePageUrl: 调用: 请求地址: " + url);
            return url;
        }else if(requestBean.tabType== 3){
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder
                    .append(BookstoreUrls.recommendInfoStreamUrl);
            if(requestBean.sex==3){
                urlBuilder.append("&sex=" + CommonConfig.getWebUserLike());
            }else{
                urlBuilder.append("&sex=" + requestBean.sex);
            }
            urlBuilder.append("&index=" + requestBean.index);
            urlBuilder.append("&recommend_flag=" + SettingConfig.getReadRecommendFlag());
            String url = urlBuilder.toString();
            Log.d("ReaderInfoStreamDataPro", "composePageUrl: 调用: 请求地址: " + url);
            return url;
        }else{
            // Every other tab uses the feed URL, sends uid when logged in and passes the tab value
            // as type.
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder
                    .append(BookstoreUrls.feedUrl);
            if(requestBean.sex==3){
                urlBuilder.append("&sex=" + CommonConfig.getWebUserLike());
            }else{
                urlBuilder.append("&sex=" + requestBean.sex);
            }
            urlBuilder.append("&index=" + requestBean.index);
            if(LoginManager.Companion.isLogin()){
                urlBuilder.append("&uid=" + LoginAccount.getUid());
            }
            urlBuilder.append("&type=" + requestBean.tabType);
            urlBuilder.append("&recommend_flag=" + SettingConfig.getReadRecommendFlag());
            String url = urlBuilder.toString();
            Log.d("ReaderInfoStreamDataPro", "composePageUrl: 调用: 请求地址: " + url);
            return url;
        }

    }

    /**
     * Increments the index before loading, e.g. after resetIndex it goes from -1 to 0. A null
     * handler logs and loads nothing.
     */
    public void loadNextPage(Handler handler) {
        if (handler == null) {
            Log.e("ReaderInfoStreamDataPro", "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        if (requestBean != null) {
            requestBean.index = requestBean.index + 1;
        }
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(1));
    }

    public void resetIndex(){
        if (requestBean != null) {
            // Set to -1 rather than 0 because loadNextPage increments before requesting, so the
            // next load requests page 0.
            requestBean.index = -1;
        }
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
