/*
 * A horizontal author row that inflates its own layout and fills it from an AuthorItem: the avatar
 * loads asynchronously through the shared ImageLoader, a level badge is looked up from the item's
 * level, and name and introduction go into two text views. getCommonOptions separately builds
 * image-loading options with one placeholder for the loading, empty and failure cases, memory and
 * disk caching, RGB_565 bitmaps and a 1000 ms fade-in.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.LevelUtils;
import com.qq.reader.common.utils.ImageUtils;
import com.qq.reader.core.imageloader.core.DisplayOptions;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.core.imageloader.core.display.FadeInDisplayer;
import com.qq.reader.module.bookstore.qnative.item.AuthorItem;
import com.qq.reader.widget.ImageMaskView;

public class HallOfFameAuthorItemView extends LinearLayout {
    private ImageMaskView headImage;
    private ImageView levelIcon;
    private TextView titleView;
    private TextView introView;
    private View dividerLine;

    public HallOfFameAuthorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's children this row's own children, so bindViews
        // must run after inflation or every findViewById would return null.
        LayoutInflater.from(context).inflate(R.layout.localstore_card_author_right, this, true);
        bindViews();
    }

    private void bindViews() {
        headImage = (ImageMaskView) findViewById(R.id.author_head_img);
        levelIcon = (ImageView) findViewById(R.id.author_head_level);
        titleView = (TextView) findViewById(R.id.author_info_title);
        introView = (TextView) findViewById(R.id.author_info_introduction);
        dividerLine = findViewById(R.id.author_divider_line);
    }

    public void setAuthorItemData(AuthorItem item) {
        // The image request is asynchronous, so the avatar may appear after this method returns;
        // the size comes from ImageUtils and the last argument is passed through as given.
        ImageLoader.getInstance().displayImage(item.getAvatarUrl(), headImage.getImageView(),
                ImageUtils.getDefaultImageSize(), 4);

        levelIcon.setBackgroundResource(getLevelResId(item));
        titleView.setText(item.getName());
        introView.setText(item.getIntro());
        // The divider is made visible on every bind, so a row that something else hid shows it
        // again once new data is set.
        dividerLine.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new options object, and the lock is this view instance, not a shared one.
     */
    public synchronized DisplayOptions getCommonOptions() {
        return new DisplayOptions.Builder()
            .showImageOnLoading(R.drawable.localstore_cover_smallavatar_default)
            .showImageForEmptyUri(R.drawable.localstore_cover_smallavatar_default)
            .showImageOnFail(R.drawable.localstore_cover_smallavatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInDisplayer(1000))
            .build();
    }

    private int getLevelResId(AuthorItem item) {
        // The level is turned into an int before LevelUtils maps it to a badge drawable.
        return LevelUtils.getLevelDrawable(Integer.valueOf(item.getLevel()).intValue());
    }
}
