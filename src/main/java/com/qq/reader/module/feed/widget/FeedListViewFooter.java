/*
 * Footer for the feed list: initView inflates its own layout, and setState switches the content,
 * progress, hint and empty views by state. setState needs initView to have assigned emptyView
 * first.
 */
package com.qq.reader.module.feed.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.view.pullupdownlist.XListViewFooter;

public class FeedListViewFooter extends XListViewFooter {
    private View emptyView;
    
    public FeedListViewFooter(Context context)
    {
        super(context);
    }

    @Override
    public void setState(int state)
    {
        if (state == 5) {
            contentView.setVisibility(View.GONE);
        
            //在此地把emptyview设置为显示的
            emptyView.setVisibility(View.VISIBLE);
        } else {
            //在这个地方把emptyview设置为隐藏
            emptyView.setVisibility(View.GONE);
        
            // State 3 hides both the content block and the empty view, leaving the footer blank,
            // whereas state 5 shows the empty view.
            if (state == 3) {
                contentView.setVisibility(View.GONE);
            } else if (state == 4) {
                // State 4 shows the error hint and hides the progress bar; any state other than 3,
                // 4 and 5 shows the loading hint with the progress bar.
                contentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintView.setText(R.string.xlistview_footer_hint_errordata);
                hintView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.xlistview_header_hint_loading);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // The field is written only after the views change, so it matches what is on screen.
        this.state = state;
    }
    
    @Override
    protected void initView(Context context)
    {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.feedlistview_footer, null);
        
        contentView = view.findViewById(R.id.xlistview_footer_content);
        progressBar = view.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView)view.findViewById(R.id.xlistview_footer_hint_textview);
        /*
         * 初始化emptyview
         */
        emptyView = view.findViewById(R.id.xlistview_emptyview);
        
        addView(view);
    }
    

    
}
