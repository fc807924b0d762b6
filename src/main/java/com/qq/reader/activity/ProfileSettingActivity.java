package com.qq.reader.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.activity.mine.AccountNavigator;
import com.qq.reader.common.profile.ProfileMenuBuilder;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DiskCacheManager;
import com.qq.reader.common.utils.JumpHelper;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.module.profile.ProfileItem;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.widget.CooperateSwitchCompat;

import java.util.List;

/**
 * The settings screen of the profile tab (/profilemodule/settings): the menu of ProfileMenuBuilder.
 * An item's id is its kind (0 entry, 1 divider, 2 switch), its position the action it starts.
 */
public class ProfileSettingActivity extends ReaderBaseActivity {
    static final int NIGHT_MODE = 20;
    static final int PLUGIN = 10;
    static final int EXCHANGE = 19;
    static final int RECOMMEND = 24;
    static final int HELP = 14;
    static final int FEEDBACK = 15;
    static final int UPDATE = 12;
    static final int ABOUT = 16;
    static final int CLEAR_CACHE = 17;

    private List<ProfileItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_setting_layout);
        items = ProfileMenuBuilder.buildMenuItems(this);
        ListView listView = (ListView) findViewById(R.id.setting_list);
        listView.setAdapter(new SettingAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(items.get(position), view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitle(getString(R.string.setting_title));
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    private void onItemSelected(ProfileItem item, View view) {
        switch (item.getPosition()) {
            case NIGHT_MODE:
                CompoundButton nightSwitch = (CompoundButton) view.findViewById(R.id.setting_item_switch);
                nightSwitch.setChecked(!nightSwitch.isChecked());
                break;
            case PLUGIN:
                ARouter.getInstance().build("/plugin/list").navigation(this);
                break;
            case EXCHANGE:
                QurlJumper.openExchangePage(this);
                break;
            case RECOMMEND:
                ARouter.getInstance().build("/profilemodule/recommend").navigation(this);
                break;
            case HELP:
                QurlJumper.openWebPage(this, "helpIndex.html", null);
                break;
            case FEEDBACK:
                JumpHelper.getInstance().openSuggest(this, null);
                break;
            case UPDATE:
                AccountNavigator.checkUpdate(this);
                break;
            case ABOUT:
                QurlJumper.openAboutPage(this);
                break;
            case CLEAR_CACHE:
                clearCache();
                break;
            default:
                break;
        }
    }

    /** Deletes the image and chapter caches off the main thread, then tells how much was freed. */
    private void clearCache() {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                final long freed = DiskCacheManager.getCacheSize(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaker.makeText(ProfileSettingActivity.this,
                                getString(R.string.clear_cache_done, freed / 1024), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void onNightModeChanged(boolean night) {
        CommonConfig.setNightMode(this, night);
        AppModuleRouter.setNightMode(this, night);
    }

    private class SettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getId();
        }

        @Override
        public boolean isEnabled(int position) {
            return items.get(position).getId() != 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProfileItem item = items.get(position);
            LayoutInflater inflater = LayoutInflater.from(ProfileSettingActivity.this);
            if (item.getId() == 1) {
                return convertView != null ? convertView
                        : inflater.inflate(R.layout.profile_setting_divider, parent, false);
            }
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.profile_setting_item, parent, false);
            ((TextView) view.findViewById(R.id.setting_item_title)).setText(item.getTitle());
            // a checked entry has something new (a plug-in, an update): it shows the tip
            view.findViewById(R.id.setting_item_tip).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            CooperateSwitchCompat nightSwitch = (CooperateSwitchCompat) view.findViewById(R.id.setting_item_switch);
            nightSwitch.setOnCheckedChangeListener(null);
            if (item.getId() == 2) {
                nightSwitch.setVisibility(View.VISIBLE);
                nightSwitch.setChecked(CommonConfig.getNightMode(ProfileSettingActivity.this));
                nightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeChanged(isChecked));
            } else {
                nightSwitch.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
