/*
 * Opens one channel as a second-level page. The launching intent's string extras fill a
 * ChannelTabInfo, which is marked as two-page and handed to a ChannelProviderFragment with
 * statistics off. On Huawei devices the action bar is hidden in favour of the layout's own title
 * row with a back button; elsewhere the action bar shows the title. A shown event for
 * page_second_100 with the channel id is built at the end of onCreate.
 */
package com.qq.reader.module.bookstore.dataprovider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.ActivityThemeUtils;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.fragment.ChannelProviderFragment;

import java.util.HashMap;

public class ReaderChannelActivity extends ReaderBaseActivity {

    private ChannelTabInfo channelTabInfo;
    private TextView titleView;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.channel_two_page_layout);
        Intent intent = getIntent();
        // Created before parseIntent, so it exists even when the intent has no extras or parsing
        // throws part way.
        channelTabInfo = new ChannelTabInfo();
        parseIntent(intent);
        titleView = findViewById(R.id.profile_header_title);
        backView = findViewById(R.id.profile_header_left_back);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        HashMap<String, Object> channelTabInfoMap = new HashMap<>();
        // Set after parsing, whatever the intent carried.
        channelTabInfo.setTwoPage(true);
        channelTabInfoMap.put("channel_tab_info", channelTabInfo);
        ChannelProviderFragment fragment = new ChannelProviderFragment();
        fragment.setExtras(channelTabInfoMap);
        fragment.setStatDisabled(true);
        // Replace is used with no saved-state check, so on recreation a restored fragment is
        // swapped for a new one.
        fragmentTransaction.replace(R.id.root_view, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Neither title is set when there is no action bar.
        if (getReaderActionBar() != null) {
            if(RomUtils.isHuawei()){
                getReaderActionBar().hide();
                findViewById(R.id.commonTitlerLayout).setVisibility(View.VISIBLE);
                backView.setImageResource(R.drawable.titlebar_icon_back_selector);
                backView.setVisibility(View.VISIBLE);
                findViewById(R.id.commonTitlerLayout).setBackgroundColor(getResources().getColor(R.color.color_C109));
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                titleView.setTextColor(getResources().getColor(R.color.color_C106));
                titleView.setText(channelTabInfo.getTitle());
                // The status bar style is applied only under the light theme.
                if(!ActivityThemeUtils.isDarkThemeApplied(this)){
                    //华为书架设置状态栏
                    ActivityUtils.applyStatusBarStyle(this);
                }
            }else {
                getReaderActionBar().setTitle(channelTabInfo.getTitle());
                getReaderActionBar().showBar();
            }
        }
        // The id is turned into a string; it is 0 when the extra was missing.
        new ShownEvent.ShownEventBuilder("page_second_100").setExtra(channelTabInfo.getId() + "").withDefaults().build();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }


    private void parseIntent(Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                // Missing extras or a non-numeric id or type throw and are caught, leaving later
                // fields unset: with id "12" and type "abc", id and title are set while type, url,
                // extra and book id are skipped.
                channelTabInfo.setId(Integer.valueOf(bundle.getString("CHANNEL_TAB_BUNDLE_ID", "0")));
                channelTabInfo.setTitle(bundle.getString("CHANNEL_TAB_BUNDLE_TITLE", ""));
                channelTabInfo.setType(Integer.valueOf(bundle.getString("CHANNEL_TAB_BUNDLE_TYPE", "0")));
                channelTabInfo.setUrl(bundle.getString("CHANNEL_TAB_BUNDLE_URL", ""));
                channelTabInfo.setExtra(bundle.getString("CHANNEL_TAB_BUNDLE_EXTRA", ""));
                channelTabInfo.setBookId(bundle.getString("CHANNEL_TAB_BUNDLE_BOOK_ID", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
