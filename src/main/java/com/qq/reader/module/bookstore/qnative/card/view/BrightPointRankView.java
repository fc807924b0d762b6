/*
 * A row that shows a book's place in one ranking column: the column name followed by the formatted
 * position, plus a rise block when the difference is positive. Only the constructor that takes a
 * model binds data; the other two only inflate the layout.
 */
package com.qq.reader.module.bookstore.qnative.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.DetailBrightPointBean;

public class BrightPointRankView extends RelativeLayout {
    public BrightPointRankView(Context mcontext) {
        super(mcontext);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_detail_brightpoint_rank_item, this, true);
    }

    public BrightPointRankView(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_detail_brightpoint_rank_item, this, true);
    }

    public BrightPointRankView(Context mcontext, DetailBrightPointBean.RankDiffListBean model, View.OnClickListener clickListener) {
        super(mcontext);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_detail_brightpoint_rank_item, this, true);
        bindRank(model, clickListener);
    }

    public void setDividerVisible(boolean visible) {
        View dividerView = findViewById(R.id.detail_brightpoint_rank_item_divider);

        dividerView.setVisibility(View.GONE);
    }

    private void bindRank(DetailBrightPointBean.RankDiffListBean model, View.OnClickListener clickListener) {
        TextView rankTV = (TextView) findViewById(R.id.detail_brightpoint_rank_text);
        View rankDiffLayout = findViewById(R.id.detail_brightpoint_rank_diff_container);

       // The column name comes first and the position text is appended to it; for column X at
       // position 3 the row reads X followed by brightpoint_rank_pos formatted with 3.
       StringBuilder rankStrBuilder  = new StringBuilder(model.getColumnName());
        int difference = model.getDifference();
        int position = model.getPosition();

        String rankStr = rankStrBuilder.append(getResources().getString(R.string.brightpoint_rank_pos, position)).toString();
        rankTV.setText(rankStr);
        // A difference of 0 or below hides the whole rise container, so no change text is shown.
        if (difference > 0) {
            rankDiffLayout.setVisibility(View.VISIBLE);
            String rankDiffStr = getResources().getString(R.string.brightpoint_rank_diff, difference);
            TextView rankDiffTV = (TextView) findViewById(R.id.detail_brightpoint_rank_change_text);
            rankDiffTV.setText(rankDiffStr);
        } else {
            rankDiffLayout.setVisibility(View.GONE);
        }

        // With a null listener no click handler is set on the row.
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
    }
}
