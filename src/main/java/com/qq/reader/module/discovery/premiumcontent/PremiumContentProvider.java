/*
 * Loads premium article pages for the fragment through ReaderDataLoader and keeps the paging state
 * in its request bean. loadDataDelayed posts requestData on the caller's handler, and buildUrl
 * turns the request bean into the URL. After a fetch, onFetchFinished replaces items with the page
 * built by PremiumContentBuilder and copies the returned pagestamp into pageIndex for the next
 * request. hasMore turns false once a response carries pagestamp 1.
 */
package com.qq.reader.module.discovery.premiumcontent;

import android.os.Handler;
import android.util.Log;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.ArrayList;

public class PremiumContentProvider extends BaseDataProvider<PremiumContentRequstBean, PremiumContentResponseBean> {

    private boolean hasMore = true;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public PremiumContentProvider(PremiumContentRequstBean initData) {
        super(initData, PremiumContentResponseBean.class);
    }

    @Override
    public String buildUrl(PremiumContentRequstBean initData) {
        String fragmentType = initData.getFragmentType();
        int mPageIndex = initData.pageIndex;
        String preSignal = initData.getPreSignal();
        StringBuilder url = new StringBuilder();
        // Example: type a with pageIndex 3 gives SERVER_URL +
        // readflow/articles?type=a&pagestamp=3. pageIndex 0 or 1 leaves pagestamp out, and signal
        // is added only when preSignal is set.
        url.append(String.format("readflow/articles?type=%s", fragmentType));
        if (mPageIndex > 1) {
            url.append("&pagestamp=");
            url.append(mPageIndex);
        }
        if(preSignal!=null) {
            url.append("&signal=");
            url.append(preSignal);
        }
        return ServerUrls.SERVER_URL + url;
    }

    @Override
    public void onFetchFinished() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Cleared each time, so items hold only the newest page.
        items.clear();
        items.addAll(PremiumContentBuilder.getInstance().buildItems(requestBean,response));
        // The returned pagestamp becomes the page index sent next.
        requestBean.pageIndex = response.getBody().getPagestamp();
        if(response.getBody().getPagestamp() == 1){
            setHasMore(false);
        }
    }

    public void loadDataDelayed(final Handler handler) {
        if (handler == null) {
            Log.e("PremiumContentProvider", "loadData: handler 传入为空, 需要注意!!");
            return;
        }
        // Runs 10 ms later on the handler's thread rather than in place; a null handler is only
        // logged and nothing loads.
        handler.postDelayed(() -> requestData(handler), 10L);
    }

    private void requestData(Handler handler) {
        ReaderDataLoader.getInstance()
                .loadData(this, new DataLoadConfig(handler)
                        .setPriority(0));
    }

    @Override
    public void setExpireTime(long expireTime) {
        // Multiplied by 1000 before storing: 30 becomes 30000, and the fragment's 0 stays 0.
        this.expireTime = expireTime * 1000;
    }
}
