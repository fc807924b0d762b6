/*
 * Shows the sign-in rules fetched from the server. The callback fills one text view, first with
 * the loading text, then with the rule HTML, a server message, or nothing plus the network error.
 */
package com.heytap.uccreditlib.internal;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.model.SignRuleApi;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.platform.usercenter.tools.DeviceIdUtil;

import java.nio.charset.StandardCharsets;

/**
 * The sign-in rules of the credits page (its menu item): the rule text of the server, shown as
 * HTML; a failed request shows the network error.
 */
public class SignRuleActivity extends BaseActivity {
    private TextView ruleText;

    public UCRequestCallBack<SignRuleApi.SignRuleResult> ruleCallback = new UCRequestCallBack<SignRuleApi.SignRuleResult>() {
        @Override
        public void onReqStart() {
            ruleText.setText(R.string.loading);
        }

        @Override
        public Object onReqLoading(byte[] response) {
            return SignRuleApi.SignRuleResult.fromJson(new String(response, StandardCharsets.UTF_8));
        }

        @Override
        public void onReqFinish(SignRuleApi.SignRuleResult result) {
            // The reply can arrive after the page has ended; its views are then left alone.
            if (!isActive()) {
                return;
            }
            // Rules show only for code 10000 with non-empty data; for example, code 10001 with a
            // message shows that message, and a null result or one without a message clears the
            // text and shows the network error.
            if (result != null && result.getResultCode() == 10000 && !TextUtils.isEmpty(result.getData())) {
                ruleText.setText(Html.fromHtml(result.getData()));
            } else if (result != null && !TextUtils.isEmpty(result.getResultMsg())) {
                ruleText.setText(result.getResultMsg());
            } else {
                ruleText.setText(null);
                showNetError();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_sign_rule);
        ruleText = findViewById(R.id.credits_sign_rule_text);
        // The request starts only after ruleText is found, since onReqStart writes to it.
        SignRuleApi.request(this, DeviceIdUtil.getImei(this), ruleCallback);
    }
}
