/*
 * Shows a settings screen with a back control and a notification on/off switch. The switch state
 * is read from CommonConfig once in initView and kept in isNoticeNoticeOn. Each tap on the switch
 * flips that field, repaints the two option labels and writes the new value back to CommonConfig.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonConfig;

/**
 * 设置界面
 */
public class SettingActivity extends ReaderBaseActivity implements View.OnClickListener {
    /**
     * The in-memory notification setting, which onClick toggles and setSwithNoticeButtonStatu
     * reads.
     */
    private boolean isNoticeNoticeOn;
    private LinearLayout ll_notice;
    private TextView notice_close;
    private TextView notice_open;
    private TextView title ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settinglayout);
        initView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        title = (TextView) findViewById(R.id.gobackbutton);
        ll_notice = (LinearLayout) findViewById(R.id.notification_switch);
        notice_close = (TextView) findViewById(R.id.notification_switch_close);
        notice_open = (TextView) findViewById(R.id.notification_switch_open);

        title.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        // The saved state is loaded before the labels are painted, so the screen opens matching
        // the stored setting.
        this.isNoticeNoticeOn = CommonConfig.getBookNoticeState();
        setSwithNoticeButtonStatu(this.isNoticeNoticeOn);
        ll_notice.setBackgroundResource(R.drawable.reader_dialog_setting_radiogroup_bg);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gobackbutton: {
                finish();
                break;
            }
            case R.id.notification_switch: {

                    // The field is flipped first because setSwithNoticeButtonStatu reads the
                    // field, not its argument; the value is then persisted.
                    this.isNoticeNoticeOn = !isNoticeNoticeOn;
                    setSwithNoticeButtonStatu(this.isNoticeNoticeOn);
                    CommonConfig.setBookNoticeState(isNoticeNoticeOn);


                break;
            }

            default: {
            }
        }
    }

    /**
     * 设置消息提醒开关状态
     * @param isNoticeOn
     */
    private void setSwithNoticeButtonStatu(boolean isNoticeOn) {

            // Exactly one label is selected: close when the setting is off, open when it is on.
            this.notice_close.setSelected(!this.isNoticeNoticeOn);
            this.notice_open.setSelected(this.isNoticeNoticeOn);

    }


}
