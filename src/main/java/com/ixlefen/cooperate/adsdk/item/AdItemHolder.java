/*
 * Adds image sizing helpers to the ad item base. Each helper scales an image view's layout params
 * to a source aspect ratio, starting from a known width, from a known height, or from the width
 * the view gets after layout. Also overrides the button text without the device-specific variant.
 */
package com.ixlefen.cooperate.adsdk.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.core.BaseApplication;
import com.ixlefen.cooperate.adsdk.AdSdkResources;

public abstract class AdItemHolder<T extends BaseEntity> extends AdItemBase<T> {

    public AdItemHolder(Context context, int style) {
        super(context, style);
    }

    /**
     * Used when the final width is not yet known. The view is made INVISIBLE, which still reserves
     * layout space, and after the first layout pass its laid-out width sets the height: width 600
     * with a 300 x 200 source gives 600 * 200 / 300 = 400. Invalid arguments leave the view
     * untouched.
     */
    public void fitImageAfterLayout(final ImageView view, final int targetWidth,
                                    final int targetHeight) {
        if (view != null && targetWidth > 0 && targetHeight > 0) {
            view.setVisibility(View.INVISIBLE);
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (targetWidth == 0 || targetHeight == 0) {
                                view.setVisibility(View.GONE);
                            } else {
                                int paramWidth = view.getWidth();
                                int paramHeight = paramWidth * targetHeight / targetWidth;
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                layoutParams.width = paramWidth;
                                layoutParams.height = paramHeight;
                                view.setLayoutParams(layoutParams);
                                view.setVisibility(View.VISIBLE);
                            }
                            // Removed after the first callback so the resize runs once, not on
                            // every later layout of the tree.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Synchronous variant where the width is given and the height is derived with integer
     * division: 720 wide with a 640 x 360 source gives 405.
     */
    public void fitImageToWidth(final ImageView view, final int paramWidth, int targetWidth,
                                int targetHeight) {
        if (view != null && paramWidth > 0 && targetWidth > 0 && targetHeight > 0) {
            int paramHeight = paramWidth * targetHeight / targetWidth;
            // Requires the view to already have layout params, for example from being inflated
            // inside a parent.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = paramWidth;
            layoutParams.height = paramHeight;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void fitImageToHeight(final ImageView view, final int paramHeight, int targetWidth,
                                 int targetHeight) {
        if (view != null && paramHeight > 0 && targetWidth > 0 && targetHeight > 0) {
            // Width follows the source ratio and truncates: height 200 with a 640 x 360 source
            // gives 128000 / 360 = 355.
            int paramWidth = targetWidth * paramHeight / targetHeight;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = paramWidth;
            layoutParams.height = paramHeight;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike the base version, the non-download text is always click-to-show, with no
     * Huawei-specific detail text.
     */
    @Override
    public void setAdButtonText(TextView txv, String adtype) {
        if (txv == null) {
            return;
        }

        String btnMsg;
        if (adtype != null && adtype.equals("2")) {
            btnMsg = BaseApplication.Companion.getInstance().getResources().getString(AdSdkResources.string.ad_click_to_download);
        } else {
            btnMsg =
                    BaseApplication.Companion.getInstance().getResources().getString(AdSdkResources.string.ad_click_to_show);
        }
        if (txv instanceof TextView) {
            txv.setText(btnMsg);
        }
    }

}
