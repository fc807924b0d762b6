/*
 * A list footer that shows a loading hint, an error hint, nothing, or an empty-result view,
 * depending on the state code passed to setState. It can also be reset or given a fixed height
 * through its layout params.
 */
package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.view.pullupdownlist.XListViewFooter;

public class SearchXListFooter extends XListViewFooter {
    private View emptyView;
    
    public SearchXListFooter(Context context) {
        super(context);
    }
    
    @Override
    public void setState(int state)
    {
        // 5: 显示空结果视图
        if (state == 5)
        {
            content.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            
            // Every other state hides the empty view first, so the empty view and the content
            // never show together.
            emptyView.setVisibility(View.GONE);
            // 3: 隐藏内容；4: 显示错误提示
            if (state == 3)
            {
                content.setVisibility(View.GONE);
            }
            else if (state == 4)
            {
                content.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setText(R.string.xlistview_footer_hint_errordata);
                hintText.setVisibility(View.VISIBLE);
            }
            else
            {
                // Any other code, including the 0 used by reset, shows the loading hint with the
                // progress bar.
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
        // Fills the inherited content, progressBar and hintText fields from this footer's own
        // layout, plus emptyView, which setState needs to be non-null.
        this.context = context;
        View moreView = LayoutInflater.from(this.context).inflate(
                R.layout.searchxlistview_footer, null);
        content = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        emptyView = moreView.findViewById(R.id.xlistview_emptyview);
        addView(moreView);
    }

    /** Back to its first state: the loading hint, at its own height. */
    public void reset() {
        setState(0);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params only the state is reset.
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    /** Gives the footer a fixed height (px), e.g. room under the last row of results. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // List-view params are created when none exist, filling the width at the requested
            // height.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
