/*
 * Shows a single promotional link as a text strip over reading pages of type 110. The constructor
 * inflates the strip, fetches the ad links and binds the first one to a text view with ">"
 * appended. A click reports an event, then checks the network and the link's end time, and only
 * then routes to the link's destination. PageLayer's onMarkChanged calls layoutForItem, which
 * moves the strip to the matching page block.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.module.readpage.voteview.VoteViewGroup;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.layout.PageBlock;
import com.qq.reader.readengine.layout.DefaultStrings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.ReaderViewGroup;

import java.util.List;

public class AdExposureLayer extends PageLayer implements VoteViewGroup.InvalidateObserver {

    public AdExposureLayer(final Context context) {
        layerView = LayoutInflater.from(context).inflate(ReaderResources.LayoutRes2.readerpage_active_exposure_layer, null);
        layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // When no links come back, or the list is null or empty, the text stays as inflated and no
        // click listener is attached.
        List<AdLinkBean> adLinks = AppModuleRouter.getAdLinks(BaseApplication.Companion.getInstance(), DefaultStrings.EMPTY);
        if (null != adLinks && adLinks.size() > 0) {
            // Only the first link is used, even when several are returned.
            final AdLinkBean link = adLinks.get(0);
            TextView tv = (TextView) layerView.findViewById(ReaderResources.IdRes2.tv_active);
            tv.setText(link.getContent().concat(">"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagId = link.getControlParams() == null ? "" : link.getControlParams().getTagId();
                    // The click is reported before the network and expiry checks, so taps that
                    // lead nowhere are still counted.
                    new ClickEvent.ClickEventBuilder("reading").setPositionId("" + DefaultStrings.EMPTY).setDataType("aid").setDataId(String.valueOf(link.getId())).setTagId(tagId).build().report();
                    if (!NetworkUtil.isNetworkConnected()) {
                        ToastHelper.showShortToastRes(context, ReaderResources.StringRes2.net_connect_failed);
                        return;
                    }
                    // The end time is converted to milliseconds so it can be compared with
                    // System.currentTimeMillis().
                    long millis = ReadEngineUtils.toMillis((long) link.getEndTime());
                    if (System.currentTimeMillis() > millis) {
                        ToastHelper.showShortToastRes(context, ReaderResources.StringRes2.active_expired);
                        return;
                    }

                    // The constructor's context must be an Activity, or this cast throws when the
                    // strip is tapped.
                    UrlRouter.route((Activity) context, link.getDestUrl());
                }
            });
        }
    }

    @Override
    protected void layoutForItem(PageBlock block) {
        // The top is the page offset plus the renderer's top padding; for example, an offset of
        // 300 and a padding of 40 give 340.
        int topY = (int) block.getPage().getOffset() + PageRenderer.getTopPadding();
        if (layerView != null) {
            ((ReaderViewGroup) layerView).setY(topY);
            layerView.setPadding(PageRenderer.getLeftPadding(), topY, PageRenderer.getRightPadding(), 0);
        }
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 110;
    }

}
