/*
 * Tab item for a hall-of-fame tab strip. It binds its title, line and background fields to the
 * children of a view passed in by the caller, not to its own children. The caller stores an index
 * for the tab. Two theme methods restyle the tab for Oppo/Vivo or Huawei ROMs; on other ROMs they
 * change nothing.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.module.bookstore.qnative.item.HallOfFameTabItem;

public class HallOfFameTabItemView extends LinearLayout {
    private LinearLayout tabLayout;
    private TextView titleView;
    private View lineView;
    private int index;

    public HallOfFameTabItemView(Context context, AttributeSet attrs, View view) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.localstore_card_author_left, null, false);
        // Every field comes from the passed view, so that view must contain author_tab_line,
        // author_tab_title and author_tab_layout.
        bindViews(view);
    }

    private void bindViews(View itemView) {
        lineView = itemView.findViewById(R.id.author_tab_line);
        titleView = (TextView) itemView.findViewById(R.id.author_tab_title);
        tabLayout = (LinearLayout) itemView.findViewById(R.id.author_tab_layout);
    }

    public void setTabItemData(HallOfFameTabItem tabItem) {
        titleView.setText(tabItem.getTitle());
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The Oppo/Vivo branch reads colors through the application's resources and ends with the line
     * hidden. The Huawei branch uses the highlight text color and a medium typeface.
     */
    public void refreshTheme() {
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            tabLayout.setBackgroundResource(R.color.new_oppo_color_c103);
            titleView.setTextColor(ReaderApplication.getInstance().getResources()
                    .getColor(R.color.new_oppo_color_c301));
            lineView.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
        } else if (RomUtils.isHuawei()) {
            tabLayout.setBackgroundResource(R.color.color_C109);
            titleView.setTextColor(ReaderApplication.getInstance().getResources()
                    .getColor(R.color.hallOfFame_tab_textColor_hightlight));
            titleView.setTypeface(TypefaceUtils.hwChineseMediumTypeface);
        }
    }

    /**
     * The Oppo/Vivo branch reads colors from the given context, while the Huawei branch still uses
     * the application's resources and switches back to the sans-serif typeface.
     */
    public void refreshThemeWithContext(Context context) {
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            tabLayout.setBackgroundColor(context.getResources().getColor(R.color.new_oppo_color_c111));
            titleView.setTextColor(context.getResources().getColor(R.color.new_oppo_color_c107));
            lineView.setVisibility(GONE);
        } else if (RomUtils.isHuawei()) {
            tabLayout.setBackgroundResource(R.color.listen_tab_background_normal);
            titleView.setTextColor(ReaderApplication.getInstance().getResources()
                    .getColor(R.color.hallOfFame_tab_textColor));
            titleView.setTypeface(TypefaceUtils.sansSerifTypeface);
        }
    }

    /**
     * Does the same as setTabItemData but takes a plain string.
     */
    public void setTabTitle(String title) {
        titleView.setText(title);
    }
}
