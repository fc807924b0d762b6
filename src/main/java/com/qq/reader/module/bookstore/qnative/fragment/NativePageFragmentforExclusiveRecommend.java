/*
 * Extends the generic native page fragment so that a pull to refresh reloads the page from the
 * network, and the action bar title follows the refresh view. The title is shown after a refresh
 * finishes or on direction 0, and cleared on direction 1. Title changes and the two load-stage
 * messages all go through the hosting activity's handler, which is fetched in onCreate.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.view.refresh.OnRefreshListener;

public class NativePageFragmentforExclusiveRecommend extends NativePageFragmentforOther
        implements Handler.Callback {

    /**
     * Borrowed from the hosting ReaderBaseActivity in onCreate, which Android runs before
     * onCreateView, so the listener installed there can post to it.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces whatever refresh listener the superclass set, so a pull starts the refresh
        // view's animation and then reloads through this class's reRefresh.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshView.beginRefresh();
                reRefresh();
            }

            @Override
            public void onRefreshFinish() {
                // Posted rather than set directly, so the title change runs as a later message on
                // the handler's looper instead of inside the refresh callback.
                mHandler.post(()->
                    ((ReaderBaseActivity) getFromActivity()).getReaderActionBar().setTitle(getResources()
                        .getString(R.string.exclusive_recommend)));
            }

            @Override
            public void onPullCancel() {

            }

            @Override
            public void onDirectionChanged(int direction) {
                // Any direction other than 0 or 1 leaves the title unchanged.
                if (direction == 0) {
                    mHandler.post(()->
                    ((ReaderBaseActivity) getFromActivity()).getReaderActionBar().setTitle(getResources()
                        .getString(R.string.exclusive_recommend)));

                } else if (direction == 1) {
                    mHandler.post(()->
                    ((ReaderBaseActivity) getFromActivity()).getReaderActionBar().setTitle(""));
                }
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = ((ReaderBaseActivity)getFromActivity()).getHandler();
    }

    @Override
    protected void onDataInitialized() {
        super.onDataInitialized();
        // Null only if the activity supplied no handler, in which case the message is skipped.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(10005002);
        }
    }

    @Override
    protected void onListViewInitialized() {
        super.onListViewInitialized();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(10005001);
        }
    }

    @Override
    public void reRefresh() {
        // Does nothing until both the refresh view and the page holder exist, for example before
        // the view has been created.
        if (mRefreshView != null && mHoldPage != null) {
            mHoldPage.setStateCode(1001);
            tryObtainDataWithNet(true, true);
        }
    }
}
