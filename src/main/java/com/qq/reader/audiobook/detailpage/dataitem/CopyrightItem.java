package com.qq.reader.audiobook.detailpage.dataitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

public class CopyrightItem extends BaseDataItem<AudioDetailProviderResponseBean.Body> {
    private final String formKey = "form";
    private final String publishTimeKey = "publishtime";
    private final String publisherKey = "publisher";
    private final String emptyValue = "";
    private final String publishPriceKey = "publishPrice";
    private final String bookFromKey = "bookfrom";
    private final String translatorKey = "translator";
    private final String bookKey = "book";
    private final String copyrightInfoKey = "copyrightinfo";

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.localstore_card_audio_detail_copyright;
    }

    @Override
    public boolean canShow() {
       // A missing holder, data or audio hides the card.
       if (holder == null || data == null|| data.getAudio()==null) {
            return false;
        }
        AudioDetailProviderResponseBean.Audio audio=data.getAudio();
       final LinearLayout llPublishSec = (LinearLayout) holder.get().getView(AudioResIds.id.ll_publish_sec);
       llPublishSec.setVisibility(View.VISIBLE);
       String copyright= BaseApplication.getInstance().getString(AudioResIds.string.audio_publish_copyright_info,audio.siteName,audio.siteName);
        setRowText(AudioResIds.id.tv_copyright_publish,emptyValue,copyright);
        return true;
    }
    /**
     * Only text decides visibility. Title "Label: " with text "" hides the row, while title ""
     * with text "X" shows "X". A row hidden here is not made visible again when a later call
     * brings non-empty text.
     */
    private void setRowText(int resId, String title, String text){

        RecyclerViewHolder viewHolder = holder.get();

        String txt = title + text;

        TextView ll_row_text = (TextView) viewHolder.getView(resId);

        if (!TextUtils.isEmpty(text)) {
            ll_row_text.setText(txt);
        }else {
            ll_row_text.setVisibility(View.GONE);
        }
    }
}
