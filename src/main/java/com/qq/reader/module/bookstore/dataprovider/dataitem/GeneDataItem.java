/*
 * Binds a fixed "gene" entry that opens the exclusive recommendation page. canShow caches the
 * hosting activity, attaches a click listener to the entry view and builds a shown event. A tap
 * reports the click, then openGeneRecommend checks network and login before calling
 * jumpToRecommend. When the user is not logged in, the jump is deferred into a login-next task on
 * the activity, so the page opens only after a login that reports result 1. expose reports a
 * separate impression through StatReporter.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.resources.R;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;

import java.util.HashMap;
import java.util.Map;

public class GeneDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Cached in canShow so the click path and the deferred login task can reach the host;
     * openGeneRecommend does nothing while it is null.
     */
    private Activity activity;

    private boolean bound = false;

    private View geneView;

    @Override
    public int getLayoutId() {
        return R.layout.feed_column_set_gene;
    }

    @Override
    public boolean canShow() throws Exception {
        bound = true;
        activity = getActivity();
        geneView = holder.get().findViewById(R.id.person_gen_view);
        geneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGeneRecommend();
                // This is built after openGeneRecommend returns, so the click event is recorded
                // even when network or login blocks the jump.
                new ClickEvent.ClickEventBuilder("jingxuan").setColumnId("gene").setStatParams(getPageName()).withDefaults().build();
            }
        });

        new ShownEvent.ShownEventBuilder("").setColumnId("gene").setStatParams(getPageName()).withDefaults().build();
        return true;
    }

    private void openGeneRecommend() {
        // This is reported before any guard, so every tap counts, including those with no
        // activity, no network, or a pending login.
        StatReporter.reportClick(this, "gene", null, "");
        if (activity == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            // With no network the user only sees a toast, and no login is attempted.
            ToastMaker.makeText(activity, R.string.net_disconnect_toast, Toast.LENGTH_SHORT).show();
        } else if (!LoginManager.Companion.isLogin()) {
            if (activity != null) {
                ((ReaderBaseActivity) activity).setLoginNextTask(new LoginTask() {
                    @Override
                    public void doTask(int result) {
                        if (1 == result && activity != null && ((ReaderBaseActivity) activity).isActive()) {
                            // Posting with runOnUiThread keeps the jump on the main thread,
                            // whichever thread delivers the login result.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jumpToRecommend(activity);
                                }
                            });
                        }
                    }
                });
                ((ReaderBaseActivity) activity).startLogin();
            }
        } else {
            jumpToRecommend(activity);
        }
    }

    private void jumpToRecommend(Activity activity) {
        String title = activity.getString(R.string.bookrecommend);
        // The jumper receives a fixed from-type and a params map holding type=exclusiverecommend,
        // with the page title taken from string resources.
        JumpActivityParameter param = new JumpActivityParameter();
        Map<String, String> map = new HashMap<>();
        map.put("type", "exclusiverecommend");
        param.setFromType(30001);
        QurlJumper.openExclusiveRecommend(activity, title, param.setParams(map));
    }

    @Override
    public void expose() {
        super.expose();
        // This is separate from the ShownEvent built in canShow, so one display can produce two
        // records.
        StatReporter.reportEvent(this, "gene", null);
    }

}
