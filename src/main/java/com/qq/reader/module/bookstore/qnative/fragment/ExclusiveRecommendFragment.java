package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Handler;
import android.view.View;

import com.qq.reader.activity.ReaderBaseActivity;

/**
 * The list of the exclusive recommendations (ExclusiveRecommendPage): tells the screen
 * (NativeBookStoreExclusiveRecommendActivity) when the list is there, so that it adds its head
 * (10005001), and when the page's data is drawn, so that it fills the head and the wall of covers
 * (10005002).
 */
public class ExclusiveRecommendFragment extends BaseListFragment {

    @Override
    public void onViewReady(View rootView, boolean needAnimation) {
        super.onViewReady(rootView, needAnimation);
        Handler handler = hostHandler();
        if (handler != null) {
            handler.sendEmptyMessage(10005001);
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        Handler handler = hostHandler();
        if (handler != null && page != null && !page.getCardList().isEmpty()) {
            handler.sendEmptyMessage(10005002);
        }
    }

    private Handler hostHandler() {
        return getActivity() instanceof ReaderBaseActivity ? ((ReaderBaseActivity) getActivity()).getHandler() : null;
    }
}
