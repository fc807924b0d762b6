/*
 * Binds a one-element promotional card and reports its impression and clicks. canShow loads the
 * cover from the first element's first image URL and makes the whole item clickable. A click goes
 * to jumpToQurl, which routes to that element's qurl and then reports the click. expose reports an
 * impression keyed by the bean id. canShow binds nothing and returns false when the holder
 * reference or data is missing, or when the element list is empty or starts with null.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.resources.R;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class FreeCardDataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return R.layout.free_card_activity;
    }

    @Override
    public boolean canShow() throws Exception {
        // This checks the holder reference itself; its referent is taken with get() on the next
        // line.
        if (holder == null || data == null)
            return false;
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 1)
            return false;
        DataItemElement elem = elements.get(0);
        if (elem == null)
            return false;
        ImageView coverView = (ImageView) holder.findViewById(R.id.iv_cover);
        String coverUrl = null;
        String[] urls = elem.getImg();
        // An empty image array leaves coverUrl null, so the load below is skipped and the image
        // view keeps whatever it showed before.
        if (urls.length > 0) {
            coverUrl = urls[0];
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoaderUtil.loadLocalStoreIcon(coverView, coverUrl);
        }

        // Captured as a final local, so the click routes to the qurl that was present at bind
        // time.
        final String qurl = elem.getQurl();
        holder.itemView.setOnClickListener((v) -> {
            jumpToQurl(qurl, v);
        });
        return true;
    }

    private void jumpToQurl(String qurl, View v) {
        // Only strings that UrlRouter accepts as qurls are routed. The click is reported only
        // after a route, so taps on an invalid qurl are neither followed nor counted.
        if (UrlRouter.isQurl(qurl)) {
            UrlRouter.route(getActivity(), qurl, null);
            StatReporter.reportClick("", this, "", String.valueOf(data.getId()), "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        // The impression needs at least one element, which repeats part of canShow's guard.
        if (data == null)
            return;
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 1)
            return;
        DataItemElement elem = elements.get(0);
        StatReporter.reportEvent("", this, "", String.valueOf(data.getId()));
    }
}
