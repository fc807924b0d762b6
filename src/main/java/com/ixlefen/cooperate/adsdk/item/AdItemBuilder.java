/*
 * Creates the ad item for an ad bean. The bean's style number picks a concrete holder class; that
 * holder's layout is then inflated, wrapped in an item view, given the data and attached. A null
 * argument, an unknown style or any failure along the way yields null rather than a half-built
 * holder, so callers must null-check the result.
 */
package com.ixlefen.cooperate.adsdk.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle10Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle12Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle14Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle15Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle16Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle17Binder;
import com.ixlefen.cooperate.adsdk.aditem.AdStyle18Binder;
import com.ixlefen.cooperate.adsdk.aditem.Style19Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style2Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style20Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style21Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style22Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style23Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style24Holder;
import com.ixlefen.cooperate.adsdk.aditem.Style3Holder;
import com.ixlefen.cooperate.adsdk.aditem.ThreeImageAdItem;
import com.ixlefen.cooperate.adsdk.aditem.ScaledImageAdItem;
import com.ixlefen.cooperate.adsdk.aditem.ImageAdItem;
import com.ixlefen.cooperate.adsdk.aditem.IconAdItem;
import com.ixlefen.cooperate.adsdk.aditem.CenterCropImageAdItem;
import com.ixlefen.cooperate.adsdk.aditem.SizedImageAdItem;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.view.AdItemView;

public class AdItemBuilder extends AdViewCache {

    /**
     * Styles with no case, such as 11, 13 or anything above 24, leave holder null and return null
     * without inflating anything.
     */
    public static AdItemHolder buildAdItem(Context ctx, AdvBean data) {
        if (ctx == null || data == null) {
            return null;
        }

        AdItemHolder<AdvBean> holder = null;
        int dataStyle = data.getStyle();

        // Each case passes the same style number to the holder, which keeps it in its style field.
        switch (dataStyle) {
            case 2:
                holder = new Style2Holder(ctx, dataStyle);
                break;
            case 3:
                holder = new Style3Holder(ctx, dataStyle);
                break;
            case 4:
                holder = new ThreeImageAdItem(ctx, dataStyle);
                break;
            case 5:
                holder = new ScaledImageAdItem(ctx, dataStyle);
                break;
            case 6:
                holder = new ImageAdItem(ctx, dataStyle);
                break;
            case 7:
                holder = new IconAdItem(ctx, dataStyle);
                break;
            case 8:
                holder = new CenterCropImageAdItem(ctx, dataStyle);
                break;
            case 9:
                holder = new SizedImageAdItem(ctx, dataStyle);
                break;
            case 10:
                holder = new AdStyle10Binder(ctx, dataStyle);
                break;

            case 12:
                holder = new AdStyle12Binder(ctx, dataStyle);
                break;
            case 14:
                holder = new AdStyle14Binder(ctx, dataStyle);
                break;
            case 15:
                holder = new AdStyle15Binder(ctx, dataStyle);
                break;
            case 16:
                holder = new AdStyle16Binder(ctx, dataStyle);
                break;
            case 17:
                holder = new AdStyle17Binder(ctx, dataStyle);
                break;
            case 18:
                holder = new AdStyle18Binder(ctx, dataStyle);
                break;
            case 19:
                holder = new Style19Holder(ctx, dataStyle);
                break;
            case 20:
                holder = new Style20Holder(ctx, dataStyle);
                break;
            case 21:
                holder = new Style21Holder(ctx, dataStyle);
                break;
            case 22:
                holder = new Style22Holder(ctx, dataStyle);
                break;
            case 23:
                holder = new Style23Holder(ctx, dataStyle);
                break;
            case 24:
                holder = new Style24Holder(ctx, dataStyle);
                break;

            default:
                break;
        }


        if (holder != null) {
            try {
                // Inflating with a null parent means the root's layout_ attributes from XML are
                // not turned into layout params. AdItemView is accepted where the holder expects a
                // RecyclerViewHolder.
                AdItemView view = new AdItemView(LayoutInflater.from(ctx).inflate(holder.getLayoutId(), null));
                // Data is set before attaching because attachViewHolder calls isAdVisible at once,
                // and the hide decision is made only then.
                holder.setAdData(data);
                holder.attachViewHolder(view);

                if (data != null) {
                    Log.i("DateItemExternalAdvBuilder", "当前广告样式----> adv--Style = " + data.getStyle());
                }
            } catch (Exception e) {
                // An exception from inflation, getLayoutId or isAdVisible discards the holder. The
                // stack trace is printed and null is returned, so the exception never reaches the
                // caller.
                e.printStackTrace();
                return null;
            }
        }

        // Non-null only when the style had a case and inflation and attach both succeeded.
        // adListener is left unset, so it stays null until setAdListener is called.
        return holder;
    }

}
