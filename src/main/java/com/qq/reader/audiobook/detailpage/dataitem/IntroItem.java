/*
 * Binds the intro card of the audio detail page. canShow chooses between two intros: a rich HTML
 * intro rendered through an HtmlImageGetter, or the plain intro placed into a formatted string
 * resource. When the audio carries extra data, it then renders three optional HTML sections,
 * speaker, for-whom and you-get, each with its own title view. A shown event with the audio id is
 * reported each time the card binds.
 */
package com.qq.reader.audiobook.detailpage.dataitem;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.detailpage.HtmlImageGetter;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

public class IntroItem extends BaseDataItem<AudioDetailProviderResponseBean.Body> {
    private Activity activity;
    private TextView introView;
    private HtmlImageGetter imageGetter;
    private AudioDetailProviderResponseBean.Audio audio;
    private AudioDetailProviderResponseBean.AudioXmlyExtra xmlyExtra;

    /**
     * Sum of the intro container's horizontal padding, passed to every HtmlImageGetter. It stays 0
     * when there is no rich intro, so the extra sections then get 0 as well.
     */
    int paddingHorizontal=0;
    /**
     * Set to true when a rich intro is present and never reset in this class. Once set, it stays
     * true on later binds of the same item.
     */
    private boolean hasRichIntro = false;

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.localstore_card_audio_intro_content;
    }

    @Override
    public boolean canShow() throws Exception {
        activity = getActivity();
        if (holder == null || data == null || activity == null) {
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        audio = data.getAudio();
        // Without an audio there is nothing to show, so the card is hidden.
        if(audio ==null){
            return false;
        }
        if (!TextUtils.isEmpty(audio.getAlbumRichIntro())) {
            hasRichIntro = true;
        }
        introView = (TextView) viewHolder.getView(AudioResIds.id.colcard3_bookinfo_intro);
        ImageView arrowDown = (ImageView) viewHolder.getView(AudioResIds.id.colcard3_bookinfo_intro_arrow_down);
        RelativeLayout rl_book_intro = (RelativeLayout) viewHolder.getView(AudioResIds.id.rl_book_intro);
        TextView tv_intro_speaker = (TextView) viewHolder.getView(AudioResIds.id.tv_book_intro_speaker);
        TextView tv_for_whom = (TextView) viewHolder.getView(AudioResIds.id.tv_book_intro_for_whom);
        TextView tv_you_get = (TextView) viewHolder.getView(AudioResIds.id.tv_book_intro_you_get);

        // The expand arrow is hidden on both intro paths.
        arrowDown.setVisibility(View.GONE);
        if (hasRichIntro) {
            // Example: a left padding of 16 and a right padding of 16 give 32.
            paddingHorizontal = rl_book_intro.getPaddingLeft()+ rl_book_intro.getPaddingRight();
            imageGetter = new HtmlImageGetter(activity, introView, paddingHorizontal);
            introView.setText(Html.fromHtml(audio.getAlbumRichIntro(), imageGetter, null));
            introView.setVisibility(View.VISIBLE);
        } else {
            String desp = audio.getIntro();
            // An empty plain intro hides the whole intro container. The text view is still filled
            // with the resource string and an empty argument.
            if (TextUtils.isEmpty(desp)){
                rl_book_intro.setVisibility(View.GONE);
            }
            // A null intro becomes an empty string, and any other intro is trimmed before it goes
            // into the format string.
            introView.setText(String.format(getActivity().getResources().getString(AudioResIds.string.detail_page_audio_intro_title),desp == null ? "" : desp.trim()));
            introView.setVisibility(View.VISIBLE);
        }

        // Each section gets a new HtmlImageGetter bound to its own TextView, so the imageGetter
        // field ends up holding the last one.
        xmlyExtra = audio.getXmlyExtra();
        if (xmlyExtra != null) {
            imageGetter = new HtmlImageGetter(activity, tv_intro_speaker, paddingHorizontal);
            Spanned speak = Html.fromHtml(xmlyExtra.getSpeakerIntro(), imageGetter, null);
            // A section and its title become visible only when the rendered text is not blank
            // after trimming; for example, markup holding just a space stays hidden. Otherwise
            // their visibility is left as the layout set it.
            if (!TextUtils.isEmpty(speak.toString().trim())) {
                viewHolder.getView(AudioResIds.id.tv_book_intro_speaker_title).setVisibility(View.VISIBLE);
                tv_intro_speaker.setText(speak);
                tv_intro_speaker.setVisibility(View.VISIBLE);
            }
            imageGetter = new HtmlImageGetter(activity, tv_for_whom, paddingHorizontal);
            Spanned your_for = Html.fromHtml(xmlyExtra.getTargetCloud(), imageGetter, null);
            if (!TextUtils.isEmpty(your_for.toString().trim())) {
                viewHolder.getView(AudioResIds.id.tv_book_intro_for_whom_title).setVisibility(View.VISIBLE);
                tv_for_whom.setText(your_for);
                tv_for_whom.setVisibility(View.VISIBLE);
            }
            imageGetter = new HtmlImageGetter(activity, tv_you_get, paddingHorizontal);
            Spanned you_get = Html.fromHtml(xmlyExtra.getExpectedRevenue(), imageGetter, null);
            if (!TextUtils.isEmpty(you_get.toString().trim())) {
                viewHolder.getView(AudioResIds.id.tv_book_intro_you_get_title).setVisibility(View.VISIBLE);
                tv_you_get.setText(you_get);
                tv_you_get.setVisibility(View.VISIBLE);
            }
        }
        // Reported on every successful bind, with an empty event name and the raw adid field.
        new ShownEvent.ShownEventBuilder("").setBookId(audio.adid).setDataType("brief").build().report();
        return true;
    }

}
