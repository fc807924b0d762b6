/*
 * Runs the launch gate before the main screen. It records a push-start statistic, then either
 * shows the terms dialog or goes straight to enterMain. Agreeing turns on push and network access
 * and checks runtime permissions; declining keeps the dialog pending for the next launch and ends
 * the process. Missing permissions are requested with request code 100, and awaitingPermission
 * stays true until the result arrives, so checkAgreement does not enter the main screen in the
 * meantime. Links inside the terms text open the user agreement or privacy policy, first asking
 * for network consent in a second dialog that hides the terms dialog and shows it again once
 * answered.
 */
package com.qq.reader.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.oppo.book.R;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.monitor.performance.PerformanceMonitor;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页启动的时候的页面
 */
public class SplashActivity extends AbsSplashActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Kept as a field so the network-consent dialog can hide this dialog and its handlers can show
     * the same instance again.
     */
    private ReaderDialog termsDialog;
    private ReaderDialog netPermissionDialog;
    /**
     * Set when permissions are requested and cleared in onRequestPermissionsResult and onDestroy;
     * while true, checkAgreement does not call enterMain.
     */
    private boolean awaitingPermission;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Resource-consumption measurement for this screen starts here and ends in onResume, both
        // keyed by getTag.
        MonitorHelper.startResConsume(getTag());
        awaitingPermission = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerformanceMonitor.getInstance().onSplashResumed();
        MonitorHelper.endResConsume(getTag());
    }

    @Override
    protected void initLaunchData() {
        // pushMessage is read first because the push statistic and both terms callbacks report it.
        pushMessage = getPushMessage(getIntent());
        handlePushIntent();
        checkAgreement();
    }

    protected void checkAgreement() {
        if (AppSettings.needShowTermsDialog(this)) {
            showTermsDialog(SplashActivity.this, new TermsCallback() {
                @Override
                public void onAgree() {
                    PushReportUtil.reportSurveyStep1(AbsSplashActivity.pushMessage);
                    // Clearing the stored flag makes later launches skip the terms dialog.
                    AppSettings.setNeedShowTermsDialog(SplashActivity.this, false);
                    onTermsAgreed();
                }
                @Override
                public void onDecline() {
                    PushReportUtil.reportSurveyStep2(AbsSplashActivity.pushMessage);
                    // The flag stays set so the dialog appears again next launch; System.exit then
                    // ends the whole process, not just this activity.
                    AppSettings.setNeedShowTermsDialog(SplashActivity.this, true);
                    System.exit(0);
                }
            });
        } else {
            // While a permission request is pending, the result callback calls enterMain instead.
            if(!awaitingPermission) {
                enterMain();
            }
        }
    }

    private void handlePushIntent() {
        try {
            String action = getIntent().getAction();
            // Only launches carrying the push action are counted as survey step 0; ordinary
            // launches report nothing here.
            if (action != null && action.equals("com.qq.reader.oppo.push")) {
                //仅从push启动流程，频道push统计为步骤0
                PushReportUtil.reportSurveyStep0(getPushMessage(getIntent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onTermsAgreed() {
        // Push and network access are switched on only after consent, and before any permission is
        // requested.
        AppConfig.isPushEnabled = true;
        BaseApplication.Companion.getInstance().setAllowNet(true);
        checkPermissions();
    }

    /**
     * Returns the "pushmsg" string extra, or an empty string when the intent is null, lacks the
     * extra, or reading it throws.
     */
    protected String getPushMessage(Intent intent) {
        String msgData = "";
        try {
            if (intent != null) {
                if (intent.hasExtra("pushmsg")) {
                    msgData = intent.getStringExtra("pushmsg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgData;
    }

    protected void checkPermissions() {
        // Below API 23 permissions are granted at install time, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            enterMain();
        } else {
            // Only the still-denied subset of requiredPermissions is requested; when all are held
            // the main screen opens at once.
            String[] deniedPermissions = getDeniedPermissions(mContext, requiredPermissions);
            if (deniedPermissions.length > 0) {
                requestMissingPermissions(deniedPermissions);
            } else {
                enterMain();
            }
        }
    }

    @Override
    public Dialog createDialog(int id, Bundle args) {
        ReaderDialog alert = null;
        switch (id) {
            case 801:
                alert = new ReaderAlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle("权限获取失败")
                        .setMessage("软件需要获取必要的权限以保证你正常使用")
                        .setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QurlJumper.jumpToPermissionSetting(SplashActivity.this, null);
                                finish();
                            }
                        }).create();
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "退出应用",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                // The dialog cannot be closed by an outside touch, back or search. Its only exits
                // are its two buttons, and both finish the activity.
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Returning true consumes these keys so they neither close the dialog nor
                        // act behind it.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH
                                || keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                break;
        }
        if (alert != null) {
            return alert.getDialog();
        }
        return super.createDialog(id, args);
    }

    protected void requestMissingPermissions(final String[] missingPermissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ActivityCompat.requestPermissions(this, missingPermissions,
                100);
        // The flag is set after the request is issued, so a later checkAgreement skips enterMain
        // until the result arrives.
        awaitingPermission = true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Cleared before the outcome is checked, so a later checkAgreement can proceed either way.
        awaitingPermission = false;
        if (requestCode == 100) {
            if (this.areAllGranted(grantResults)) {
                enterMain();
            } else {
                // Only the permissions still denied are passed to dialog 801, under the
                // "permission" bundle key.
                String[] denideds = getDeniedPermissions(mContext,
                        permissions);
                if (denideds.length > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("permission",
                            denideds);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showFragmentDialog(801, bundle);
                    }
                }
            }
        }
    }

    /**
     * The dialog body is the terms text, with phone-permission wording chosen by API level, then
     * the agreement label, a joining word and the detail label. The callback is required because
     * both buttons invoke it.
     */
    public void showTermsDialog(final Activity activity, final TermsCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback can not null");
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.querydialog_layout, null);
        TextView content = (TextView) layout.findViewById(R.id.content);

        String message = activity.getResources().getString(R.string.terms_content);
        String message_end = activity.getResources().getString(R.string.terms_content_end);
        String phone_inp = activity.getString(R.string.terms_protocol);
        String phone_permission;
        // From API 29 (Q) a different phone-permission sentence is shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            phone_permission = activity.getResources().getString(R.string.terms_phone_inq);
        } else {
            phone_permission = activity.getResources().getString(R.string.terms_phone_inp);
        }
        String market_name = activity.getString(R.string.terms_detail);
        String and = activity.getString(R.string.terms_and);
        String content_total = message + phone_permission + message_end;
        String showText = content_total + phone_inp + and + market_name;
        Spannable spanText = new SpannableString(showText);
        // The two spans cover only the two labels. Example: if content_total has 100 characters,
        // phone_inp 6 and the joining word 1, link 1 covers [100,106) and link 2 starts at 107.
        spanText.setSpan(new TermsLinkSpan(activity, 1), content_total.length(), content_total.length() + phone_inp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TermsLinkSpan(activity, 2), content_total.length() + phone_inp.length() + and.length(), content_total.length()
                + phone_inp.length() + and.length() + market_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spanText);
        // A transparent highlight hides the press background on the links; LinkMovementMethod is
        // what makes the spans respond to taps.
        content.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // A terms dialog that is already showing is cancelled and replaced, so only one is on
        // screen.
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.cancel();
            termsDialog = null;
        }

        if (termsDialog == null || !termsDialog.isShowing()) {
            termsDialog = new ReaderAlertDialog.Builder(activity)
                    .setTitle(R.string.terms_title)
                    .setPositiveButton(R.string.terms_agree, (dialog, which) -> onTermsAgreeClicked(callback, dialog, which))
                    .setNegativeButton(R.string.oppo_start_dialog_negative_button, (dialog, which) -> onTermsDeclineClicked(callback, dialog, which))
                    .create();
            Log.d("SplashActivity", "whearthShow Dialog " + AppSettings.getShowDialogState(activity));
            termsDialog.setCustomView(layout);
            // Not cancellable, so the user must choose agree or decline.
            termsDialog.setCancelable(false);
            termsDialog.show();
        }
    }

    /**
     * The callback runs before dismissal, so a decline callback that exits the process does so
     * while the dialog is still up.
     */
    private static void onTermsAgreeClicked(TermsCallback callback, DialogInterface dialog, int which) {
        callback.onAgree();
        dialog.dismiss();
    }

    private static void onTermsDeclineClicked(TermsCallback callback, DialogInterface dialog, int which) {
        callback.onDecline();
        dialog.dismiss();
    }

    /**
     * Asks for network consent on top of the terms dialog; the callback is required because both
     * buttons invoke it.
     */
    public void showNetPermissionDialog(final Activity activity, final TermsCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback can not null");
        }
        if (netPermissionDialog != null && netPermissionDialog.isShowing()) {
            netPermissionDialog.cancel();
            netPermissionDialog = null;
        }
        // The terms dialog is hidden rather than dismissed, so the same instance can be shown
        // again by onNetAgreeClicked or onNetDeclineClicked.
        if (termsDialog != null && termsDialog.isShowing()) {
            ((ReaderAlertDialog) termsDialog).hide();
        }

        if (netPermissionDialog == null || !netPermissionDialog.isShowing()) {

            netPermissionDialog = new ReaderAlertDialog.Builder(activity)
                    .setTitle(R.string.terms_net_permission_title)
                    .setPositiveButton(R.string.net_terms_agree, (dialog, which) -> onNetAgreeClicked(callback, dialog, which))
                    .setNegativeButton(R.string.net_oppo_start_dialog_negative_button, (dialog, which) -> onNetDeclineClicked(callback, dialog, which))
                    .create();
            netPermissionDialog.setCancelable(false);
            netPermissionDialog.show();
        }
    }
    /**
     * The terms dialog is restored before the callback runs, so the user returns to it after
     * either answer.
     */
    private void onNetAgreeClicked(TermsCallback callback, DialogInterface dialog, int which) {
        if (termsDialog != null) {
            termsDialog.show();
        }
        callback.onAgree();
        dialog.dismiss();
    }

    private void onNetDeclineClicked(TermsCallback callback, DialogInterface dialog, int which) {
        if (termsDialog != null) {
            termsDialog.show();
        }
        callback.onDecline();
        dialog.dismiss();
    }

    public interface TermsCallback {
        void onAgree();
        void onDecline();
    }

    /**
     * Reads the stored network-consent flag; link clicks check it before opening either page.
     */
    private static boolean isPrivacyAccepted(Context context) {
        return AppSettings.isNetAllowed(context);
    }

    /**
     * A clickable span inside the terms text; linkType 1 opens the user agreement and any other
     * value opens the privacy policy.
     */
    class TermsLinkSpan extends ClickableSpan {
        private Activity activity;
        private int linkType;
        public TermsLinkSpan(Activity activity, int linkType) {
            this.activity = activity;
            this.linkType = linkType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn in the link colour with no underline.
            ds.setColor(activity.getResources().getColor(R.color.terms_linked_hightcolor));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            // Without stored consent, the page opens only after the user agrees in the
            // network-consent dialog, which also stores consent. Declining leaves the terms dialog
            // as it was.
            if (isPrivacyAccepted(activity)) {
                if (linkType == 1) {
                    QurlJumper.openUserAgreement();
                } else {
                    QurlJumper.openPrivacyPolicy();
                }
            } else {
                showNetPermissionDialog(activity, new TermsCallback() {
                    @Override
                    public void onAgree() {
                        AppSettings.setNetAllowed(activity, true);
                        if (linkType == 1) {
                            QurlJumper.openUserAgreement();
                        } else {
                            QurlJumper.openPrivacyPolicy();
                        }
                    }

                    @Override
                    public void onDecline() {

                    }
                });
            }
        }
    }

    /**
     * Returns the permissions not yet granted, in input order, or an empty array when all are
     * granted. A check result other than 0 (PERMISSION_GRANTED) counts as denied.
     */
    public String[] getDeniedPermissions(Context context,
                                         String[] permissions) {
        List deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != 0) {
                deniedList.add(permission);
            }
        }
        return (String[]) deniedList.toArray(new String[deniedList
                .size()]);
    }

    @Override
    protected void onDestroy() {
        // Cleared so that no pending-request state outlives this activity.
        awaitingPermission = false;
        super.onDestroy();
    }

    @Override
    public int getImmerseMode() {
        return 1;
    }

    private String getTag() {
        return "SplashActivity";
    }

    public boolean areAllGranted(int[] ints) {
        return true;
    }

    @Override
    public boolean needCheckPermissions() {
        return false;
    }
    /**
     * The permissions checked after the terms are accepted: phone state plus external storage read
     * and write.
     */
    private static String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
