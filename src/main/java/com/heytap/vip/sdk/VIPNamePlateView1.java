/*
 * Nameplate variant that inflates layout one in its attribute constructor and, after inflation,
 * sets its bottom view to style 1; the one-argument constructor inflates nothing.
 */
package com.heytap.vip.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VIPNamePlateView1 extends BaseVIPNamePlateView {


    public VIPNamePlateView1(Context context) {
        super(context);
    }

    public VIPNamePlateView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.ucvip_nameplate1, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (mBottomView != null) {
            mBottomView.initView(1);
        }
    }
}
