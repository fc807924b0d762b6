/*
 * Inflates a hot-booklist card into this LinearLayout, caches its cover, two text views, divider
 * and container, and fills them from a DataItemElement with a cover image, title and content. The
 * divider toggle does nothing on Oppo ROMs.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;

public class BookStoreFeedHotBooklistView extends LinearLayout {
    private ImageView coverImage;
    private TextView titleText;  // 书单名
    private TextView contentText;
    private View divider;
    private View container;

    public BookStoreFeedHotBooklistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout as this view's child, so initViews can find
        // its children right away.
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.concept_feedhotbooklistview, this, true);
        initViews();
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(AppResources.ViewIds.img_cover);
        titleText = (TextView) findViewById(AppResources.ViewIds.tv_text1);
        contentText = (TextView) findViewById(AppResources.ViewIds.tv_text2);
        divider = findViewById(AppResources.ViewIds.divider);
        container = findViewById(AppResources.ViewIds.concept_container);
    }

    public void setDividerVisible(boolean visible) {
        // On Oppo ROMs, or when the layout has no divider, the divider keeps the visibility the
        // layout gave it.
        if ((!RomUtils.isOppo()) && this.divider != null) {
            if (visible) {
                this.divider.setVisibility(View.VISIBLE);
            } else {
                this.divider.setVisibility(View.GONE);
            }
        }

    }

    public void setBookCollectListItemData(DataItemElement data) {
        // The cover URL is the second entry of getImg(), so that array needs at least two
        // elements.
        ImageLoaderUtil.loadImage(this.getContext(), data.getImg()[1], this.coverImage, ImageLoaderUtil.getCoverOptionsNoCache());
        titleText.setText(data.getTitle());
        contentText.setText(data.getContent());
    }

    @Override
    public View getRootView() {
        return container;
    }

}
