package com.ixlefen.cooperate.adsdk.view;

import android.view.View;

import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources;

/**
 * Holder of one inflated ad item layout (see AdItemBuilder).
 */
public class AdItemView extends RecyclerViewHolder {

    public AdItemView(View itemView) {
        super(itemView);
    }

    /**
     * The ad container of the item, the root itself in the ad layouts; null when the layout has none.
     */
    public AdConstraintLayout getAdContainer() {
        View container = itemView.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_container);
        return container instanceof AdConstraintLayout ? (AdConstraintLayout) container : null;
    }
}
