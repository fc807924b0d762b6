/*
 * Binds the audio detail page's header card. When the list asks whether the card can show, it
 * fills an AudioBookInfo4Detail view from the response body and wires its click handlers. The
 * cover opens the audio book's detail page and reports a click event, and the category label opens
 * the classify page for the audio's subcategory. canShow stores the host activity in a field that
 * the click handlers and openCategory read later, so it must run before any of those clicks.
 */
package com.qq.reader.audiobook.detailpage.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.audiobook.detailpage.view.AudioBookInfo4Detail;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

public class AudioInfoItem extends BaseDataItem<AudioDetailProviderResponseBean.Body> {
    private Activity activity;

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.localstore_card_audio_col_3;
    }

    @Override
    public boolean canShow() throws Exception {
        activity = getActivity();
        // Any missing piece hides the card by returning false.
        if (holder == null || data == null || activity == null) {
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        final AudioBookInfo4Detail audioBookInfo = (AudioBookInfo4Detail) viewHolder.getView(AudioResIds.id.colcard3_audioinfo);
        final AudioDetailProviderResponseBean.Audio audio = data.getAudio();
        data.getDetailDes();
        audioBookInfo.setAudioBookInfo(data);
        audioBookInfo.setActivity(activity);
        audioBookInfo.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bid = audio.getAdid();
                // An empty id or "0" skips navigation, but the click event below is still
                // reported. Any other id must parse as a long, or parseLong throws.
                if(!TextUtils.isEmpty(bid) && !bid.equals("0")){
                    QurlJumper.openAudioBookDetail(activity,Long.parseLong(bid),null);
                }
                new ClickEvent.ClickEventBuilder("DetailPage_listen ")
                        .setBookId(bid)
                        .setDataType("bookcover")
                        .build()
                        .report();
            }
        });
        audioBookInfo.getmAudioType().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bid = audio.getAdid();
                // Same id check as the cover, so the category page opens only for an audio with a
                // usable id.
                if(!TextUtils.isEmpty(bid) && !bid.equals("0")){
                    openCategory();
                }

            }
        });
        audioBookInfo.getmRankView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return true;
    }

    /**
     * Reads the subcategory from data at click time, not from the audio captured in canShow. The
     * fixed filter string and the resource title go to QurlJumper as they are.
     */
    private void openCategory() {
        String title = activity.getResources().getString(AudioResIds.string.classify_back_title);
        QurlJumper.openClassifyDetail(activity, "audioCat", ",-1,-1,-1,-1,-1",
                String.valueOf(data.getAudio().getSubcategoryId()), title, (JumpActivityParameter) null);
    }
}
