/*
 * List header for a premium content page, showing a title, the article total and a cover image
 * from the body's titlebar URL. setData stores that URL, and canShow fills the views in one of two
 * layouts chosen by RomUtils. The first layout fetches the cover itself on a ReaderTaskManager
 * task and posts it to the UI thread; the second passes the URL to ImageLoaderUtil. On a ROM
 * matching neither check, only the cover view is looked up.
 */
package com.qq.reader.module.discovery.premiumcontent;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderNetTask;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PremiumContentHeader extends BaseDataItem<PremiumContentResponseBean.BodyBean> {
    /**
     * Body type as a string; canShow calls equals on it, so it must not be null.
     */
    private String sourceType;
    private String imageUrl;
    private int pageMode = 0;
    /**
     * Looked up on each bind so the background task can set the cover on it later.
     */
    private ImageView coverView;

    public PremiumContentHeader(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void setData(PremiumContentResponseBean.BodyBean model) {
        super.setData(model);
        setImageUrl(model.getTitlebarUrl());
    }

    @Override
    public boolean canShow() {
        RecyclerViewHolder viewHolder = this.holder.get();
        PremiumContentResponseBean.BodyBean bean = data;
        // Returns false, before any view is touched, when no data is set or the activity is gone.
        if (bean == null) {
            return false;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        coverView = (ImageView) viewHolder.getView(R.id.img_cover);
        String title = sourceType.equals("20001") ? Utility.getStringById(R.string.premium_content_p) : Utility.getStringById(R.string.premium_content_q);
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            TextView tv_subtitle_title = (TextView) viewHolder.getView(R.id.tv_subtitle_title);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(BaseApplication.Companion.getInstance(), R.style.premium_content_text_title);
            String headerTitle = String.format(Utility.getStringById(R.string.premium_header_title), title, bean.getTotal());
            builder.append(headerTitle);
            // The span starts at character 5, so the first five characters keep the view's default
            // style and the rest use premium_content_text_title. The formatted title must
            // therefore be at least five characters long.
            builder.setSpan(textAppearanceSpan, 5, headerTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_subtitle_title.setText(builder);
            TextView tv_subtitle_more = (TextView) viewHolder.getView(R.id.tv_subtitle_more);
            tv_subtitle_more.setVisibility(View.GONE);
            loadCoverImage(activity);
        } else if (RomUtils.isHuawei()) {
            TextView tv_header_title_left = (TextView) viewHolder.getView(R.id.tv_header_title_left);
            TextView tv_header_title_right = (TextView) viewHolder.getView(R.id.tv_header_title_right);

            tv_header_title_left.setText(String.format(Utility.getStringById(R.string.premium_header_title_left), title));
            tv_header_title_right.setText(String.format(Utility.getStringById(R.string.premium_header_title_right), bean.getTotal()));

            ImageLoaderUtil.loadLocalStoreIcon(coverView, imageUrl);
        }
        return true;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The activity is kept only to post the decoded cover back to the UI thread, where views may
     * be touched.
     */
    private void loadCoverImage(Activity activity) {
        ReaderNetTask loadImageTask = new ReaderNetTask() {
            @Override
            public void run() {
                super.run();
                // No URL, or a stream that cannot be opened or decoded, leaves the cover view
                // unchanged.
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                Drawable cover = null;
                // A failing close is only printed and leaves cover as assigned.
                try (InputStream in = new URL(imageUrl).openStream()) {
                    cover = Drawable.createFromStream(in, "image.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (cover == null) {
                    return;
                }
                int width = (int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.common_dp_20);
                int height = (int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.common_dp_93);
                // Width as a percentage of height, with integer division: 20 and 93 pixels give
                // 2000 / 93 = 21.
                int ration = width * 100 / height;
                BitmapUtils.applyRatio(((BitmapDrawable) cover).getBitmap(), ration);
                final Drawable finalCover = cover;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cover view becomes visible only once a drawable is ready.
                        coverView.setVisibility(View.VISIBLE);
                        coverView.setBackground(finalCover);
                    }
                });
            }
        };
        ReaderTaskManager.getInstance().addTask(loadImageTask);
    }

    @Override
    public int getLayoutId() {
        return R.layout.premium_article_layout_top;
    }
}
