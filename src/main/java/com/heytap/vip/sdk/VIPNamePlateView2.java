/*
 * Nameplate variant that inflates layout two, adds a blank clickable area, sets its bottom view to
 * style 2 and colors the reminder text. setAreaClickListener lets the host route avatar, name and
 * blank-area taps through its own listener.
 */
package com.heytap.vip.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synerel.AvatarClickListener;
import com.synerel.UsernameClickListener;
import com.synerel.PlateClickListener;

public class VIPNamePlateView2 extends BaseVIPNamePlateView {
    public LinearLayout mBlankArea;

    public VIPNamePlateView2(Context context) {
        super(context);
    }

    public VIPNamePlateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.ucvip_nameplate2, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mBlankArea = findViewById(R.id.blank_area);
        if (mBottomView != null) {
            mBottomView.initView(2);
        }
        // Runs after the base class has created the adapter, so the color reaches it.
        setRemindListTextColor(getResources().getColor(R.color.vip_text_color_2ad181));
    }

    /**
     * Call after inflation. It replaces the base class listeners on avatar and name, while the
     * header and logo keep the base onClick.
     */
    public void setAreaClickListener(OnClickListener listener) {
        mUserAvatar.setOnClickListener(new AvatarClickListener(this, listener));
        mUserName.setOnClickListener(new UsernameClickListener(this, listener));
        mBlankArea.setOnClickListener(new PlateClickListener(this, listener));
    }

    public void setRemindListTextColor(int color) {
        if (mAdapter != null) {
            mAdapter.textColor = color;
        }
    }

}
