package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.IntentRouter;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.qmessage.MessageListFragment;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the main screen and the screens that are started from outside links, intents or a class
 * name.
 */
public class ActivityJumper {
    private static final String TAG = "ActivityJumper";

    /**
     * The main screen (/main/mainActivity), brought to the front over the screens above it; the
     * parameter may carry main_tab_tag, the tab to show.
     */
    public static void toMainActivity(Activity activity, JumpActivityParameter p) {
        toMainActivity(activity, false, p);
    }

    /**
     * @param fromJump the main screen is opened by an in-app link
     */
    public static void toMainActivity(Activity activity, boolean fromJump, JumpActivityParameter p) {
        Postcard postcard = ARouter.getInstance().build("/main/mainActivity")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (fromJump) {
            postcard.withBoolean("fromjump", true);
        }
        QurlJumper.navigate(postcard, activity, p);
    }

    /**
     * Opens what an outside intent asks for: its in-app link, or the reader for a file it views.
     */
    public static void startFromIntent(Activity activity, Intent intent, JumpActivityParameter p) {
        if (intent == null) {
            return;
        }
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data) && (UrlRouter.isQurl(data) || data.startsWith("http"))) {
            UrlRouter.route(activity, data, p);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            IntentRouter.route(intent, activity);
        } else {
            toMainActivity(activity, p);
        }
    }

    /**
     * One hall-of-fame list, by name.
     */
    public static void toHallOfFameDetail(ActivityHolder holder, String name) {
        Activity activity = holder == null ? null : holder.getHostActivity();
        QurlJumper.navigate(ARouter.getInstance().build("/bookStore/hallOfFame")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .withString("KEY_JUMP_PAGENAME", "HallOfFamePage")
                .withString("name", name), activity, null);
    }

    /**
     * The monthly-ticket book zone; zoneType 1 boy, 2 girl, 3 publish.
     */
    public static void gotoMonthVipZone(Activity activity, int zoneType, JumpActivityParameter p) {
        openZone(activity, zoneType, "com.qq.reader.module.bookstore.bookstorezone.MonthBookStoreParamCollection", p);
    }

    /**
     * The finished-book zone; zoneType 1 boy, 2 girl, 3 publish.
     */
    public static void gotoFinishBookZone(Activity activity, int zoneType, JumpActivityParameter p) {
        openZone(activity, zoneType, "com.qq.reader.module.bookstore.bookstorezone.EndBookStoreParamCollection", p);
    }

    /**
     * The zone screen reads its request and titles from the zone's parameter collection, which is
     * looked up by name as the zone screen's package is a part of its own.
     */
    private static void openZone(Activity activity, int zoneType, String collectionClass, JumpActivityParameter p) {
        Parcelable collection;
        try {
            collection = (Parcelable) Class.forName(collectionClass).newInstance();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return;
        }
        QurlJumper.navigate(ARouter.getInstance().build("/bookStore/bookstorezone")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .withInt("BOOK_STORE_ZONE_TYPE", zoneType)
                .withParcelable("BOOK_STORE_ZONE_PARAMS", collection), activity, p);
    }

    /**
     * The message list; fromNotification marks a start from the message red dot. The screen takes
     * its tabs (notifications, then replies and likes) from "tablist" and keys its red dots by its
     * title.
     */
    public static void openMessagePage(boolean fromNotification, Activity activity) {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(messageTab(activity.getString(R.string.message_tab_notification), 1));
        tabs.add(messageTab(activity.getString(R.string.message_tab_interaction), 2));
        QurlJumper.navigate(ARouter.getInstance().build("/profile/message")
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .withString("LOCAL_STORE_IN_TITLE", activity.getString(R.string.message_my_message))
                .withSerializable("tablist", tabs)
                .withInt("FromNotificationForRedDot", fromNotification ? 1 : 0), activity, null);
    }

    private static TabInfo messageTab(String title, int type) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("type", type);
        return new TabInfo(MessageListFragment.class, null, title, args);
    }

    /**
     * Starts an activity by class name with the given extras and the link that led to it.
     */
    public static void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle,
                                      JumpActivityParameter p) {
        Intent intent = classIntent(activity, className, p);
        if (intent == null) {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty(qurl)) {
            intent.putExtra("URL_DATA_QURL", qurl);
        }
        start(activity, intent, p);
    }

    /**
     * Starts an activity by class name with one string extra.
     */
    public static void jumpWithParams(Activity activity, String className, String key, String value,
                                      JumpActivityParameter p) {
        Intent intent = classIntent(activity, className, p);
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        start(activity, intent, p);
    }

    private static Intent classIntent(Activity activity, String className, JumpActivityParameter p) {
        if (activity == null || TextUtils.isEmpty(className)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        if (p != null) {
            intent.putExtras(p.fillExtras(null));
            if (p.getFlag() != 0) {
                intent.addFlags(p.getFlag());
            }
        }
        return intent;
    }

    private static void start(Activity activity, Intent intent, JumpActivityParameter p) {
        try {
            if (p != null && p.getRequestCode() != -1) {
                activity.startActivityForResult(intent, p.getRequestCode());
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
