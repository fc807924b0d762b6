/*
 * Binds a row of four or five icon entries, each with a title, an optional icon and a red dot
 * reserved for the entry titled 榜单. Clicks and exposure are reported under fixed report ids.
 * canShow needs at least four elements, and the fifth slot is shown only when five or more exist.
 * A click routes the entry's qurl when possible and always reports. For the 榜单 entry, a click also
 * hides its dot and stores false through CommonConfig, the same setting canShow reads to decide
 * whether the dot appears.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.R;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class LanternDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.base_lantern_style;
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) return false;

        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 4) {
            return false;
        }

        // This may be null, and onElementClick routes only when it is not.
        Activity activity = getActivity();

        int size;
        // With four elements the fifth slot is gone; five or more show it and bind only the first
        // five, so seven elements bind indexes 0 to 4.
        if (elements.size() < 5) {
            size = elements.size();
            holder.getView(R.id.lantern_5).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.lantern_5).setVisibility(View.VISIBLE);
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            DataItemElement element = elements.get(i);
            if (element == null) {
                // A null element inside the bound range hides the whole card, even after the
                // earlier slots have been bound.
                return false;
            }

            int fi = i;
            // Slot ids are resolved by name, from lantern_1 to lantern_5.
            int resId = CommonUtility.getResIdByString("lantern_" + (i + 1), R.id.class);

            View lanternCard = holder.getView(resId);
            TextView title = holder.getChildView(R.id.tv_lantern,resId);
            title.setText(element.getTitle());
            ImageView img = holder.getChildView(R.id.iv_lantern,resId);
            // A missing or empty image list, or an empty first url, leaves the icon view
            // untouched, so it keeps whatever image it held before.
            if (element.getImg() != null && element.getImg().length > 0 && !TextUtils.isEmpty(element.getImg()[0])) {
                ImageLoaderUtil.loadLocalStoreIcon(img, element.getImg()[0]);
            }
            lanternCard.setOnClickListener(v -> onElementClick(element, activity, fi, holder, resId, v));
            ImageView redImg = holder.getChildView(R.id.iv_red_dot,resId);

            // The dot is reset to gone for every bound slot first, so a reused slot drops a dot
            // from an earlier entry; only an entry titled exactly 榜单 can turn it back on.
            redImg.setVisibility(View.GONE);
            String title1 = element.getTitle();
            if (!TextUtils.isEmpty(title1) && (title1.equals("榜单"))) {
                boolean isShowRankRedDot = CommonConfig.isShowRankRedDot();
                if (isShowRankRedDot) {
                    redImg.setVisibility(View.VISIBLE);
                } else {
                    redImg.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    private void onElementClick(DataItemElement element, Activity activity,
                                int index, RecyclerViewHolder holder, int resId, View v) {
        if (UrlRouter.isQurl(element.getQurl())) {
            if (activity != null) {
                UrlRouter.route(activity, element.getQurl());
            }
        }
        // The click is reported whether or not the qurl was routed, with the element id under the
        // key tab and the slot index.
        StatReporter.reportClick("J_035", this, "tab",
                String.valueOf(element.getId()), index, "");
        String title = element.getTitle();
        // The dot on the clicked slot is hidden at once, and false is stored for the next bind.
        if (!(TextUtils.isEmpty(title)) && (title.equals("榜单"))) {
            ImageView redImg = holder.getChildView(R.id.iv_red_dot,resId);
            redImg.setVisibility(View.GONE);
            CommonConfig.setShowRankRedDot(false);
        }
    }

    @Override
    public void expose() {
        super.expose();
        // 上报曝光到 J_034
        if (this.data == null) return;
        List<DataItemElement> elements = this.data.getElements();
        if (elements == null) return;
        // Reports only the five elements displayed at most; a null element here would throw.
        for (int i = 0; i < Math.min(elements.size(), 5); i++) {
            DataItemElement element = elements.get(i);
            StatReporter.reportEvent(
                    "J_034", this, "tab",
                    String.valueOf(element.getId()), i);
        }
    }
}
