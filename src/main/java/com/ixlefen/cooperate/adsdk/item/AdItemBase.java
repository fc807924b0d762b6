/*
 * Base for ad list items. It holds the context, style, ad data and status callback, and binds the
 * item to a recycler view holder; subclasses supply the layout id and the visibility test.
 */
package com.ixlefen.cooperate.adsdk.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;

import java.lang.ref.SoftReference;

public abstract class AdItemBase<T extends BaseEntity> {

    protected Context context;
    protected T adData;
    protected AdStatusCallback adListener;
    protected int style;

    /**
     * Soft reference, so the holder can be reclaimed under memory pressure, and get() on it may
     * then return null.
     */
    protected SoftReference<RecyclerViewHolder> viewHolderRef;

    public AdItemBase(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public abstract int getLayoutId();

    public abstract boolean isAdVisible() throws Exception;

    /**
     * The reference is stored before the visibility test, so it is kept even if isAdVisible
     * throws. A hidden item gets GONE, which frees its row space; nothing here makes it visible
     * again.
     */
    public void attachViewHolder(RecyclerViewHolder viewHolder) throws Exception {
        this.viewHolderRef = new SoftReference<>(viewHolder);
        if (!isAdVisible()) {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    public void setAdData(T adData) {
        this.adData = adData;
    }

    public SoftReference<RecyclerViewHolder> getViewHolderRef() {
        return viewHolderRef;
    }

    public void setAdListener(AdStatusCallback adListener) {
        this.adListener = adListener;
    }

    /**
     * Ad type "2" gets the download text. Any other type, or null, gets the detail text on Huawei
     * devices and the click-to-show text elsewhere.
     */
    public void setAdButtonText(TextView txv, String adtype) {
        if (txv == null) {
            return;
        }

        String btnMsg;
        if (adtype != null && adtype.equals("2")) {
            btnMsg =
                    BaseApplication.getInstance().getResources().getString(AdSdkResources.string.ad_click_to_download);
        } else {
            btnMsg = RomUtils.isHuawei() ?
                    BaseApplication.getInstance().getResources().getString(AdSdkResources.string.ad_show_detail) :
                    BaseApplication.Companion.getInstance().getResources().getString(AdSdkResources.string.ad_click_to_show);
        }
        if (txv instanceof TextView) {
            txv.setText(btnMsg);
        }
    }
}
