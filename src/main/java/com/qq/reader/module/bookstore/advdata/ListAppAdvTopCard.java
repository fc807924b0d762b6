/*
 * Shows the header banner of the app ad list. attachView finds the banner view, then
 * updateAdvsData takes the first ad of a fixed slot and loads its image URL. It falls back to the
 * bundled banner drawable when there is no ad or no URL. loadImage is a separate path that loads
 * the bundled banner through Glide and draws a reflected copy beside it.
 */
package com.qq.reader.module.bookstore.advdata;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListAppAdvTopCard extends BaseCard {
    public static final String TAG = "ListAppAdvTopCard";
    private ImageView advImageReflectionView;
    private ImageView ivBanner;
    private int num = 0;
    private int single = 5;
    private String mImgUrl;

    public ListAppAdvTopCard(String card_id) {
        super(card_id);
        mDataState = 1001;
    }

    @Override
    public void attachView() {
        ivBanner = ViewHolderUtil.getView(getRootView(), R.id.img_cover);

        // updateTopDesc does nothing; the banner is set by updateAdvsData.
        updateTopDesc();
        updateAdvsData();
    }

    public void updateTopDesc() {

    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Glide sets the original and reflected bitmaps as view backgrounds in the ready callback, so
     * both views become visible only after a successful load.
     */
    private void loadImage() {
        try {
            com.qq.reader.common.utils.ImageLoaderUtil.loadImageResId(ReaderApplication.getReaderApplication().getApplicationContext(), R.drawable.app_adv_top_banner, ivBanner, ImageLoaderUtil.getBookCoverOptions(), new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    //倒影border保留
                    int border = (int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.common_dp_20) * 100 / (int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.common_dp_93);
                    //图片倒影
                    Bitmap imageReflectionBitmap = BitmapUtils.createReflectedBitmap(bitmap, border);
                    ivBanner.setVisibility(View.VISIBLE);
                    ivBanner.setBackground(new BitmapDrawable(bitmap));
                    advImageReflectionView.setVisibility(View.VISIBLE);
                    advImageReflectionView.setBackground(new BitmapDrawable(imageReflectionBitmap));
                    // Returning false lets Glide also deliver the resource to its target as usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }
            });
        } catch (Exception e) {
            // If the load call itself throws, the bundled banner is set directly as the
            // background.
            ivBanner.setVisibility(View.VISIBLE);
            ivBanner.setBackgroundResource(R.drawable.app_adv_top_banner);
            e.printStackTrace();
        }
    }

    public void updateAdvsData() {
        // Only the first ad is used; an empty image URL and an empty or null list both show
        // R.drawable.app_adv_top_banner.
        ArrayList<AdvItem> advList = RouterHelper.getAdvManager().getAdList("104299");

        if (advList != null && advList.size() > 0) {
            String imageUrl = advList.get(0).getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                ivBanner.setImageDrawable(ivBanner.getResources().getDrawable(R.drawable.app_adv_top_banner));
            } else {
                ImageLoaderUtil.loadImage(ivBanner.getContext(), imageUrl, ivBanner, ImageLoaderUtil.getBookCoverOptions());
            }
        } else {
            ivBanner.setImageDrawable(ivBanner.getResources().getDrawable(R.drawable.app_adv_top_banner));
        }
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.oppo_app_adv_top_layout;
    }
}
