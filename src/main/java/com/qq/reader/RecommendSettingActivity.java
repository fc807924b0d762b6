/*
 * Shows a single switch that turns reading recommendations on or off and saves each change at once
 * to SettingConfig. The stored flag is 1 for on and -1 for off. Each toggle also sets RESULT_OK,
 * so an activity that started this screen for a result can tell that a change may have occurred.
 */
package com.qq.reader;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.SettingConfig;
import com.qq.reader.res.R;
import com.qq.reader.widget.CooperateSwitchCompat;

public class RecommendSettingActivity extends ReaderBaseActivity {
    private CooperateSwitchCompat recommendSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_settings_layout);
        recommendSwitch = (CooperateSwitchCompat) findViewById(R.id.recommend_switch);
        recommendSwitch.setClickable(true);
        recommendSwitch.setEnabled(true);
        // Any stored value other than 1, for example 0, shows the switch as off.
        recommendSwitch.setChecked(SettingConfig.getReadRecommendFlag() == 1);
        recommendSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                saveRecommendSetting(buttonView, isChecked));
    }

    private void saveRecommendSetting(CompoundButton buttonView, boolean isChecked) {
        SettingConfig.setReadRecommendFlag(isChecked ? 1 : -1);
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitle(getResources().getString(R.string.recommend_setting));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
