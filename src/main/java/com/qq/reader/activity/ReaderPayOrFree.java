/*
 * Shows a screen that offers to switch reading into a paid or a free mode, picked by the style
 * string in the launching intent. onCreate reads the style and day extras before building the
 * views, because initViews chooses the background, logo, text and live button from them; a
 * positive day count then replaces both buttons with a wait message. A button tap reports an event
 * and queues a PayOrFreeUpdateTask carrying the style; a reply code of 0 jumps to the main
 * activity, and anything else shows a failure toast. onResume sets the action bar title from a
 * title extra or from the style.
 */
package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.PayOrFreeUpdateTask;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.StateChangeTitler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.common.utils.ActivityJumper;

public class ReaderPayOrFree extends ReaderBaseActivity {

    /**
     * Days from the day extra; any value above 0 hides both action buttons and shows the count in
     * the wait message instead. A missing extra leaves it 0.
     */
    private int payDay;

    /**
     * "reader_style_pay" or "reader_style_free" picks a layout; null or any other value leaves the
     * layout's own defaults and sets no click listener.
     */
    private String payStyle;

    private StateChangeTitler titler;

    private boolean titleVisible = true;

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.setStatusBarDark(this, DarkModeUtils.isImmersiveActivity(this));
        // Done on every resume, after onCreate has filled payStyle, which the title choice depends
        // on.
        updateActionBarTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reader_pay_or_free);
        Intent intent = getIntent();
        if (intent != null) {
            // With no extras, getExtras returns null and the resulting exception is caught here,
            // leaving payStyle null and payDay 0, so initViews applies neither style branch nor
            // the wait message.
            try {
                Bundle bundle = intent.getExtras();
                payStyle = bundle.getString("com.qq.reader.activity.ReaderPayOrFree.style");
                payDay = bundle.getInt("com.qq.reader.activity.ReaderPayOrFree.day");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initViews();
        // hasTitle is true here, so the titler's default state always shows the title.
        initTitler(true);
    }

    public void initViews(){
        View rootView = findViewById(R.id.reader_pay_or_free);
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        View tvFreeDetail = findViewById(R.id.tv_free_detail);
        View tvPayDetail = findViewById(R.id.pay_detail);
        TextView tvPayBtn = (TextView) findViewById(R.id.open_pay_btn);
        TextView taFreeBtn = (TextView) findViewById(R.id.open_free_btn);
        TextView tvOpenUnable = (TextView) findViewById(R.id.open_unable_btn);

        if (!TextUtils.isEmpty(payStyle)) {
            if (payStyle.equals("reader_style_pay")) { // 付费阅读
                UserActionReporter.onUserAction("event_XE235", null);
                rootView.setBackgroundResource(R.drawable.reader_style_pay_bg);
                ivLogo.setBackgroundResource(R.drawable.reader_style_pay_logo);
                tvContent.setText(R.string.reader_pay_content);
                tvPayBtn.setVisibility(View.VISIBLE);
                taFreeBtn.setVisibility(View.GONE);
                tvOpenUnable.setVisibility(View.GONE);
                tvPayBtn.setOnClickListener(v -> onPayButtonClick(v));
                tvFreeDetail.setVisibility(View.GONE);
                tvPayDetail.setVisibility(View.VISIBLE);
            } else if (payStyle.equals("reader_style_free")) {// 免费阅读
                UserActionReporter.onUserAction("event_XE230", null);
                rootView.setBackgroundResource(R.drawable.reader_style_free_bg);
                ivLogo.setBackgroundResource(R.drawable.reader_style_free_logo);
                tvContent.setText(R.string.reader_free_content);
                taFreeBtn.setVisibility(View.VISIBLE);
                tvPayBtn.setVisibility(View.GONE);
                tvOpenUnable.setVisibility(View.GONE);
                taFreeBtn.setOnClickListener(v -> onFreeButtonClick(v));
                tvFreeDetail.setVisibility(View.VISIBLE);
                tvPayDetail.setVisibility(View.GONE);
            }
        }
        // Runs after the style branch and overrides its button choice: with payDay 3 the pay or
        // free button is hidden and the wait text is formatted with 3, while the detail views
        // picked by the style stay as set.
        if (payDay > 0){
            tvOpenUnable.setVisibility(View.VISIBLE);
            taFreeBtn.setVisibility(View.GONE);
            tvPayBtn.setVisibility(View.GONE);
            tvOpenUnable.setText(String.format(getString(R.string.reader_pay_or_free_open_latter), payDay));
        } else {
            tvOpenUnable.setVisibility(View.GONE);
        }
    }

    /**
     * The two click handlers differ only in the event they report; the request itself carries
     * payStyle, not which button was tapped.
     */
    private void onPayButtonClick(View view) {
        UserActionReporter.onUserAction("event_XE236", null);
        submitPayOrFreeUpdate();
    }

    private void onFreeButtonClick(View view){
        UserActionReporter.onUserAction("event_XE231", null);
        submitPayOrFreeUpdate();
    }

    public void submitPayOrFreeUpdate(){
        ReaderProtocolTask task = new PayOrFreeUpdateTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String rlt, long duration) {
                try {
                    // optInt yields 0 when "code" is absent, so both {"code":0} and a reply
                    // without a code open the main activity; {"code":-1} shows the failure toast,
                    // and text that is not JSON goes to the catch below.
                    JSONObject jsonObject = new JSONObject(rlt);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        ActivityJumper.toMainActivity(ReaderPayOrFree.this, true, null);
                    } else {
                        // Toasts are posted through runOnUiThread so they show whatever thread
                        // delivers the callback; the success jump above is called directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showLongToast(ReaderPayOrFree.this, getString(R.string.reader_pay_or_free_failed));
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.printErrStackTrace("ReaderPayOrFree", e, null, null);
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showLongToast(ReaderPayOrFree.this, getString(R.string.reader_pay_or_free_failed));
                        }
                    });
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                // A connection failure gets the same toast as a nonzero code, and nothing is
                // retried.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showLongToast(ReaderPayOrFree.this, getString(R.string.reader_pay_or_free_failed));
                    }
                });
            }
        }, payStyle);
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void initTitler(final boolean hasTitle) {
        TitlerControlModel cm = new TitlerControlModel(
                TitlerControlModel.POSITION_Y_MODE, 0, 0);
        // 设置渐变模式
        titler = (StateChangeTitler) findViewById(R.id.titler);
        titler.setConTrollerModel(cm);
        titler.setScrolledStyle();
        // 去掉分割线
        titler.setDividerBackground(null);
        // 设置状态变化监听
        titler.setStateChangeListener(new StateChangeTitler.StateChangeListener() {
            @Override
            public void onScrolledState() {
                titler.setScrolledStyle();
            }

            @Override
            public void onDefaultState() {
                if (hasTitle) {// have titler
                    titler.getTitle().setVisibility(View.VISIBLE);
                } else {
                    titler.getTitle().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A title extra wins; otherwise payStyle "reader_style_pay" gives reader_pay_open, and every
     * other case, a null style included, gives reader_free_open. With no extras at all the title
     * is left unchanged.
     */
    private void updateActionBarTitle(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String title = bundle.getString("com.qq.reader.activity.ReaderPayOrFree.title",null);
            if (title != null) {
                getReaderActionBar().setTitle(title);
            } else if (!TextUtils.isEmpty(payStyle)
                && payStyle.equals("reader_style_pay")) {
                getReaderActionBar().setTitle(getString(R.string.reader_pay_open));
            } else {
                getReaderActionBar().setTitle(getString(R.string.reader_free_open));
            }
        }
    }
    @Override
    public int getImmerseMode() {
        return 0;
    }
}
