/*
 * Binds the first element of a data item into a one-line announcement card. The title scrolls as a
 * marquee, an optional icon sits beside it, and an arrow shows only when the element has a link.
 * canShow does all the binding and installs a click listener that routes the link and reports a
 * click. expose reports an exposure keyed by the item id. Both methods bail out early when the
 * holder, data or element list is missing, so the card is hidden rather than half-filled.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class AnnouncementItem extends BaseDataItem<DataItemBean> {
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.free_card_announcement;
    }

    @Override
    public boolean canShow() throws Exception {
        // Returning false keeps the card from being shown; every later step assumes both the
        // holder reference and the bound data exist.
        if (holder == null || data == null){
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        List<DataItemElement> elements = data.getElements();
        // Only the first element is ever used, so a null or empty list leaves nothing to announce.
        if (elements == null || elements.size()<1){
            return false;
        }
        final DataItemElement ele = elements.get(0);
        if (ele == null) return false;

        // 公告
        TextView info_tv = viewHolder.getView(AppResources.ViewIds.tv_title);
        info_tv.setText(ele.getTitle());
        // A TextView set to marquee scrolls only while it is selected (or focused); without this
        // the title would stay still.
        info_tv.setSelected(true);
        // The custom colour is tried only when the string contains '#'. Color.parseColor throws on
        // input it cannot parse, and the catch then leaves the default text colour instead of
        // failing the whole bind.
        if (!TextUtils.isEmpty(data.getTitleColor()) && data.getTitleColor().contains("#")) {
            try {
                info_tv.setTextColor(Color.parseColor(data.getTitleColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 多次加载进入滚动
        BookstoreViewUtils.enableMarquee(info_tv);

        // 图标
        ImageView icon = viewHolder.getView(AppResources.ViewIds.iv_icon);
        String iconUrl = null;
        String[] imgs = ele.getImg();
        // An empty image array clears the icon, so a recycled view shows no old icon.
        if (imgs.length > 0){
            iconUrl = imgs[0];
        }
        if (!TextUtils.isEmpty(iconUrl)){
            ImageLoaderUtil.loadLocalStoreIcon(icon, iconUrl);
        } else {
            icon.setImageDrawable(null);
        }

        // 箭头显示
        final String url = ele.getQurl();
        // Visibility is set in both branches because holders are recycled; otherwise an earlier
        // item's arrow state would carry over.
        if (TextUtils.isEmpty(url)){
            viewHolder.setVisible(AppResources.ViewIds.iv_arrow, false);
        }else {
            viewHolder.setVisible(AppResources.ViewIds.iv_arrow, true);
        }

        // The listener captures the url read during this bind and is replaced on every bind, so a
        // recycled view never opens an older item's link.
        viewHolder.itemView.setOnClickListener(
                (v)->onAnnouncementClick(url, v)
        );
        return true;
    }


    // 点击公告
    private void onAnnouncementClick(final String v, View view){

        // Only values UrlRouter accepts as qurls are routed and counted; any other link makes the
        // tap do nothing and sends no click report.
        if (UrlRouter.isQurl(v)){
            UrlRouter.route(getActivity(), v, null);
            StatReporter.reportClick("J_037", this, "aid",
                    String.valueOf(data.getId()), "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        // These guards mirror canShow, so an exposure is sent only when at least one element
        // exists. The report carries the item id under "aid", not the element id.
        if (data == null){
            return;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size()<1){
            return;
        }
        final DataItemElement ele = elements.get(0);

        StatReporter.reportEvent("J_036", this, "aid", String.valueOf(data.getId()));
    }
}
