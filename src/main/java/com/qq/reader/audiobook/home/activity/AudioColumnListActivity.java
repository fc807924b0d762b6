/*
 * Shows one column of the audio store. onCreate copies the launching extras into an
 * AudioColumnListRequestBean and starts a delayed load. The results come back as messages on the
 * activity's handler, and handleMessageImp hands them to showProviderItems. reloadData reruns the
 * same provider, and so the same request.
 */
package com.qq.reader.audiobook.home.activity;

import android.os.Bundle;
import android.os.Message;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.ReaderBaseListProviderActivity;
import com.qq.reader.audiobook.home.bean.AudioColumnListRequestBean;
import com.qq.reader.audiobook.home.provider.AudioColumnListProvider;

/**
 * One column of the audio store (/audioBookModule/home/columnlist): the books of
 * AudioColumnListProvider, for the column the extras name (KEY_ACTIONID, KEY_ACTION, KEY_ACTIONTAG,
 * actionFlag), under the title LOCAL_STORE_IN_TITLE.
 */
public class AudioColumnListActivity extends ReaderBaseListProviderActivity {

    private AudioColumnListProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AudioResIds.Layout.common_recycle_layout);
        initViews();
        // Without extras, an empty Bundle stands in, so every getString below yields null instead
        // of throwing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString("LOCAL_STORE_IN_TITLE");
        if (title != null) {
            setTitle(title);
        }
        AudioColumnListRequestBean request = new AudioColumnListRequestBean();
        request.actionId = extras.getString("KEY_ACTIONID");
        request.action = extras.getString("KEY_ACTION");
        request.actionTag = extras.getString("KEY_ACTIONTAG");
        request.actionFlag = extras.getString("actionFlag");
        provider = new AudioColumnListProvider(request);
        // The outcome arrives later as a Message on getHandler(), not as a return value.
        provider.loadDataDelayed(getHandler(), false);
    }

    @Override
    public void reloadData() {
        // The failed view is hidden and the loading view shown before the new load starts, so the
        // earlier error does not stay on screen.
        super.reloadData();
        hideFailedView();
        showLoadingView();
        provider.loadDataDelayed(getHandler(), false);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        // The base class sees a message only when showProviderItems returns false for it.
        return showProviderItems(msg, provider) || super.handleMessageImp(msg);
    }
}
