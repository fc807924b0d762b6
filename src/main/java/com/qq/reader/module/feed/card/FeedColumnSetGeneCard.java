/*
 * Shows a single-action card that sends the user to the exclusive recommendation page. The action
 * depends on the build channel: huawei builds wire the btn_button view, and all others wire
 * person_gen_view. A click checks for a host activity, then network, then login, and only opens
 * the target page when all pass. parseData accepts any payload, so the card shows no server data.
 */
package com.qq.reader.module.feed.card;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedColumnSetGeneCard extends FeedMultiClickBaseCard {
    private View setGenView;
    private boolean isUsedAsFeedCard = true;
    private boolean mAttached = false;

    public boolean swipeEnable() {
        return false;
    }

    public FeedColumnSetGeneCard(NativePage2 page, String key) {
        super(page, key);
        this.setCardId("setgen");
        // Marks the card with data status 1001, which appears to stand for ready data, because
        // parseData needs no content.
        this.setDataStatus(1001);
        this.setPageInfo(new MonitorEvent.StatPageInfo("jingxuan"));
    }

    protected ArrayList<View> getViews() {
        ArrayList<View> views = new ArrayList();
        // setGenView is only assigned in attachView's non-huawei branch, so on huawei builds this
        // list holds null.
        views.add(this.setGenView);
        return views;
    }

    protected void doClick(View view) {
    }

    public void attachView() {
        this.mAttached = true;
        // Channel check picks which view gets the click handler; only the non-huawei path stores
        // setGenView.
        if (AppBuildInfo.channel.equalsIgnoreCase("huawei")) {
            TextView btn = (TextView) ViewHolderUtil.getView(this.getRootView(), R.id.btn_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FeedColumnSetGeneCard.this.goToGeneOrLogin();
                }
            });
        } else {
            this.setGenView = ViewHolderUtil.getView(this.getRootView(), R.id.person_gen_view);
            this.setGenView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FeedColumnSetGeneCard.this.goToGeneOrLogin();
                }
            });
        }
        // Exposure is reported on every bind, whichever branch ran.
        this.statExposure("gene", null);
    }

    private void goToGeneOrLogin() {
        // The click is counted before any checks, so it is recorded even when the jump is later
        // blocked.
        this.statClick("gene", null);
        ActivityHolder holder = this.getEvnetListener();
        if (holder == null) {
            return;
        }

        Activity activity = holder.getHostActivity();
        if (activity == null) {
            return;
        }

        // With no network, only a short toast is shown; login and navigation are skipped.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastMaker.makeText(activity, R.string.net_disconnect_toast, Toast.LENGTH_SHORT).show();
        } else {
            if (!LoginManager.Companion.isLogin()) {
                // Repeats the holder and activity checks from above; the activity passed to
                // getInstance is the one already fetched.
                if (this.getEvnetListener() != null && this.getEvnetListener().getHostActivity() != null) {
                    OtherLoginHelper.getInstance(activity).login(this.getEvnetListener().getHostActivity(), null);
                }
            } else {
                this.goToGene(activity);
            }
        }
    }

    private void goToGene(final Activity activity) {
        String exFrom = activity.getString(R.string.bookrecommend);
        JumpActivityParameter params = new JumpActivityParameter();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "exclusiverecommend");
        // The source type 30001 and the "exclusiverecommend" type parameter go with the jump so
        // the target page knows where the user came from.
        params.setFromType(30001);
        QurlJumper.openExclusiveRecommend(activity, exFrom, params.setParams(map));
    }

    public void change() {
    }

    protected boolean parseData(JSONObject jsonObj) throws Exception {
        return true;
    }

    public int getResLayoutId() {
        return R.layout.feed_column_set_gene;
    }
}
