/*
 * Builds the header card of a discovery page from one inflated layout that holds four tappable
 * entries, three red-dot badges and a row of server-supplied activity tiles inside the third
 * entry. The constructor inflates and wires the views once. After that, setActivityList rebuilds
 * the tile row and reports exposure events. The card is itself the click listener for the four
 * entries, and each tap clears that entry's red-dot state and opens a page. setRedTipVisible and
 * setTipDismissed track whether the second badge was shown or dismissed, and reportRedTipStat
 * folds those two flags into one origin code.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.Signup.SignupManager;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.discovery.binding.DiscoveryViewBinder;
import com.qq.reader.module.discovery.data.DiscoveryActivityBean;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryFirstCard implements View.OnClickListener {

    private ViewGroup container;

    protected WeakHandler uiHandler;
    private Activity activity;
    private View headItem1;
    private View headItem2;
    private View headItem3;
    private View headItem4;
    private View redTip1;
    private View redTip2;
    private View redTip3;
    /**
     * True only after setRedTipVisible(1, true) has actually made the second badge visible, and
     * reset when that badge is hidden.
     */
    private boolean redTip2Shown = false;
    /**
     * Set from outside through setTipDismissed. While it is true, requests to show the second
     * badge are ignored.
     */
    private boolean tipDismissed = false;
    private TextView title1;
    private TextView title2;
    private TextView awardText;

    // dynamic activities
    private ViewGroup activityContainer;
    /**
     * Stays null until setActivityList is called. bindActivities adds no tiles while it is null or
     * empty.
     */
    private List<DiscoveryActivityBean> activityList = null;

    /**
     * With a null activity, initViews returns early, so the container and every view field stay
     * null and getRootView returns null.
     */
    public DiscoveryFirstCard(Activity act, WeakHandler uiHandler) {
        this.activity = act;
        this.uiHandler = uiHandler;
        initViews();
    }

    /**
     * Replaces the list and rebuilds the tiles at once, so it relies on the views created by the
     * constructor. Each call also re-reports the fixed exposure events.
     */
    public void setActivityList(List<DiscoveryActivityBean> list) {
        this.activityList = list;
        bindActivities();
    }

    private void initViews() {
        if (activity == null) {
            return;
        }
        // Inflated without a parent, so the owner must take the view from getRootView and attach
        // it.
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.discovery_first_card, null, false);

        headItem1 = container.findViewById(R.id.find_homepage_head_item_1);
        headItem2 = container.findViewById(R.id.find_homepage_head_item_2);
        headItem3 = container.findViewById(R.id.find_homepage_head_item_3);
        headItem4 = container.findViewById(R.id.find_homepage_head_item_4);
        redTip1 = container.findViewById(R.id.find_homepage_item_redtip1);
        redTip2 = container.findViewById(R.id.find_homepage_item_redtip2);
        redTip3 = container.findViewById(R.id.find_homepage_item_redtip3);

        // container for the dynamic activities inside item3
        activityContainer = headItem3.findViewById(R.id.find_homepage_item_activity_container);

        awardText = container.findViewById(R.id.find_homepage_item_award);

        // For English locales, the award text and both titles are shrunk to common_dp_10.
        // getDimension returns pixels, so the size is set with the PX unit.
        if (isEnglish(this.activity)) {
            title1 = container.findViewById(R.id.find_homepage_item_title1);
            title2 = container.findViewById(R.id.find_homepage_item_title2);
            if (awardText != null) {
                awardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.common_dp_10));
            }
            if (title1 != null) {
                title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.common_dp_10));
            }
            if (title2 != null) {
                title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.common_dp_10));
            }
        }

        // All four entries go to this card's onClick, which tells them apart by view id.
        headItem1.setOnClickListener(this);
        headItem2.setOnClickListener(this);
        headItem3.setOnClickListener(this);
        headItem4.setOnClickListener(this);
    }

    private static boolean isEnglish(Context context) {
        // Tests the language code of the current configuration's locale, so "en" matches whatever
        // the region is.
        return context.getResources().getConfiguration().locale.getLanguage().contains("en");
    }

    private void bindActivities() {
        // These five events are reported on every bind, even when the list is null or empty.
        UserActionReporter.onUserAction("event_XF105", null);
        UserActionReporter.onUserAction("event_XF108", null);
        UserActionReporter.onUserAction("event_XF109", null);
        UserActionReporter.onUserAction("event_XF205", null);
        UserActionReporter.onUserAction("event_XF203", null);

        // For a null or empty list, the container is neither hidden nor cleared, so tiles from an
        // earlier non-empty list stay on screen.
        if (activityList != null && activityList.size() > 0) {
            activityContainer.setVisibility(View.VISIBLE);
            // Clears the earlier tiles so that repeated calls do not stack duplicates.
            activityContainer.removeAllViews();
            // The tile count comes from DiscoveryViewBinder.countActivities rather than the list
            // size, and entries 0 to count-1 are read by index.
            int count = DiscoveryViewBinder.countActivities(activityList);
            for (int i = 0; i < count; i++) {
                View item = LayoutInflater.from(activity).inflate(R.layout.discovery_layout_activity_item, null, false);
                TextView title = item.findViewById(R.id.discovery_activity_item_title);
                title.setText(activityList.get(i).getActivityTitle());
                ImageView imageView = item.findViewById(R.id.discovery_activity_item_img);
                ImageLoaderUtil.loadImage(activity, activityList.get(i).getActivityImg(), imageView, ImageLoaderUtil.getRoundedCover7dpOptions());

                // Copied into final locals so the anonymous listener can use them. The position is
                // 0-based, so the third tile reports pos "2".
                final String activityUrl = activityList.get(i).getActivityUrl();
                final int position = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigates first, then reports the click event with the same aid and pos
                        // used by the exposure event below.
                        UrlRouter.route(activity, activityUrl, null);
                        Map<String, String> paramMap = new HashMap<>();
                        String discoveryType = "103763";
                        paramMap.put("aid", "" + discoveryType);
                        paramMap.put("pos", position + "");
                        UserActionReporter.onUserAction("event_XF112", paramMap);
                    }
                });
                activityContainer.addView(item);
                // One exposure event is reported for each tile added, keyed by its index.
                Map<String, String> paramMap = new HashMap<>();
                String discoveryType = "103763";
                paramMap.put("aid", "" + discoveryType);
                paramMap.put("pos", i + "");
                UserActionReporter.onUserAction("event_XF111", paramMap);
            }
        }
    }

    public ViewGroup getRootView() {
        return container;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_homepage_head_item_1: {
                RedDotManager.getInstance().setRedDot("SAVE_MONEY", "DISCOVERY", false);
                String url = "saveMoney.html";
                SignInfo signInfo = SignupManager.getInstance().getSignInfo();
                // The autoSign flag is appended only when sign info is loaded and shows no
                // check-in today, giving "saveMoney.html?autoSign=1". With null sign info, the
                // plain page opens.
                if (signInfo != null && !signInfo.isCheckInToday()) {
                    url += "?autoSign=1";
                }
                QurlJumper.openWebPage(activity, url, null);
                UserActionReporter.onUserAction("event_XF106", null);
                break;
            }
            case R.id.find_homepage_head_item_2: {
                RedDotManager.getInstance().setRedDot("TODAYMISSION", "DISCOVERY", false, 0L);
                UserActionReporter.onUserAction("event_XF206", null);

                // onSignClick may return early on a fast click or a permission request, but the
                // today-task flag below is still stored afterwards.
                onSignClick();
                RedDotPrefs.setTodayTaskClicked(true);
                break;
            }
            case R.id.find_homepage_head_item_3: {
                RedDotManager.getInstance().setRedDot("ACTIVITYZONE", "DISCOVERY", false, 0L);
                // New user identification: true=new user, false=old user
                boolean isNewUser = CommonConfig.isNewUser();
                // The new-user flag is passed as 1 or 0.
                QurlJumper.openActivityZone(false, activity, isNewUser ? 1 : 0);
                RedDotPrefs.setActivityZoneClicked(true);
                break;
            }
            case R.id.find_homepage_head_item_4: {
                QurlJumper.openCommentSquare(activity, null, new JumpActivityParameter());
                UserActionReporter.onUserAction("event_XF204", null);

                break;
            }
        }
    }

    /**
     * itemPos 0 picks redTip1 and 1 picks redTip2. Any other value, including negatives or 2 and
     * above, picks redTip3.
     */
    public void setRedTipVisible(int itemPos, boolean visible) {
        View target;
        if (itemPos == 0) {
            target = redTip1;
        } else if (itemPos == 1) {
            target = redTip2;
        } else {
            target = redTip3;
        }

        if (visible) {
            // Only the second badge honours the dismissal flag. While it is dismissed, a show
            // request leaves both the view and redTip2Shown unchanged.
            if (itemPos == 1) {
                if (!tipDismissed) {
                    target.setVisibility(View.VISIBLE);
                    redTip2Shown = true;
                }
            } else {
                target.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding uses GONE, so the badge gives up its layout space.
            target.setVisibility(View.GONE);
            if (itemPos == 1) {
                redTip2Shown = false;
            }
        }
    }

    /**
     * Only stores the flag. A badge that is already visible stays visible, and the flag affects
     * only later show requests and reportRedTipStat.
     */
    public void setTipDismissed(boolean dismissed) {
        if (dismissed) {
            tipDismissed = true;
        } else {
            tipDismissed = false;
        }
    }

    /**
     * exposure stat
     */
    public void reportRedTipStat(String page) {
        // A null or empty page reports nothing. Otherwise the page string itself is used as the
        // event name.
        if (!TextUtils.isEmpty(page)) {
            HashMap<String, String> map = new HashMap<>();
            int origin = 0;
            // The origin code is 0 when the badge was neither shown nor dismissed, 1 when shown
            // only, 2 when dismissed only, and 3 when both.
            if (redTip2Shown && !tipDismissed) {
                origin = 1;
            } else if (!redTip2Shown && tipDismissed) {
                origin = 2;
            } else if (redTip2Shown && tipDismissed) {
                origin = 3;
            }
            map.put("origin", String.valueOf(origin));
            UserActionReporter.onUserAction(page, map);
        }
    }

    public void onSignClick() {
        // A rapid repeat tap is dropped before any permission check or navigation.
        if (Utility.isFastClick()) return;

        if (RomUtils.isOppo()) {
            // On ROMs matched by RomUtils, a true result from requestPermissions stops here, so
            // the sign page is not opened by this call.
            if (PermissionManager.getInstance().requestPermissions(activity, true, PermissionManager.EMPTY_PERMISSIONS, false)) {
                return;
            }
        }

        // Always asks for signing. openSignPage drops that request if the user already checked in
        // today.
        openSignPage(1, true);
    }

    public void openSignPage(int isPrivacyAlgreed, boolean mNeedSign) {
        String autoSign = "autoSign=" + (mNeedSign ? 1 : 0);
        SignInfo signInfo = SignupManager.getInstance().getSignInfo();
        // When sign info shows a check-in today, the page opens with signing turned off, so it
        // does not try to sign a second time.
        if (signInfo != null && signInfo.isCheckInToday()) {
            mNeedSign = false;
        }
        String url = ServerUrls.SIGN_PAGE_URL;
        QurlJumper.openSignInPage(activity, url, mNeedSign, false);
    }
}
