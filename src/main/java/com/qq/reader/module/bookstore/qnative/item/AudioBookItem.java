/*
 * Binds an audio book entry, whose data is parsed by BookDetailCardItem, into a card view showing
 * the cover, title, anchor name, intro and two corner tags. bindView looks up each child view
 * through ViewHolderUtil, hides the author icon and fills the tags through bindTags. It loads the
 * cover from the URL returned by the getCoverUrl override.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;

import org.json.JSONObject;

public class AudioBookItem extends BookDetailCardItem
{
    @Override
    public void parseData(JSONObject jsonObject) {
        super.parseData(jsonObject);
    }

    @Override
    public void bindView(View convertView, int itemStyle, String title) {
        ImageView ivCover = (ImageView)ViewHolderUtil.getView(convertView, R.id.iv_cover);
        TextView tvTitle = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_title);
        TextView tvArtist = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_author);
        TextView tvIntro = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_content);
        TextView tvFirstCorner = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_tag1);
        TextView tvSecondCorner = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_tag2);
        TextView tvCoverText = (TextView)ViewHolderUtil.getView(convertView, R.id.tv_cover_tag);
        ImageView icon_lt = (ImageView)ViewHolderUtil.getView(convertView, R.id.iv_author);
        if(icon_lt != null){
            icon_lt.setVisibility(View.GONE);
        }
        bindTags(tvFirstCorner, tvSecondCorner);
        // The cover comes from getCoverUrl below, which builds the URL from the media book id.
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), getCoverUrl(), ivCover, ImageLoaderUtil.getBookCoverOptions());
        String name = getTitle();
        // A null title is shown as empty text.
        tvTitle.setText(name == null ? "" : name);
        tvArtist.setText(getAnchor());
        // The mic drawable is added before the anchor name only on non-Oppo ROMs, but the padding
        // below is set in both cases.
        if(!RomUtils.isOppo()) {
            Drawable drawable = convertView.getResources().getDrawable(R.drawable.mic_icon);
            tvArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        tvArtist.setCompoundDrawablePadding(Utility.dip2px(4.0f));
        String intro = getIntro();
        // 去掉 &#12288;
        tvIntro.setText(intro == null ? intro : intro.replace('　', ' ').trim());
    }

    @Override
    public String getCoverUrl() {
        return CommonUtility.getAudioCoverUrlByBid(getMediaBookId(), 4);
    }

    /**
     * Both tags are made visible first and then each is hidden when its data is missing, so a
     * reused view does not keep an earlier visibility.
     */
    private void bindTags(TextView tvfristCorner, TextView tvsecondCorner) {
        tvfristCorner.setVisibility(View.VISIBLE);
        tvsecondCorner.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(getCategoryName())) {
            tvfristCorner.setText(getCategoryName());
        } else {
            tvfristCorner.setVisibility(View.GONE);
        }
        // The count tag is shown only when the unit is non-empty and num is a positive string of
        // digits. isDigitsOnly rejects "-5" and "1.5" before parseLong sees them, and "0" fails
        // the > 0 test.
        if (!TextUtils.isEmpty(getUnit()) && !TextUtils.isEmpty(getNum()) && TextUtils.isDigitsOnly(getNum()) && Long.parseLong(getNum()) > 0) {
            tvsecondCorner.setVisibility(View.VISIBLE);
            if (getUnit().equals("time")) {
                // With unit "time", num is taken as seconds and turned into milliseconds. For
                // example, "60" becomes 60000 before it is formatted as a relative day.
                tvsecondCorner.setText(DateTimeUtils.formatRelativeDay(Long.parseLong(getNum()) * 1000L));
            } else {
                // Any other unit is appended to the formatted count text.
                String numText = getNumText();
                tvsecondCorner.setText(numText + getUnit());
            }
        } else {
            tvsecondCorner.setVisibility(View.GONE);
        }
    }
}
