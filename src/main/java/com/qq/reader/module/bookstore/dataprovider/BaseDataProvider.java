/*
 * Describes one request to the data service and holds its parsed answer. Subclasses build the URL
 * from the request bean and may change the method, content type and body. getCacheKey derives the
 * key used with ReaderDataLoader, and createTask wraps the provider in a ReaderDataTask. fillData
 * parses the raw JSON into the response class and takes its expireTime, which isTimeReached
 * compares with the clock. dispatchScroll forwards visibility updates to data items.
 */
package com.qq.reader.module.bookstore.dataprovider;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.module.bookstore.dataprovider.task.ReaderDataTask;

import java.util.List;

public abstract class BaseDataProvider<Q extends BaseProviderRequestBean, P extends BaseProviderResponseBean> {

    /**
     * Milliseconds on the System.currentTimeMillis scale; 0 makes isTimeReached true until
     * fillData sets a value.
     */
    protected long expireTime = 0;

    protected Q requestBean = null;
    private Class<P> responseClass;

    public BaseDataProvider(Q requestBean, Class<P> responseClass) {
        this.requestBean = requestBean;
        this.responseClass = responseClass;
    }

    public String getCacheKey() {
        // For POST the content type and body join the URL in the hash, so two bodies sent to one
        // URL get separate keys; GET uses the URL itself.
        if (TextUtils.equals(getMethod(), "POST")) {
            return MD5Utils.md5(getUrl() + getContentType() + getBody());
        } else {
            return getUrl();
        }
    }

    public void clearCache() {
        ReaderDataLoader.getInstance().remove(getCacheKey());
    }

    public ReaderDataTask createTask() {
        return new ReaderDataTask(this);
    }

    public boolean isTimeReached() {
        long time = System.currentTimeMillis();
        // An expiry equal to the current time counts as reached.
        return getExpireTime() <= time;
    }

    private long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }


    public String getMethod() {
        return "GET";
    }


    public String getContentType() {
        return "application/text";
    }

    public String getBody() {
        return null;
    }


    public P getResponse() {
        return response;
    }

    protected P response;
    protected String rawData;

    public String getRawData() {
        return rawData;
    }

    private String url;

    public String getUrl() {
        // Rebuilt on every call, so changes to requestBean show up; a null URL becomes an empty
        // string.
        url = buildUrl(requestBean);
        if (url == null) {
            url = "";
        }
        return url;
    }

    public abstract  String buildUrl(Q requestBean);

    @Nullable
    protected List<BaseDataItem> items;

    public List<BaseDataItem> getItems() {
        return items;
    }

    public void fillData(String data) {
        this.rawData = data;
        try {
            // The cast is unchecked; a failure in parsing or in reading expireTime ends up in the
            // catch below.
            response = (P) GsonUtils.fromJson(data, responseClass);
            setExpireTime(response.expireTime);
        } catch (Exception e) {
            Log.e("ReaderBaseDataProvider", "fillData: GSON 解析失败!!!!!");
            // The stored copy under this key is dropped so the unparsable answer is not loaded
            // again.
            clearCache();
            e.printStackTrace();
            try {
                // A fresh empty response replaces the failed one; if that also throws, response
                // stays as it was after the parse attempt.
                response = responseClass.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public abstract void onFetchFinished();

    /**
     * With isNeedStat the given items receive the update, otherwise the provider's own items do;
     * nothing happens when the given list is null, even if items is set.
     */
    public void dispatchScroll(List<BaseDataItem> carouselDataItems, int firstVisibleIndex, int lastVisibleIndex, boolean isVisibleToUser, boolean isNeedStat) {
        if (carouselDataItems != null) {
            if (isNeedStat) {
                for (BaseDataItem dataItem : carouselDataItems) {
                    dataItem.setUserVisibleHint(firstVisibleIndex, lastVisibleIndex, isVisibleToUser, isNeedStat);
                }
            } else {
                if (items != null) {
                    for (BaseDataItem dataItem : items) {
                        dataItem.setUserVisibleHint(firstVisibleIndex, lastVisibleIndex, isVisibleToUser, isNeedStat);
                    }
                }
            }

        }
    }

    /** True when the last load came from the cached answer, not from the network. */
    private boolean loadFromCache;

    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }

    public boolean isCached() {
        return loadFromCache;
    }

    private boolean needRefresh;

    public void setRefreshNeeded(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isRefreshNeeded() {
        return needRefresh;
    }
}
