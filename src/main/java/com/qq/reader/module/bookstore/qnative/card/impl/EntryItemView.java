/*
 * A row view that shows one entry's icon and title and routes to that entry's jump URL when
 * tapped. The constructor inflates the row layout into this view and caches its child views.
 * setEntryInfo stores the entry and binds the title and icon. The ActivityHolder overload of
 * setOnClickListener puts a listener on the inner click layout. On a click, the listener acts on
 * the entry type, then routes with the holder's host activity. setEntryInfo must run before any
 * click, because the listener reads the stored entry.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.item.EntryInfo;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.readengine.view.BaseReadDialog;
import com.qq.reader.readengine.view.FullscreenView;
import com.qq.reader.resource.ActivityHolder;

public class EntryItemView extends RelativeLayout{

    //分割线
    private View dividerView;
    //入口图标
    private ImageView iconView;
    //入口标题
    private TextView titleView;

    private EntryInfo entryInfo;

    private ActivityHolder activityHolder;

    public EntryItemView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Passing true attaches the inflated children to this view, which lets initViews find them
        // through findViewById. initViews therefore has to run after this line.
        LayoutInflater.from(context).inflate(R.layout.entry_itme_layout, this, true);
        initViews();
    }

    private void initViews(){
        iconView = (ImageView) findViewById(R.id.entry_icon);
        titleView = (TextView) findViewById(R.id.entry_title);
        dividerView = findViewById(R.id.entry_divider);
    }

    public void setEntryInfo(EntryInfo entryInfo){
        this.entryInfo = entryInfo;
        switch (entryInfo.getType()){
            default:
                break;
        }
        String accId = "";
        if (!Utility.isNullString(accId)) {
            UserActionReporter.onUserAction(accId, null);
        }
        titleView.setText(entryInfo.getTitle());
        // The icon loads asynchronously into iconView using the book-cover display options.
        ImageLoaderUtil.loadImage(getContext(), entryInfo.getIconUrl(), iconView,
                ImageLoaderUtil.getBookCoverOptions());
    }

    /**
     * This is an overload of View's setOnClickListener, not an override, so the standard listener
     * setter is still available. The listener goes on click_layout, not on this view itself.
     */
    public void setOnClickListener(ActivityHolder activityHolder){
        this.activityHolder = activityHolder;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.click_layout);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the click happens, so the most recently set entry decides
                // the action.
                switch (entryInfo.getType()) {
                    case 2:
                        UserActionReporter.onUserAction("event_XC008", null);
                        break;
                    case 4:
                        // Type 4 sets static flags on FullscreenView and BaseReadDialog, which is
                        // state those classes share across all instances.
                        FullscreenView.entryClickFlag = "1";
                        BaseReadDialog.entryClickFlag = "1";
                        break;
                    default:
                        break;
                }
                String accId = "";
                if (!Utility.isNullString(accId)) {
                    UserActionReporter.onUserAction(accId, null);
                }
                // The host activity is fetched from the holder at click time rather than cached
                // when the listener is set.
                UrlRouter.route(activityHolder.getHostActivity(), entryInfo.getJumpUrl());
            }
        });
    }

}
