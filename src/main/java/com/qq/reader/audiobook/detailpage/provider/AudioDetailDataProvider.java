package com.qq.reader.audiobook.detailpage.provider;

import android.os.Handler;

import com.qq.reader.audiobook.config.ApiUrls;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderRequestBean;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.audiobook.detailpage.dataitem.DetailCardFactory;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.DataLoadConfig;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

/**
 * The detail page of one audiobook: the book's intro (media/intro/{id}) and the cards built from it.
 */
public class AudioDetailDataProvider extends BaseDataProvider<AudioDetailProviderRequestBean, AudioDetailProviderResponseBean> {

    public AudioDetailDataProvider(AudioDetailProviderRequestBean requestBean) {
        super(requestBean, AudioDetailProviderResponseBean.class);
    }

    @Override
    public String buildUrl(AudioDetailProviderRequestBean requestBean) {
        return ApiUrls.mediaIntroUrl + requestBean.mediaBookId;
    }

    @Override
    public void onFetchFinished() {
        items = DetailCardFactory.createCards(requestBean, response);
    }

    /** Loads the page; the handler gets ReaderDataLoader's success or failure message. */
    public void loadData(Handler handler) {
        ReaderDataLoader.getInstance().loadData(this, new DataLoadConfig(handler).setPriority(2));
    }
}
