package com.qq.reader.module.feed.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.view.pullupdownlist.XListViewFooter;

public class BigBookListViewFooter extends XListViewFooter {
    private View emptyView;
    
    public BigBookListViewFooter(Context context)
    {
        super(context);
    }

    /**
     * 重写该方法，加入是否显示空白页面的逻辑
     */
    @Override
    public void setState(int state)
    {
        if (state == 5) {
            content.setVisibility(8);
            emptyView.setVisibility(0);
        } else {
            emptyView.setVisibility(8);
        
            if (state == 3) {
                content.setVisibility(8);
                emptyView.setVisibility(0);
            } else if (state == 4) {
                content.setVisibility(0);
                progressBar.setVisibility(8);
                hintText.setText(R.string.xlistview_footer_hint_errordata);
                hintText.setVisibility(0);
            } else {
                content.setVisibility(0);
                hintText.setVisibility(0);
                hintText.setText(R.string.xlistview_header_hint_loading);
                progressBar.setVisibility(0);
            }
        }
        this.state = state;
    }
    
    @Override
    protected void init(Context context)
    {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.bigbooklistview_footer, null);
        
        content = view.findViewById(R.id.bigbooK_listview_footer_content);
        progressBar = view.findViewById(R.id.bigbooK_listview_footer_progressbar);
        hintText = (TextView)view.findViewById(R.id.bigbooK_listview_footer_hint_textview);
        
        emptyView = view.findViewById(R.id.bigbooK_listview_emptyview);
        
        addView(view);
    }
    
}
