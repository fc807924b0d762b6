/*
 * Shows one web tab for the account page, hosted by the BaseWebTabActivity machinery. initData
 * registers a single TabInfo for BookStoreRightsFragment whose "book_url" is "account.html", and
 * onCreate styles the tab strip and then hides it.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;

import java.util.HashMap;

public class ProfileAccountActivity extends BaseWebTabActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The strip is configured only after super.onCreate, and it is hidden anyway because only
        // one tab exists.
        tabStrip.setIndicatorColorResource(R.color.textcolor_white);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.common_dp_2));
        tabStrip.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        HashMap<String, Object> bundle = new HashMap<String, Object>();
        bundle.put("book_url", "account.html");
        // The title and the second string are empty, so any tab view built for it shows no text.
        tabInfos.add(new TabInfo(BookStoreRightsFragment.class, "", "", bundle));
        LinearLayout.LayoutParams tabsLayoutParams = (LinearLayout.LayoutParams) tabsLayout.getLayoutParams();
        tabsLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.common_dp_40);
        tabsLayout.setLayoutParams(tabsLayoutParams);
        tabStrip.setIndicatorBottomPadding(0);
    }


    @Override
    protected String getActionBarTitle(){
        return Utility.getStringById(R.string.my_account);
    }

    protected int getLayoutId() {
        return R.layout.profile_account_layout;
    }

    @Override
    public boolean useCustomTabFont() {
       return true;
    }

    @Override
    public View createTabView(int position) {
        TabInfo  tabInfo = tabInfos.get(position);
        View tab = getLayoutInflater().inflate(R.layout.profileaccount_tab_item, null);
        TextView tab_text = tab.findViewById(R.id.tab_text);
        tab_text.setText(tabInfo.title);

        // tabViews is indexed by position, so it is padded with nulls until the index exists: with
        // size 0 and position 2, three nulls are added and then index 2 is replaced by the new
        // tab.
        if(tabViews.size() > position){
            tabViews.set(position,tab);
        }else{
            while(tabViews.size() <= position){
                tabViews.add(null);
            }
            tabViews.set(position,tab);
        }

        return tab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
