/*
 * Binds the row of tag entries on the home page from the data's element list. It fills slots
 * lantern_1 to lantern_5, each with a title, an icon and a click that routes to that element's
 * qurl. The card needs at least four elements. The fifth slot is hidden when there are exactly
 * four, and elements past the fifth are ignored. Clicks and exposure report a "tab" stat with the
 * element's bid and its index.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.bean.DataItemElement;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 首页标签入口
 *
 */
public class LanternDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.base_lantern_style;
    }

    @Override
    public boolean canShow() throws Exception {
        if (this.holder != null && data != null) {
            RecyclerViewHolder recyclerViewHolder = this.holder.get();

            List<DataItemElement> list = data.getElementList();
            // With fewer than four elements the card is not shown, because the layout has no way
            // to hide slots one to four.
            if (list == null || list.size() < 4) {
                return false;
            }

            final Activity activity = getActivity();

            int show = 5;
            int hide = 0;
            // For example, 4 elements bind lantern_1 to lantern_4 and hide lantern_5, while 7
            // elements bind all five slots and drop the last two.
            if (list.size() < 5) {
                show = list.size();
                //隐藏第五个标签位置
                recyclerViewHolder.getView(AudioResIds.id.lantern_5).setVisibility(View.GONE);
            } else {
                recyclerViewHolder.getView(AudioResIds.id.lantern_5).setVisibility(View.VISIBLE);
            }
            //显示标签
            for (int i = hide; i < show; i++) {
                //全局index
                final int position = i;
                final DataItemElement element = list.get(position);
                //显式控件id
                int show_id = CommonUtility.getResIdByString("lantern_" + (i + 1), AudioResIds.id.class);
                //挂载点
                View container = recyclerViewHolder.getView(show_id);
                //题目
                TextView title = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_lantern, show_id);
                title.setText(element.getTitle());
                //图片
                ImageView img = (ImageView) recyclerViewHolder.getChildView(AudioResIds.id.iv_lantern, show_id);
                // The icon string is passed to the loader as is, without the empty check used for
                // covers elsewhere.
                ImageLoaderUtil.loadLocalStoreIcon(img, element.getIcon());

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLanternClick(element, activity, position, v);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Routes only for a recognised qurl with a live Activity; the stat carries the element's bid
     * and zero-based position either way.
     */
    private void onLanternClick(DataItemElement element, Activity activity, int position, View v) {
        if (UrlRouter.isQurl(element.getQurl()) && activity != null) {
            UrlRouter.route(activity, element.getQurl());
        }
        // 埋点
        StatReporter.reportBookClick("", this, "tab", element.getBid(), position);
    }

    /**
     * Reports every element in the list, including any past the fifth that canShow does not
     * display, and including lists too short for the card to be shown.
     */
    @Override
    public void expose() {
        super.expose();

        if (data == null) {
            return;
        }

        List<DataItemElement> list = data.getElementList();
        if (list == null) {
            return;
        }

        // 埋点
        for (int i = 0; i < list.size(); i++) {
            StatReporter.reportItemEvent("", this, "tab", list.get(i).getBid(), i);
        }
    }
}
