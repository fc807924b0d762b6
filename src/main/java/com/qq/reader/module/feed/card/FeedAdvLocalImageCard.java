/*
 * Shows one image from a local drawable resource through data binding, and resizes the view's
 * height to the bitmap's aspect ratio once Glide delivers it. imageResId must be set before
 * attachView runs. parseData accepts any input, so the card never depends on server data.
 */
package com.qq.reader.module.feed.card;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.databinding2.FeedAdvLocalImageBinding;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;

import org.json.JSONObject;

public class FeedAdvLocalImageCard extends FeedBaseCard {
    @Override
    public void attachView() {
        // Expects the root view to have been inflated through data binding; otherwise getBinding
        // returns no binding to set the card on.
        FeedAdvLocalImageBinding binding = (FeedAdvLocalImageBinding) DataBindingUtil.getBinding(getFeedCardRootView());
        binding.setCard(this);
        ImageLoaderUtil.loadImageResId(ReaderApplication.getReaderApplication().getApplicationContext(),imageResId, binding.topImage, ImageLoaderUtil.getCoverOptionsNoCache(),
                new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false;
                    }



                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return adjustHeight((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    // 按图片宽高比调整视图高度
                    public boolean adjustHeight(Bitmap bitmap, Object model, Target<Bitmap> target,
                                                 DataSource dataSource, boolean isFirstResource) {
                        final View imageView = binding.topImage;
                        if (imageView == null || bitmap == null) {

                            return false;
                        }
                        int sw = imageView.getMeasuredWidth();
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();
                        // The height keeps the bitmap's aspect ratio at the measured width: a 1080
                        // px wide view and a 720x360 bitmap give 1080 * 360 / 720 = 540.
                        int vh = (sw * bh) / bw;
                        // An unmeasured view has width 0, which gives 0, so the height is left
                        // unchanged instead of collapsing.
                        if (vh > 0) {
                            imageView.getLayoutParams().height = vh;
                        }
                        // Returning false lets Glide still set the bitmap on the target after the
                        // height change.
                        return false;
                    }
                });
        // Applies the setCard binding at once instead of on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public boolean parseData(JSONObject jsonObjectData) {
        return true;
    }
    @Override
    public void doOnFeedClicked(boolean isLeftPartClicked) {
        super.doOnFeedClicked(isLeftPartClicked);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_adv_local_image_layout;
    }

    public int imageResId;

    public FeedAdvLocalImageCard(String cardId) {
        super(cardId);
    }

}
