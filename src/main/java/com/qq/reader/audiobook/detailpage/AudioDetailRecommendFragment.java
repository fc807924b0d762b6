/*
 * Builds a vertical RecyclerView in code and backs it with an AudioBookStoreAdapter. When the
 * fragment's extras carry a "bid", it starts a delayed load of AudioDetailRecommendProvider with
 * that value as the request's adid. The provider reports back through the fragment's handler, and
 * onHandleMessage hands the provider's items to the adapter on a load-success message. provider is
 * only set when a bid exists, so without one the list stays empty and success messages are not
 * acted on.
 */
package com.qq.reader.audiobook.detailpage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.audiobook.base.mvp.adapter.AudioBookStoreAdapter;
import com.qq.reader.audiobook.home.bean.AudioDetailRecommendListRequestBean;
import com.qq.reader.audiobook.home.provider.AudioDetailRecommendProvider;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

import java.util.HashMap;
import java.util.List;

/**
 * The detail page's "similar books" tab: the books AudioDetailRecommendProvider recommends beside the
 * book of the extras' "bid", in a list.
 */
public class AudioDetailRecommendFragment extends BaseFragment {

    /**
     * Null until onCreateView finds a bid; onHandleMessage checks it before reading items.
     */
    private AudioDetailRecommendProvider provider;
    private AudioBookStoreAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new AudioBookStoreAdapter(inflater.getContext(), null);
        list.setAdapter(adapter);
        // The superclass's view is discarded; the RecyclerView built above is what this fragment
        // returns.
        super.onCreateView(inflater, container, savedInstanceState);
        // getExtras may give null. The bid goes through String.valueOf, so a numeric bid 123
        // becomes "123".
        HashMap args = getExtras();
        if (args != null && args.get("bid") != null) {
            AudioDetailRecommendListRequestBean request = new AudioDetailRecommendListRequestBean();
            request.adid = String.valueOf(args.get("bid"));
            provider = new AudioDetailRecommendProvider(request);
            provider.loadDataDelayed(handler);
        }
        return list;
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // The base handling comes first: a message the superclass consumes never reaches the item
        // update.
        if (super.onHandleMessage(msg)) {
            return true;
        }
        if (msg.what == ReaderDataLoader.MSG_LOAD_SUCCESS && provider != null) {
            List<BaseDataItem> items = provider.getItems();
            // Null items leave the adapter's current rows in place, yet the success message still
            // counts as handled.
            if (items != null) {
                adapter.setNewData(items);
            }
            return true;
        }
        return false;
    }

    /**
     * Left empty, as are loadInBackground and onLoadFinished below; the view and load setup happen
     * in onCreateView.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void loadInBackground() {
    }

    @Override
    public void onLoadFinished() {
    }
}
