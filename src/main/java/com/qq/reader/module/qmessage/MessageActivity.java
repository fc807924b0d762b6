/*
 * A tabbed message screen that keeps its tabs' red dots in step with the shared message red-dot
 * manager. The tab list comes from the "tablist" intent extra in initData. During onCreate,
 * initTabBar registers a listener on the singleton manager and then calls dispatchMessageRedDots
 * with this screen's title. The listener only reacts to events whose source equals that title: it
 * toggles a tab's dot, or reloads the selected tab's fragment. The listener is cleared again in
 * onDestroy.
 */
package com.qq.reader.module.qmessage;

import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.activity.BaseWebTabActivity;
import com.qq.reader.common.reddot.listener.RedDotCountListener;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.fragment.BaseFragment;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class MessageActivity extends BaseWebTabActivity {

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs only after super.onCreate has finished the base class setup.
        this.initTabBar();
    }

    @Override protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitle(getResources().getString(R.string.message_my_message));
        getReaderActionBar().showBar();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The anonymous listener holds a reference to this activity and its adapter, so clearing
        // it keeps the singleton manager from holding a destroyed screen.
        MessageRedDotManager.getInstance().setListener(null);
    }

    private void initTabBar() {
        MessageRedDotManager.getInstance()
                .setListener(new RedDotCountListener() {
                    // Events with an empty source, or one that differs from this screen's title,
                    // are ignored; matching events show or hide the dot at pos.
                    @Override public void onCountChanged(String from, int pos,
                            boolean isShowReddot) {
                        Log.d("reddot",
                                "showBaseTabActivityReddot  " + from + " pos "
                                        + pos + " isShowReddot " + isShowReddot);
                        if (TextUtils.isEmpty(from) || !from.equals(title)) return;
                        tabStrip.setRedDot(pos, isShowReddot);
                    }

                    // Acts only when the source matches this title and pos is the currently
                    // selected tab; events for other tabs are ignored.
                    @Override public void onCountChanged(String from, int pos) {
                        Log.d("reddot", "AbsBaseTabAct refreshFragment title "
                                + from + " pos " + pos + " mTitle " + title
                                + " mSelectTabPos " + selectedTabPos);
                        if (TextUtils.isEmpty(from) || !from.equals(title)) return;
                        if (pos == selectedTabPos) {
                            BaseFragment fragment = adapter.getFragment(pos);
                            if (fragment != null) {
                                fragment.onReload();
                            } else {
                                // fragment may not be created yet, retry later
                                mHandler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        BaseFragment fragment =
                                                adapter.getFragment(pos);
                                        if (fragment != null) {
                                            fragment.onReload();
                                        }
                                    }
                                }, 700);
                            }
                            // Called whether the reload ran immediately or was deferred.
                            MessageRedDotManager.getInstance()
                                    .hideMessageRedDotDelayed(from, pos);
                        }
                    }
                });
        // Called after the listener is set, so the listener is already registered when the manager
        // is asked to dispatch for this title.
        MessageRedDotManager.getInstance()
                .dispatchMessageRedDots(this.title);

        if (null != mHandler) {
            // After 500 ms, clears the dot on whichever tab is selected at that moment and asks
            // the manager to hide it too; if mHandler is null, nothing is cleared here.
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    MessageActivity.this.tabStrip.setRedDot(
                            MessageActivity.this.selectedTabPos,
                            false);
                    MessageRedDotManager.getInstance()
                            .hideMessageRedDotDelayed(MessageActivity.this.title,
                                    MessageActivity.this.selectedTabPos);

                }
            }, 500);
        }
    }

    @Override protected void initData(Bundle bundle) {
        try {
            // If the intent has no extras, the exception is caught below, tabInfos is left
            // unchanged and the text size is not set.
            tabInfos = (ArrayList) getIntent().getExtras().getSerializable(
                    "tablist");
            this.tabStrip.setTextSize(16);
        } catch (Exception e) {
            Log.printErrStackTrace("CommonExactTabActivity", e, null, null);
            e.printStackTrace();
        }
    }

    @Override protected String getActionBarTitle() {
        return title;
    }

    /**
     * Only the first tab is passed on to the base handling; selecting any other position does
     * nothing here.
     */
    @Override protected void onPageSelected(int position) {
        if (position == 0) {
            super.onPageSelected(position);
        }
    }

}
