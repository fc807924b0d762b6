/*
 * A tabbed web screen that reads its title, selected tab and tab list from the launching intent,
 * and asks the server for the new-user benefit when the intent carries a positive reward count. A
 * success response marks the reward as granted and shows dialog 900, which createDialog fills with
 * the reward count and intro values stored from the same extras. The action bar's top-right item
 * opens the red packet rules. It is shown only on the vendor ROM when the title matches the coupon
 * string, and otherwise hidden on the special ROM. initData must run before the dialog is built,
 * because the dialog text reads the fields it stores.
 */
package com.qq.reader.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.widget.ToolbarController.ItemClickListener;
import com.qq.reader.widget.ToolbarController.ToolbarItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonExactTabActivity extends BaseWebTabActivity {
    /**
     * -1 until initData runs. Bundle.getInt returns 0 for a missing key, so an absent extra also
     * skips the benefit request.
     */
    private int newUserRewardNum = -1;
    private int newUserRewardIntro = -1;

    @Override
    protected void initData(Bundle bundle) {
        // If the intent has no extras, the first getString throws on a null bundle, nothing is
        // read, and the error is only logged.
        try {
            Bundle extras = getIntent().getExtras();
            this.title = extras.getString("title");
            this.selectedTabPos = extras.getInt("mSelectTabPos");
            this.tabInfos = (ArrayList) extras.getSerializable("tablist");
            this.tabStrip.setTextSize(15);
            this.newUserRewardNum = extras.getInt("NEW_USER_REWARD_NUM");
            this.newUserRewardIntro = extras.getInt("NEW_USER_REWARD_INTRO");
            // Example: a reward count of 5 starts the request, while 0 or any negative value
            // leaves the screen without it.
            if (newUserRewardNum > 0) {
                initTabBar();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("CommonExactTabActivity", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * Refreshed from the action bar each time onPrepareOptionsMenu runs with a non-null menu.
     */
    ToolbarItem topRightItem;

    @Override
    protected String getActionBarTitle() {
        return title;
    }

    private void initTabBar() {
        ReaderProtocolJSONTask task = new ObtainNewUserBenefitTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                // The toast is posted with runOnUiThread so it is shown on the UI thread whichever
                // thread reports the error.
                runOnUiThread(new Runnable() {
                    public void run() {
                        String errorMessage = Utility.getStringById(R.string.app_limit_two_level_error);
                        if (!TextUtils.isEmpty(errorMessage))
                            ToastHelper.showShortToast(CommonExactTabActivity.this, errorMessage);
                    }
                });
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String content, long dataLength) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only code 0 counts as success. Any other code reads the message but does
                    // nothing with it, and malformed JSON is only printed.
                    if (jsonObject.optInt("code") == 0) {
                        CommonUtility.setNewUserRewardStatus(true);
                        // The id 900 matches the only customised branch in createDialog.
                        showFragmentDialog(900, null);
                    } else {
                        jsonObject.optString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The task is queued with a 100 ms delay rather than run at once.
        ReaderTaskManager.getInstance().addTaskWithDelay(task, 100L);
    }

    @Override
    protected Dialog createDialog(int id, Bundle bundle) {
        // For any id other than 900, the dialog keeps just this message.
        ReaderDialog dialog = new ReaderAlertDialog.Builder(this).setMessage(R.string.pay_edu_dialog_title).create();
        if (id == 900) {
            View view = LayoutInflater.from(this).inflate(R.layout.pay_edu_reward_dialog_layout, null);
            dialog.setCustomView(view);
            TextView reward_intro = view.findViewById(R.id.tv_book_coupons_intro);
            // Each format call inserts the stored integer, so with a reward count of 5 both reward
            // texts show 5 and the third shows the intro value.
            reward_intro.setText(String.format(getString(R.string.pay_edu_dialog_message), newUserRewardNum));
            TextView tv_book_coupons = view.findViewById(R.id.tv_book_coupons);
            tv_book_coupons.setText(String.format(getString(R.string.pay_edu_dialog_coupons_num), newUserRewardNum));
            TextView tv_book_coupons_intro2 = view.findViewById(R.id.tv_book_coupons_intro2);
            tv_book_coupons_intro2.setText(
                    String.format(getString(R.string.pay_edu_dialog_coupons_intro), newUserRewardIntro));
            // -1 is DialogInterface.BUTTON_POSITIVE, and its listener does nothing itself.
            dialog.setButton(-1, getResources().getString(R.string.brightpoint_heat_dialog_button),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
        }
        return dialog.getDialog();
    }

    @Override
    public void showAuthorityDialog() {
        // Off the vendor ROM this override requests no permissions at all.
        if (RomUtils.isVendorRom()) {
            PermissionManager.getInstance().requestPermissions(this, PermissionManager.REQUIRED_PERMISSIONS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getReaderActionBar().inflateMenu(R.menu.commit_comment_options_actions, menu);
        getReaderActionBar().setItemClickListener(new ItemClickListener() {

            @Override
            public boolean onClick(ToolbarItem toolbarItem) {
                if (toolbarItem.getId() == R.id.action_top_right) {
                    QurlJumper.openRedPacketRules(CommonExactTabActivity.this);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // When neither ROM condition holds, the item keeps whatever visibility and title it
        // already had.
        if (menu != null) {
            topRightItem = getReaderActionBar().findItem(R.id.action_top_right);

            if (topRightItem != null) {
                // title comes from the intent extras and may be null, in which case it does not
                // match; the rules entry is shown only on the vendor ROM when the title
                // matches the coupon string.
                if (RomUtils.isVendorRom() && TextUtils.equals(title,
                        Utility.getStringById(R.string.coupon))) {
                    topRightItem.setVisible(true);
                    // The icon is cleared so the item shows as text with the rules label.
                    topRightItem.setIcon((Drawable) null);
                    topRightItem.setTitle(Utility.getStringById(R.string.red_packet_rules));
                } else if (RomUtils.isSpecialRom()) {
                    topRightItem.setVisible(false);
                    topRightItem.setTitle("");
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar gets the first chance to consume the selection, and the superclass sees
        // it only when the action bar does not.
        if (getReaderActionBar().onMenuItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
