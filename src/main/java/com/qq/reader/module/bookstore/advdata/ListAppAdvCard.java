/*
 * Renders one list entry for an installable app ad and moves its action button between download,
 * open, obtain-reward and already-obtained states. attachView binds the INativeAdData set through
 * setmItemData and calls changeBtnText, which swaps the button's text, enabled state and click
 * listener for the current mStatus. The reward and record tasks turn their network results into
 * Messages on mHandler. handleMessage then updates mStatus, redraws the button and passes bundles
 * keyed by function_type to the event listener. setmItemData must be called before attachView,
 * because attachView reads mItemData without a null check.
 */
package com.qq.reader.module.bookstore.advdata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtavio.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.api.params.INativeAdFile;
import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.ObtainAdvRewardTask;
import com.qq.reader.common.readertask.protocol.SaveAppAdvRecordTask;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAppAdvCard extends BaseCard implements Handler.Callback {
    public static final String TAG = "ListAppAdvCard";
    /**
     * Button states read by changeBtnText; any other value, including the initial -1 of mStatus,
     * is drawn the same way as STATUS_DOWNLOAD.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_OBTAIN = 1;
    public static final int STATUS_ALREADY_OBTAIN = 2;
    public static final int STATUS_DOWNLOAD = 3;
    private INativeAdData mItemData = null;
    private TextView ticketNumTv;
    /**
     * Held for callers through getCount and setCount; nothing in this class reads it.
     */
    private int mCount = 0;
    /**
     * Package checked with Utility.isAppExist before open or reward; filled from an OppoAdvData in
     * attachView, or by setButtonText and saveRecord.
     */
    private String mPkgName = "";//app包名
    /**
     * Current button state; stays -1 until attachView, setButtonText or handleMessage sets it, and
     * -1 shows the download button.
     */
    private int mStatus = -1;
    /**
     * -1 keeps the ticket badge hidden; any other value set through setTicketNums is shown next to
     * the button.
     */
    private int ticketNums = -1;
    /**
     * Created with this card as its callback, so task listeners only post Messages and
     * handleMessage applies them.
     */
    private WeakHandler mHandler;
    /**
     * Guards onAdShow so the exposure report fires once per card instance, even if attachView is
     * called more than once.
     */
    private boolean isShow = false;

    public ListAppAdvCard(String card_id) {
        super(card_id);
        mDataState = 1001;
        mHandler = new WeakHandler(this);
    }

    @Override
    public void attachView() {
        int position = getPosition();
        //root布局，更新内容择点击用
        ConstraintLayout rootLayout = ViewHolderUtil.getView(getRootView(), R.id.cl_content);
        //标题
        TextView title = ViewHolderUtil.getView(getRootView(), R.id.concept_title);
        //内容
        TextView content = ViewHolderUtil.getView(getRootView(), R.id.concept_content);
        //按钮
        final TextView btnAdvClick = ViewHolderUtil.getView(getRootView(), R.id.btn_adv_click);
        //icon
        ImageView iconIv = ViewHolderUtil.getView(getRootView(), R.id.iv_pc);
        //书券数量
        ticketNumTv = ViewHolderUtil.getView(getRootView(), R.id.ticket_num);
        title.setText(mItemData.getTitle());
        content.setText(mItemData.getDesc());

        // Ads with icon files use the first icon. OppoAdvData returns null icon files, so saved
        // records take the second branch, which also restores status and package name. A remote ad
        // keeps whatever mStatus and mPkgName were set earlier, or -1 and an empty name, which
        // shows the download button.
        if (mItemData.getIconFiles() != null && mItemData.getIconFiles().size() > 0) {
            ImageLoaderUtil.loadLocalStoreIcon(iconIv, mItemData.getIconFiles().get(0).getUrl());
        } else if (mItemData instanceof OppoAdvData) {
            ImageLoaderUtil.loadLocalStoreIcon(iconIv, ((OppoAdvData) mItemData).appImageUrl);
            mStatus = ((OppoAdvData) mItemData).appStatus;
            mPkgName = ((OppoAdvData) mItemData).getAppPkgName();
        }

        if (!isShow) {
            isShow = true;
            //曝光上报，此方法每个item只调用一次
            mItemData.onAdShow(rootLayout);
        }

        changeBtnText(mStatus, mItemData);
    }


    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * mPkgName is updated before the redraw because the new click listeners read it only when
     * clicked, not when created.
     */
    public void setButtonText(int status, INativeAdData data, String pkgName) {
        mStatus = status;
        mPkgName = pkgName;
        Log.d(TAG, "setButtonText");
        changeBtnText(status, data);
    }

    /**
     * Looks the button up again instead of keeping it in a field, so it works when called from
     * handleMessage or setButtonText after attachView. Each branch reports its own user-action
     * event and sets text and listener, then the ticket badge follows the same status. The
     * listeners capture data; handleMessage passes null for the obtain and already-obtained
     * states, whose branches never use it.
     */
    private void changeBtnText(int status, INativeAdData data) {
        final TextView btnAdvClick = ViewHolderUtil.getView(getRootView(), R.id.btn_adv_click);
        if (status == STATUS_OPEN) {
            UserActionReporter.onUserAction("event_XA062", null);

            btnAdvClick.setText(getResourceString(R.string.oppo_app_adv_open));
            btnAdvClick.setBackgroundResource(R.drawable.bg_button_yellow_selector);
            btnAdvClick.setEnabled(true);
            btnAdvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionReporter.onUserAction("event_XA063", null);

                    // If the app is installed, launchApp is used while
                    // ReaderSettings.getOppoObtainNum() is below 5, and the ad's onAdClick from
                    // then on; a count of 4 launches the app, a count of 5 goes through onAdClick.
                    if (Utility.isAppExist(BaseApplication.Companion.getInstance(), mPkgName)) {
                        if (data != null) {
                            if (ReaderSettings.getOppoObtainNum() < 5) {
                                data.launchApp();
                            } else {
                                data.onAdClick(v);
                            }
                        }
                    } else {
                        // The app is no longer installed: the button falls back to download, but
                        // only when ad data is available to rebind its listener; the toast shows
                        // either way.
                        if (data != null) {
                            mStatus = STATUS_DOWNLOAD;
                            changeBtnText(mStatus, data);
                        }
                        Toast.makeText(getEvnetListener().getFromActivity(), getResourceString(R.string.oppo_app_adv_download_error), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else if (status == STATUS_OBTAIN) {
            UserActionReporter.onUserAction("event_XA064", null);
            btnAdvClick.setText(getResourceString(R.string.oppo_app_adv_obtain));
            btnAdvClick.setBackgroundResource(R.drawable.bg_button_yellow_selector);
            btnAdvClick.setEnabled(true);
            btnAdvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionReporter.onUserAction("event_XA065", null);
                    // The reward is requested only while the app is still installed; otherwise a
                    // -999 failure is posted, which handleMessage turns into a deletion request
                    // without changing the button.
                    if (Utility.isAppExist(BaseApplication.Companion.getInstance(), mPkgName)) {
                        // This text stays until handleMessage redraws the button for the reward
                        // result.
                        btnAdvClick.setText(getResourceString(R.string.oppo_app_adv_receiving));
                        getRewardTickets(mPkgName);
                    } else {
                        if (mHandler != null) {
                            Message errorMsg = Message.obtain();
                            errorMsg.what = 200116;
                            errorMsg.arg1 = -999;
                            errorMsg.obj = getResourceString(R.string.oppo_app_adv_download_error);
                            mHandler.sendMessage(errorMsg);
                        }
                    }
                }
            });
        } else if (status == STATUS_ALREADY_OBTAIN) {
            // Disabled with no new listener; setTicketShowOrNot hides the badge for this state.
            btnAdvClick.setText(getResourceString(R.string.oppo_app_adv_received));
            btnAdvClick.setBackgroundResource(R.drawable.bg_button_yellow_selector);
            btnAdvClick.setEnabled(false);
        } else {
            // Covers STATUS_DOWNLOAD and any unknown status; the background is not set here, so it
            // stays as the layout or an earlier state left it.
            UserActionReporter.onUserAction("event_XA060", null);

            btnAdvClick.setText(getResourceString(R.string.oppo_app_adv_download));
            btnAdvClick.setEnabled(true);
            btnAdvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionReporter.onUserAction("event_XA061", null);
                    checkLoginAndDownload(data, v);
                }
            });
        }
        setTicketShowOrNot(status);
    }

    //检查登录态，调起下载dialog
    private void checkLoginAndDownload(INativeAdData data, View v) {
        // If logged in, the ad is clicked at once; otherwise a LoginTask is queued on the activity
        // and clicks only when doTask receives 1, so any other result leaves the button as it was.
        // The listener's activity is cast to ReaderBaseActivity.
        if (LoginManager.Companion.isLogin()) {
            clickAdv(data, v);
        } else {
            LoginTask task = new LoginTask() {
                @Override
                public void doTask(int result) {
                    switch (result) {
                        case 1:
                            clickAdv(data, v);
                            break;
                        default:
                            break;
                    }
                }
            };
            ReaderBaseActivity activity = (ReaderBaseActivity) getEvnetListener().getFromActivity();
            if (activity != null) {
                activity.setLoginNextTask(task);
                activity.startLogin();
            }
        }
    }

    private void setTicketShowOrNot(int status) {
        // Returns early while attachView has not yet found the badge view.
        if (ticketNumTv == null) {
            return;
        }
        // Example: ticketNums 10 with status 0 shows 书券+10; status 2 or ticketNums -1 hides the
        // badge.
        if (status != 2 && ticketNums != -1) {
            ticketNumTv.setVisibility(View.VISIBLE);
            ticketNumTv.setText("书券+" + ticketNums);
        } else {
            ticketNumTv.setVisibility(View.GONE);
        }
    }

    private void clickAdv(INativeAdData data, View v) {
        // The click goes to the ad first, then the listener is asked to act with function_type 3,
        // given the card position and ad title.
        data.onAdClick(v);
        Bundle actionData = new Bundle();
        int position = getPosition();
        actionData.putInt("advPosition", position);
        actionData.putString("advTitle", data.getTitle());
        actionData.putInt("function_type", 3);
        getEvnetListener().doFunction(actionData);
    }

    //领取奖励书券
    private void getRewardTickets(String pkgName) {
        // The task runs through ReaderTaskManager; both callbacks only post Messages, so button
        // and listener work happens later in handleMessage.
        ReaderProtocolTask task = new ObtainAdvRewardTask(pkgName, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask doneTask, String jsonString, long uiContext) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optInt yields 0 when code is absent, so a reply with no code is treated as
                    // success.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    //领取书券成功
                    if (code == 0) {
                        if (mHandler != null) {
                            int expireDays = 0;
                            int coinsNum = 0;
                            int getTicketNum = 0;
                            long lastGeTTime = 0L;
                            // Without a body, every reward field goes into the bundle as 0.
                            if (jsonObject.has("body")) {
                                JSONObject body = jsonObject.optJSONObject("body");
                                expireDays = body.optInt("expireDays");
                                coinsNum = body.optInt("coinsNum");
                                getTicketNum = body.optInt("getTicketNum", 0);
                                lastGeTTime = body.optLong("lastGeTTime");
                            }
                            Bundle data = new Bundle();
                            data.putInt("expireDays", expireDays);
                            data.putInt("coinsNum", coinsNum);
                            data.putInt("getTicketNum", getTicketNum);
                            data.putLong("lastGeTTime", lastGeTTime);
                            Message successMsg = Message.obtain();
                            successMsg.what = 200115;
                            successMsg.setData(data);
                            mHandler.sendMessage(successMsg);
                        }
                    } else {
                        // The server code goes in arg1 and its message in obj, for handleMessage
                        // to branch on and show as a toast.
                        if (mHandler != null) {
                            Message errorMsg = Message.obtain();
                            errorMsg.what = 200116;
                            errorMsg.arg1 = code;
                            errorMsg.obj = msg;
                            mHandler.sendMessage(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is reported like a network error, code -10000,
                    // which handleMessage treats as retryable.
                    e.printStackTrace();
                    if (mHandler != null) {
                        Message errorMsg = Message.obtain();
                        errorMsg.what = 200116;
                        errorMsg.arg1 = -10000;
                        errorMsg.obj = getResourceString(R.string.oppo_app_adv_network_error);
                        mHandler.sendMessage(errorMsg);
                    }
                }

            }

            @Override
            public void onConnectionError(ReaderProtocolTask doneTask, Exception ex) {
                if (mHandler != null) {
                    Message errorMsg = Message.obtain();
                    errorMsg.what = 200116;
                    errorMsg.arg1 = -10000;
                    errorMsg.obj = getResourceString(R.string.oppo_app_adv_network_error);
                    mHandler.sendMessage(errorMsg);
                }
                Log.e(TAG, "onConnectionError   " + ex.getMessage());
                ex.printStackTrace();
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void saveRecord(String pkgName, long expireTime, int coincide, INativeAdData iNativeAdData) {
        // Set before the request so later open and reward checks use this package.
        mPkgName = pkgName;
        //保存应用下载表
        ReaderProtocolTask task = new SaveAppAdvRecordTask(pkgName, expireTime, coincide, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask doneTask, String jsonString, long uiContext) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    Log.d(TAG, "onConnectionRecieveData   code = " + code);
                    if (code == 0) {
                        if (mHandler != null) {
                            Message successMsg = Message.obtain();
                            successMsg.what = 200117;
                            successMsg.obj = iNativeAdData;
                            mHandler.sendMessage(successMsg);
                        }
                    } else {
                        Log.e(TAG, "onConnectionRecieveData   code=" + code + "   msg = " + msg);

                        if (mHandler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("save_info", msg);
                            Message errorMsg = Message.obtain();
                            errorMsg.what = 200118;
                            errorMsg.obj = iNativeAdData;
                            errorMsg.setData(bundle);
                            mHandler.sendMessage(errorMsg);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no message is posted, so the button keeps
                    // its current state.
                    e.printStackTrace();
                }

            }

            @Override
            public void onConnectionError(ReaderProtocolTask doneTask, Exception ex) {
                Log.e(TAG, "onConnectionError   " + ex.getMessage());
                if (mHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("save_info", "网络异常，请稍后再试");
                    Message errorMsg = Message.obtain();
                    errorMsg.what = 200118;
                    errorMsg.obj = iNativeAdData;
                    errorMsg.setData(bundle);
                    mHandler.sendMessage(errorMsg);
                }

                ex.printStackTrace();
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case sets mStatus before changeBtnText, so later clicks see the same state the
        // button shows.
        switch (msg.what) {
            case 200117:
                mStatus = STATUS_OPEN;
                INativeAdData data1 = (INativeAdData) msg.obj;
                changeBtnText(mStatus, data1);
                break;

            case 200118:
                mStatus = STATUS_DOWNLOAD;
                INativeAdData data2 = (INativeAdData) msg.obj;
                changeBtnText(mStatus, data2);
                String info = msg.getData().getString("save_info");
                if (!TextUtils.isEmpty(info)) {
                    Toast.makeText(getEvnetListener().getFromActivity(), info, Toast.LENGTH_SHORT).show();
                }
                break;

            case 200115:
                // Reward success disables the button, then reuses the task's bundle, adds the
                // dialog flag, package and an app snapshot, and sends it as function_type 1.
                mStatus = STATUS_ALREADY_OBTAIN;
                changeBtnText(mStatus, null);
                Bundle showRewardDialogBundle = msg.getData();
                showRewardDialogBundle.putBoolean("showRewardDialog", true);
                showRewardDialogBundle.putString("rewardPkgName", mPkgName);
                Log.d(TAG, "MESSAGE_OBTAIN_ADV_REWARD_SUCCESS  mItemData != null " + (mItemData != null));
                // Any exception while building the snapshot, such as a remote ad without icon
                // files, is caught, so the bundle is still sent, just without oppoAdvData.
                try {
                    if (mItemData != null) {
                        String appName;
                        String appImageUrl;
                        String appDesc;
                        if (mItemData instanceof OppoAdvData) {
                            appName = ((OppoAdvData) mItemData).appName;
                            appImageUrl = ((OppoAdvData) mItemData).appImageUrl;
                            appDesc = ((OppoAdvData) mItemData).appDesc;
                        } else {
                            appName = mItemData.getTitle();
                            appImageUrl = mItemData.getIconFiles().get(0).getUrl();
                            appDesc = mItemData.getDesc();
                        }

                        OppoAdvData oppoAdvData = new OppoAdvData();
                        oppoAdvData.appName = appName;
                        oppoAdvData.appImageUrl = appImageUrl;
                        oppoAdvData.appDesc = appDesc;
                        oppoAdvData.appPkgName = mPkgName;
                        oppoAdvData.appStatus = STATUS_ALREADY_OBTAIN;
                        // Marks the snapshot with the current day, formatted by getCurrentDate.
                        oppoAdvData.appTime = getCurrentDate(System.currentTimeMillis());
                        showRewardDialogBundle.putSerializable("oppoAdvData", oppoAdvData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showRewardDialogBundle.putInt("function_type", 1);
                getEvnetListener().doFunction(showRewardDialogBundle);
                break;

            case 200116:
                // -103 marks the entry as obtained and asks the listener to delete it. -999,
                // posted by this class when the app is missing, only asks for deletion. Any other
                // code, including -10000, puts the button back to obtain for a retry.
                int failCode = msg.arg1;
                Bundle showTicketToastBundle = new Bundle();
                if (failCode == -103) {
                    showTicketToastBundle.putBoolean("delItemData", true);
                    mStatus = STATUS_ALREADY_OBTAIN;
                    changeBtnText(mStatus, null);
                } else if (failCode == -999) {
                    showTicketToastBundle.putBoolean("delItemData", true);
                } else {
                    mStatus = STATUS_OBTAIN;
                    changeBtnText(mStatus, null);
                }
                showTicketToastBundle.putInt("function_type", 2);
                // function_type 2 is sent for every failure, with the package taken from an
                // OppoAdvData when the item is one, otherwise from mPkgName.
                String pkgName = mPkgName;
                if (mItemData instanceof OppoAdvData) {
                    pkgName = ((OppoAdvData) mItemData).appPkgName;
                }
                showTicketToastBundle.putString("rewardPkgName", pkgName);
                getEvnetListener().doFunction(showTicketToastBundle);
                String msgInfo = (String) msg.obj;
                // An empty message from the server skips the toast.
                if (!TextUtils.isEmpty(msgInfo)) {
                    Toast.makeText(getEvnetListener().getFromActivity(), msgInfo, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        return true;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.oppo_app_adv_list_layout;
    }

    public void setmItemData(INativeAdData mItemData) {
        this.mItemData = mItemData;
    }

    public void setTicketNums(int ticketNums) {
        this.ticketNums = ticketNums;
    }

    /**
     * Builds a new formatter on each call and formats in the device's default locale and time
     * zone.
     */
    private String getCurrentDate(long timeMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String dateStr = sdf.format(new Date(timeMills));
        return dateStr;
    }
}
