/*
 * Footer for a book list: init inflates its own layout, and setState maps footer states onto the
 * content, progress, hint and empty views. setState depends on emptyView, which only init assigns.
 */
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
        // States 5 and 3 both hide the content block and show the empty view. State 4 shows the
        // error hint without the progress bar, and every other state shows the loading hint with
        // it. The state field is recorded after the views change.
        if (state == 5) {
            content.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // In state 3 the empty view is hidden here and then shown again just below.
            emptyView.setVisibility(View.GONE);
        
            if (state == 3) {
                content.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else if (state == 4) {
                content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setText(R.string.xlistview_footer_hint_errordata);
                hintText.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(R.string.xlistview_header_hint_loading);
                progressBar.setVisibility(View.VISIBLE);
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
