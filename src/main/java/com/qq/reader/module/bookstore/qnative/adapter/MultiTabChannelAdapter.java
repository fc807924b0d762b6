/*
 * Builds the header view for each tab of a tab pager by inflating the multi-tab channel layout and
 * setting its text to that tab's title. Everything else about the tabs comes from TabAdapter.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;

import java.util.List;

public class MultiTabChannelAdapter extends TabAdapter {
    public MultiTabChannelAdapter(FragmentManager fragmentManager, List<TabInfo> list, WebAdViewPager webAdViewPager, Context context) {
        super(fragmentManager, list, webAdViewPager, context);
    }

    @Override
    public View getTabView(int position) {
        View view;
        // No view can be inflated without a context, so null is returned instead; the position
        // must be within tabList.
        if (this.context != null) {
            TabInfo tabInfo = tabList.get(position);
            view = LayoutInflater.from(this.context).inflate(R.layout.multitab_channel_tab_item, null);
            ((TextView) view.findViewById(R.id.tab_text)).setText(tabInfo.title);
        } else {
            view = null;
        }
        return view;
    }
}
