/*
 * Builds the list of ProfileItem entries for the profile menu in a fixed order, reading titles
 * from string resources through the given activity. Two entries depend on runtime checks. The
 * first is added only when DialogHelper reports that night mode is not disabled, and the last only
 * when SettingConfig.supportsRecommend returns false. Items built with the single value 1 carry no
 * title and sit between the three runs of titled items.
 */
package com.qq.reader.common.profile;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.SettingConfig;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.module.profile.ProfileItem;
import com.qq.reader.resource.ResourceIds.StringRes2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心菜单的构造器
 *
 */
public class ProfileMenuBuilder {

    public static List<ProfileItem> buildMenuItems(ReaderBaseActivity activity) {
        List<ProfileItem> menuItems = new ArrayList<ProfileItem>();
        if (!DialogHelper.isNightModeDisabled()) {
            menuItems.add(new ProfileItem(2,
                    activity.getString(StringRes2.night_mode),
                    20));
        }

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.plugin_mine),
                10, true));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.profile_exchange),
                19));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.recommend_setting),
                24));


        menuItems.add(new ProfileItem(1));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.help_center),
                14));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.feedback),
                15));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.app_update),
                12, true));
        // The about string is used as a format pattern, with the app name substituted into its
        // placeholder.
        menuItems.add(new ProfileItem(0,
                String.format(
                        activity.getString(StringRes2.about),
                        activity.getResources().getString(
                                StringRes2.app_name)), 16));

        menuItems.add(new ProfileItem(1));

        menuItems.add(new ProfileItem(0,
                activity.getString(StringRes2.clear_cache),
                17));

        if (!SettingConfig.supportsRecommend()) {
            menuItems.add(new ProfileItem(0,
                    activity.getString(StringRes2.app_recommend),
                    18));
        }
        return menuItems;
    }


}
