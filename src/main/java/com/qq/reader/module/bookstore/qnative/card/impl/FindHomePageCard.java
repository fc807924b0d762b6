/*
 * Builds a discovery home-page card whose data is a JSON "discoverinfo" array of rows, each row an
 * array of entries. parseData accepts the data only when the first row has at least three entries,
 * and then flattens every row into CategoryItem objects tagged with their row and position.
 * attachView empties the container, inflates one zone layout with three head items and wires their
 * clicks. The first head item routes item 0 through doOnClick, which dispatches on the item's cmd
 * string to a page opener and a user-action report. The second opens today's task or sends message
 * 3014 to the host handler, and the third clears red dots and opens the activity zone.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.imageloader.core.ImageOptions;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.CategoryItem;
import com.qq.reader.netconfig.FeatureFlags;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindHomePageCard extends BaseCard {

    public static final String KEY_CMD_CLASSIFY = "goClassify";
    private static final String JSON_KEY_DISCOVERINFO = "discoverinfo";
    private static final String JSON_KEY_TITLE = "title";

    private static final String JSON_KEY_ICON = "icon";
    private static final String JSON_KEY_CMD = "cmd";

    /**
     * Created once in the constructor and reset at the start of each doOnClick; doOnClick does
     * nothing while it is null.
     */
    private UrlBuilder mBindAction;

    /**
     * Falls back to the application context on the first attach.
     */
    private Context mContext;
    private ImageOptions commonOptions;

    private ArrayList<View> mItemViewList = new ArrayList<View>();

    private LayoutInflater mLayoutInflater;

    /**
     * Fetched from the host activity's handler provider on each logged-out click, which requires
     * the host activity to be a MainActivity.
     */
    protected WeakHandler mHandler;

    private View listen_view = null;

    private View monthly_view = null;

    private View rank_view = null;

    private View gameCenter_view;

    private LinearLayout mContainerView;

    public FindHomePageCard(String key) {
        super(key);
        mBindAction = new UrlBuilder(null);
        setIsSupportExchange(true);
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        JSONArray array = null;
        // When checkJson fails, array stays null and the method returns false with the previous
        // items kept.
        if (checkJson(jsonObject)) {
            array = jsonObject.optJSONArray(JSON_KEY_DISCOVERINFO);
        }

        if (array != null) {
            int len = array.length();
            if (len > 0) {
                // The list is cleared only after a non-empty array is confirmed, so a rejected
                // payload leaves the old items in place.
                if (getItemList() != null)
                    getItemList().clear();
                for (int i = 0; i < len; i++) {
                    // Items are added row by row: [[a,b,c],[d]] yields a (row 0, pos 0), b (0,1),
                    // c (0,2), d (1,0), so item 0 is the first entry of the first row.
                    JSONArray array2 = array.optJSONArray(i);
                    int len2 = array2.length();
                    for (int j = 0; j < len2; j++) {
                        JSONObject item = array2.optJSONObject(j);
                        CategoryItem mItem = new CategoryItem();
                        mItem.parseData(item);
                        mItem.setRowIndex(i);
                        mItem.setRowCount(j);
                        addItem(mItem);
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_find_homepage;
    }

    @Override
    public void attachView() {
        if (mContext == null) {
            mContext = ReaderApplication.getReaderApplication()
                    .getApplicationContext();
        }
        mLayoutInflater = (LayoutInflater) ReaderApplication
                .initWebViewSuffix().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        mContainerView = (LinearLayout) ViewHolderUtil.getView(getRootView(),
                R.id.find_homepage_list);
        // Removes any earlier children so every attach rebuilds the zone from scratch.
        if (mContainerView.getChildCount() >= 0) {
            mContainerView.removeAllViews();
        }
        if (mContainerView.getChildCount() <= 0) {
            mItemViewList.clear();

            getItemList().size();

            listen_view = null;
            monthly_view = null;
            gameCenter_view = null;

            // Passing true makes the third head item visible.
            addFirstCardView(true);

            viewAttached = true;
        }

    }

    private boolean viewAttached;

    /**
     * True only when "discoverinfo" exists, is non-empty and its first row has at least three
     * entries; [[x,y]] gives false, [[x,y,z],[]] gives true.
     */
    private boolean checkJson(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray(JSON_KEY_DISCOVERINFO);
        boolean available = false;
        if (array != null) {

            if (array.length() == 0) {
                return false;
            }
            JSONArray a1 = array.optJSONArray(0);
            if (a1.length() >= 3) {
                available = true;
            }
        }
        return available;
    }

    private void addFirstCardView(boolean secondCard) {

        // Without an inflater nothing is added to the container.
        if (mLayoutInflater == null) {
            return;
        }

        View cardView = mLayoutInflater.inflate(
                R.layout.localstore_card_find_homepage_item_zone, null);
        mContainerView.addView(cardView);

        View item1View = cardView.findViewById(R.id.find_homepage_head_item_1);

        View item2View = cardView.findViewById(R.id.find_homepage_head_item_2);

        View item3View = cardView.findViewById(R.id.find_homepage_head_item_3);
        item3View.setVisibility(secondCard ? View.VISIBLE : View.GONE);


        // The event listener must be non-null when this runs, because it is called here without a
        // check.
        final Activity activity = this.getEvnetListener().getHostActivity();
        item1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read at click time, so it reflects the most recent successful parse.
                CategoryItem item = (CategoryItem) getItemList().get(0);
                if(getEvnetListener() != null) {
                    doOnClick(getEvnetListener(), item);
                }
            }
        });

        item2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionReporter.onUserAction("event_XE011", null);
                // Logged-in users go straight to today's task; otherwise the host handler receives
                // message 3014.
                if(LoginManager.LoginSession.isLoggedIn()){
                    QurlJumper.openTodayTask(activity, null, null);
                }else {
                    mHandler = (WeakHandler) ((MainActivity)activity).getHandlerProvider().getHandler();
                    mHandler.obtainMessage(3014).sendToTarget();
                }

            }
        });

        item3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionReporter.onUserAction("event_XE016", null);
                // Clears tab 4's red tip and the "ACTIVITYZONE"/"DISCOVERY" red dot before opening
                // the zone, passing 1 for a new user and 0 otherwise.
                TabRedDotHelper.notifyTab(4, false);
                RedDotManager.getInstance().setRedDot("ACTIVITYZONE", "DISCOVERY", false);
                int activeFisrtLogin = 0;
                activeFisrtLogin = CommonConfig.isNewUser() ? 1: 0;
                QurlJumper.openActivityZone(false, activity, activeFisrtLogin);
            }
        });
    }

    private void additionalBackgroundSolution(View cardView) {
        if(FeatureFlags.cacheEnabled && cardView != null) {
            View rootView = ViewHolderUtil.getView(cardView, R.id.find_homepage_layout);
            if(rootView != null) {
                rootView.setBackgroundResource(R.drawable.find_home_page_item_fix_bg_selector);
            }
        }
    }


    /**
     * Commands are compared case-insensitively, and an unmatched command does nothing.
     * "gocatgroup" opens no page itself but sends a Bundle with goClassify set to true to the
     * listener's handleEvent. "likead" routes the item's ad value only when it is non-empty and a
     * qurl, and it sends no user-action report.
     */
    public void doOnClick(ActivityHolder holder, CategoryItem item) {
        Activity activity = holder.getHostActivity();
        if (mBindAction != null) {
            mBindAction.reset();
            String cmd = item.getCmd();
            if (cmd.equalsIgnoreCase("gocatgroup")) {
                Bundle args = new Bundle();
                args.putBoolean(KEY_CMD_CLASSIFY, true);
                getEvnetListener().handleEvent(args);
            }
            else if (cmd.equalsIgnoreCase("gorank")) {
                QurlJumper.openRank(activity,
                        item.getTitle(), null, null, "");
                UserActionReporter.onUserAction("event_XF005", null);
            } else if (cmd.equalsIgnoreCase("gocarea")) {
                QurlJumper.openClassic(activity, new JumpActivityParameter());
                UserActionReporter.onUserAction("event_XF006", null);
            } else if (cmd.equalsIgnoreCase("goauthor")) {
                QurlJumper.openAuthorsIndex(activity,
                        null);
                UserActionReporter.onUserAction("event_XF008", null);
            } else if (cmd.equalsIgnoreCase("goviparea")) {
                QurlJumper.openVipZone(activity, null, "");
                UserActionReporter.onUserAction("event_XF003", null);
            } else if (cmd.equalsIgnoreCase("golistenarea")) {
                // The adv manager is enabled before the listen zone opens.
                RouterHelper.getAdvManager().setEnabled(true);
                QurlJumper.openListenZone(activity, false, null);
                UserActionReporter.onUserAction("event_XF002", null);
            } else if (cmd.equalsIgnoreCase("gofreearea")) {
                QurlJumper.openTodayFree(activity, null, "");
                UserActionReporter.onUserAction("event_XF004", null);
            } else if (cmd.equalsIgnoreCase("gotindex")) {
                QurlJumper.openSpecialTopic(activity, item
                        .getTitle(), "0", (JumpActivityParameter) null);
                UserActionReporter.onUserAction("event_XF007", null);
            } else if (cmd.equalsIgnoreCase("gosearchtool")) {
                QurlJumper.goSearchTool(activity, null);
                UserActionReporter.onUserAction("event_XF010", null);
            } else if (cmd.equalsIgnoreCase("likead")) {
                String url = item.getAdValue();
                if (!TextUtils.isEmpty(url)) {
                    if (UrlRouter.isQurl(url)) {
                        UrlRouter.route(activity, url);
                        return;
                    }
                }
            }else if (cmd.equalsIgnoreCase("goboutiques")) {
                QurlJumper.openSubPage(activity, null);
                UserActionReporter.onUserAction("event_XF009", null);
            }
        }
    }

    private void bindRedTipView(String title, View item) {
        Resources  res = ReaderApplication.getReaderApplication().getResources();
        if (TextUtils.equals(res.getString(R.string.listen_zone),title)) {
            listen_view = item;
        } else if(TextUtils.equals(res.getString(R.string.local_zone_two_level_month),title)) {
            monthly_view = item;
        } else if(TextUtils.equals(res.getString(R.string.rank_list),title)) {
            rank_view = item;
        }
    }

    public void updateDiscoveryTabRedTip() {

    }

}
