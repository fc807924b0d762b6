package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.RecommendSettingActivity;
import com.qq.reader.common.SettingConfig;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.profile.ProfileItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.CooperateSwitchCompat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: the profile tab's settings entry opens the settings menu with its options; the
 * recommendation switch and the book-notice switch change and stay changed when their screens
 * open again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** The settings menu, opened as the profile tab's settings entry opens it. */
    public static ProfileSettingActivity openSettings(Activity main) {
        QurlJumper.openSetting(main);
        return AppFlow.next(main, ProfileSettingActivity.class);
    }

    /** Clicks the menu entry with the title, as a user taps it. */
    public static void click(ProfileSettingActivity settings, String title) {
        ListView list = settings.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ProfileItem item = (ProfileItem) list.getAdapter().getItem(i);
            if (title.equals(item.getTitle())) {
                View view = list.getAdapter().getView(i, null, list);
                list.performItemClick(view, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void optionsAreShownChangedAndKept() {
        MainActivity main = AppFlow.openMain();
        ProfileSettingActivity settings = openSettings(main);
        ListView list = settings.findViewById(R.id.setting_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = ((ProfileItem) list.getAdapter().getItem(i)).getTitle();
            if (title != null) {
                titles.add(title);
            }
        }
        assertEquals("[My plug-ins, Redeem a code, Personal recommendations, Help center, Feedback, "
                + "Check for updates, About Reader, Clear cache]", titles.toString());
        // the divider rows can't be picked
        assertFalse(list.getAdapter().isEnabled(titles.indexOf("Help center")));

        // recommendations: on at first, switched off, still off when the screen opens again
        click(settings, "Personal recommendations");
        RecommendSettingActivity recommend = AppFlow.next(settings, RecommendSettingActivity.class);
        CooperateSwitchCompat recommendSwitch = recommend.findViewById(R.id.recommend_switch);
        assertTrue(recommendSwitch.isChecked());
        recommendSwitch.performClick();
        assertFalse(recommendSwitch.isChecked());
        assertEquals(-1, SettingConfig.getReadRecommendFlag());
        assertEquals(Activity.RESULT_OK, shadowOf(recommend).getResultCode());
        click(settings, "Personal recommendations");
        RecommendSettingActivity again = AppFlow.next(settings, RecommendSettingActivity.class);
        assertFalse(((CooperateSwitchCompat) again.findViewById(R.id.recommend_switch)).isChecked());

        // the update check goes to the upgrade service, as the profile page's entry does
        click(settings, "Check for updates");
        Intent check = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals("com.qq.reader.common.upgrade.ui.UpgradeMonitorService", check.getComponent().getClassName());
        assertEquals(13, check.getIntExtra("extra.cmd", 0));

        // book notices: on at first, switched off, still off when the screen opens again
        SettingActivity notices = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView open = notices.findViewById(R.id.notification_switch_open);
        TextView close = notices.findViewById(R.id.notification_switch_close);
        assertTrue(open.isSelected());
        assertFalse(close.isSelected());
        notices.findViewById(R.id.notification_switch).performClick();
        assertTrue(close.isSelected());
        assertFalse(open.isSelected());
        assertFalse(CommonConfig.getBookNoticeState());
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((TextView) reopened.findViewById(R.id.notification_switch_close)).isSelected());
    }
}
