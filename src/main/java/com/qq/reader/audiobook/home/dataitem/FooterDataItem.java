package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;

/**
 * 首页底部按钮
 *
 */
public class FooterDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getResLayoutId() {
        return AudioResIds.layout.audio_home_footer;
    }

    @Override
    public boolean attachView() throws Exception {
        if (viewHolderRef != null && itemData != null) {
            final Activity activity = getActivity();

            TextView tv = (TextView) viewHolderRef.get().getView(AudioResIds.id.audio_home_footer_btn);
            tv.setText(itemData.getTitle());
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

    private void onFooterClick(Activity activity, View v) {
        if (UrlRouter.isQurl(itemData.getQurl()) && activity != null) {
            UrlRouter.route(activity, itemData.getQurl());
        }
        // 埋点
        StatReporter.reportItemClick("", this, "jump", "");
    }

    @Override
    public void expose() {
        super.expose();

        if (itemData == null) {
            return;
        }

        // 埋点
        StatReporter.reportItemEvent("", this, "jump", "");
    }
}
