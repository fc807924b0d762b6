/*
 * Binds the button at the bottom of the home page: its text comes from the data title, and a click
 * routes to the data's qurl. The click and the exposure each report a "jump" stat through
 * StatReporter.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;

/**
 * 首页底部按钮
 *
 */
public class FooterDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_footer;
    }

    /**
     * Binding happens only when both a holder and data are present; the Activity is captured at
     * bind time for use by the click handler.
     */
    @Override
    public boolean canShow() throws Exception {
        if (this.holder != null && data != null) {
            final Activity activity = getActivity();

            TextView tv = (TextView) this.holder.get().getView(AudioResIds.id.audio_home_footer_btn);
            tv.setText(data.getTitle());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(activity, v);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Routing needs a recognised qurl and a non-null Activity; the click stat is reported even
     * when no route happens.
     */
    private void onFooterClick(Activity activity, View v) {
        if (UrlRouter.isQurl(data.getQurl()) && activity != null) {
            UrlRouter.route(activity, data.getQurl());
        }
        // 埋点
        StatReporter.reportBookClickDefault("", this, "jump", "");
    }

    /**
     * Exposure is reported only when data is set, after the base class has handled its own
     * exposure.
     */
    @Override
    public void expose() {
        super.expose();

        if (data == null) {
            return;
        }

        // 埋点
        StatReporter.reportItemEvent("", this, "jump", "");
    }
}
