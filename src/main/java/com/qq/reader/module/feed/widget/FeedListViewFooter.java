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
            contentView.setVisibility(8);
        
            //在此地把emptyview设置为显示的
            emptyView.setVisibility(0);
        } else {
            //在这个地方把emptyview设置为隐藏
            emptyView.setVisibility(8);
        
            if (state == 3) {
                contentView.setVisibility(8);
            } else if (state == 4) {
                contentView.setVisibility(0);
                progressBar.setVisibility(8);
                hintView.setText(R.string.xlistview_footer_hint_errordata);
                hintView.setVisibility(0);
            } else {
                contentView.setVisibility(0);
                hintView.setVisibility(0);
                hintView.setText(R.string.xlistview_header_hint_loading);
                progressBar.setVisibility(0);
            }
        }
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
