package com.qq.reader.audiobook.home.activity;

import android.os.Bundle;
import android.os.Message;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.ReaderBaseListProviderActivity;
import com.qq.reader.audiobook.home.bean.AudioHomeChannelRequestBean;
import com.qq.reader.audiobook.home.provider.AudioHomeChannelProvider;

/**
 * The audio store's home (/audioBookModule/home): the cards of AudioHomeChannelProvider (banners,
 * lanterns, book cards, the welfare zone, the footer) in a list. The extras may name the channel
 * (KEY_ACTIONID) and where the store was opened from ("from").
 */
public class AudioHomeActivity extends ReaderBaseListProviderActivity {

    private AudioHomeChannelProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AudioResIds.Layout.common_recycle_layout);
        initViews();
        Bundle extras = getIntent().getExtras();
        AudioHomeChannelRequestBean request = new AudioHomeChannelRequestBean();
        request.actionId = extras != null && extras.getString("KEY_ACTIONID") != null ? extras.getString("KEY_ACTIONID") : "";
        request.mPageId = extras != null ? extras.getString("from") : null;
        provider = new AudioHomeChannelProvider(request);
        provider.loadDataDelayed(getHandler(), false);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        hideFailedView();
        showLoadingView();
        provider.loadDataDelayed(getHandler(), false);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        return showProviderItems(msg, provider) || super.handleMessageImp(msg);
    }
}
