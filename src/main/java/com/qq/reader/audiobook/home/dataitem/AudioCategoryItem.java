/*
 * Binds one audio category to a recycler row. canShow fills in the title, a thousands-grouped book
 * count and a cover, then attaches a click handler and reports exposure once per item. A click
 * first sends a click event through reportClick and then opens the category detail screen through
 * QurlJumper, passing the source string in a bundle under "from". The source also selects the
 * statistics naming: "vip", in any letter case, switches the click product name and is the only
 * case that builds a shown event.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.home.bean.AudioCategory;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.text.DecimalFormat;

/**
 * Desc:首页分类的dataitem
 */
public class AudioCategoryItem extends BaseDataItem<AudioCategory> {

    /**
     * Created on the first bind and reused after that; the pattern "###,###" groups thousands, so
     * a count of 1234567 shows as 1,234,567.
     */
    private DecimalFormat decimalFormat;
    private String source;//来源
    /** Whether the category was reported as shown already (once per item). */
    private boolean exposed;



    /**
     * Delegates to the no-arg constructor and then stores the source; with the no-arg constructor
     * alone the source stays null, so every "vip" comparison is false and the non-vip names are
     * used.
     */
    public AudioCategoryItem(String source){
        this();
        this.source = source;
    }

    public AudioCategoryItem() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_classify_style;
    }

    @Override
    public boolean canShow() throws Exception {
        RecyclerViewHolder holder = this.holder.get();
        CoverImageView ivCover = (CoverImageView) holder.getView(R.id.iv_cover);
        ReaderTextView tvTitle = (ReaderTextView) holder.getView(R.id.tv_title);
        ReaderTextView tvContent = (ReaderTextView) holder.getView(R.id.tv_content);

        tvTitle.setText(data.getCategoryName());
        // The formatter is built on the first bind only, so later binds of the same item skip
        // allocating it.
        if(decimalFormat == null){
            decimalFormat = new DecimalFormat("###,###");
        }
        // The empty-string concatenations only turn the formatted result into a String; the shown
        // text is just the grouped count.
        tvContent.setText(""+decimalFormat.format(data.getBookCount())+"");
        // The cover URL is derived from the book id, and the fixed size argument of 4 is passed
        // through unchanged.
        String url = CommonUtility.getAudioCoverUrlByBid(data.getBid(),4);
        loadCover(ivCover,url);
        // setOnClickListener replaces any earlier listener, so a recycled row clicks through with
        // the data of its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick();
                jumpToCategory(v.getContext());
            }
        });
        // The exposed flag keeps repeated binds of the same item, such as scrolling back to it,
        // from reporting exposure more than once.
        if(!exposed) {
            expose();
        }
        return true;
    }


    private void loadCover(ImageView imageView,String url){
        ImageLoaderUtil.loadImage(imageView.getContext(), url, imageView,
                ImageLoaderUtil.getCoverOptionsRgb());
    }

    /**
     * The back title comes from resources and the category id is the data's action id as a string;
     * the fixed column argument string is passed through unchanged.
     */
    private void jumpToCategory(Context context){
        String title = context.getResources().getString(R.string.classify_back_title);
        JumpActivityParameter parameter = new JumpActivityParameter();
        Bundle bundle = new Bundle();
        bundle.putString("from",source);
        parameter.setBundle(bundle);
        QurlJumper.openClassifyDetail(getActivity(), "audioCat",",-1,-1,-1,-1,-1",
                String.valueOf(data.getActionId()), title, parameter);
    }

    @Override
    public void expose() {
        // The base exposure runs first, then the flag is set so that canShow will not call expose
        // again for this item.
        super.expose();
        exposed = true;
        //曝光
        if("vip".equalsIgnoreCase(source)){
            // Only vip sources build a shown event, and it is keyed by the category's action id.
            new ShownEvent.ShownEventBuilder("")
                    .setModuleName("")
                    .setDataType("categoryId")
                    .setDataId(String.valueOf(data.getActionId()))
                    .withDefaults()
                    .build();
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the clock at each call rather than a stored time.
        return System.currentTimeMillis();
    }

    public void reportClick(){
        // These are the non-vip defaults; a vip source swaps the product name, while the module
        // name stays empty in both cases.
        String pdtName = "class_listen";
        String resName = "";
        if("vip".equalsIgnoreCase(source)){
            pdtName= "month_listen_class";
            resName = "";
        }
        new ClickEvent.ClickEventBuilder(pdtName)
                .setModuleName(resName)
                .setDataType("categoryId")
                .setDataId(String.valueOf(data.getActionId()))
                .withDefaults()
                .build();

    }

}
