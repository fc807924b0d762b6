/*
 * Shows a list of VIP entrance items in an AdapterViewFlipper that rotates every four seconds. The
 * constructor only inflates the layout; initView must run before setData or setAnimation, because
 * they use the flipper and adapter that initView creates. setData refills mData, the list given to
 * the adapter, notifies the adapter, starts or stops flipping, and sends a view statistic when
 * exactly one item is present.
 */
package com.heytap.vip.widget.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.R;
import com.synerel.PlateBottomClickListener;
import com.synerel.PlateFlipperAdapter;
import com.synerel.PlateLayoutChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlateBottomView extends FrameLayout {
    /**
     * Style values that initView passes on to the adapter.
     */
    public static final int PLATE_BOTTOM_VIEW_STYLE_1 = 1;
    public static final int PLATE_BOTTOM_VIEW_STYLE_2 = 2;
    public PlateFlipperAdapter mAdapter;
    public List<VIPCardOperationResult.OperationInfo.VipEntrance> mData;
    public boolean mIsAninationSet;
    public boolean mIsLogin;
    public long mLastStatTime;
    public AdapterViewFlipper scrollingView;

    public PlateBottomView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PlateBottomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlateBottomView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mData = new ArrayList();
        this.mIsAninationSet = false;
        this.mIsLogin = false;
        inflate(getContext(), R.layout.view_nameplate_bottom, this);
    }

    /**
     * Sets the flipper's enter and exit animators and records that in mIsAninationSet.
     */
    public final void setAnimation() {
        this.scrollingView.setInAnimation(getContext(), R.animator.vf_in);
        this.scrollingView.setOutAnimation(getContext(), R.animator.vf_out);
        this.mIsAninationSet = true;
    }

    public void initView(int style) {
        this.scrollingView = (AdapterViewFlipper) findViewById(R.id.vf_scrolling_bottom);
        setOnClickListener(new PlateBottomClickListener(this));
        this.mAdapter = new PlateFlipperAdapter(getContext(), this.mData, style);
        this.scrollingView.setAdapter(this.mAdapter);
        this.scrollingView.setFlipInterval(4000);
        this.scrollingView.addOnLayoutChangeListener(new PlateLayoutChangeListener(this));
    }

    public void setData(List<VIPCardOperationResult.OperationInfo.VipEntrance> list, boolean isLogin) {
        this.mIsLogin = isLogin;
        // The same list object that initView gave the adapter is cleared and refilled, never
        // replaced.
        this.mData.clear();
        // A null or empty list leaves no items: the adapter is notified and a running flipper is
        // stopped.
        if (list == null || list.size() == 0) {
            this.mAdapter.notifyDataSetChanged();
            if (this.scrollingView.isFlipping()) {
                this.scrollingView.stopFlipping();
                return;
            }
            return;
        }
        this.mData.addAll(list);
        this.mAdapter.notifyDataSetChanged();
        if (this.mData.size() > 0 && !this.scrollingView.isFlipping()) {
            this.scrollingView.startFlipping();
        }
        // The statistic is sent only for a single entry, carrying its id, the login flag as "true"
        // or "false", and the host package name.
        if (this.mData.size() == 1) {
            HashMap hashMap = new HashMap();
            hashMap.put("log_tag", "sdk_page");
            hashMap.put("type", "view");
            hashMap.put("ad_id", "" + this.mData.get(0).id);
            hashMap.put("login_status", "" + this.mIsLogin);
            hashMap.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", hashMap);
        }
    }

    /**
     * Only updates the flag; no statistic is sent again.
     */
    public void setIsLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }
}
