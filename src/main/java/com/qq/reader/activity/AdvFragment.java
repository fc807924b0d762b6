/*
 * Base fragment for reader pages that builds a native ad dialog for the current page class, shows
 * a network-error tip as connectivity changes, and starts a ROM-specific login. onCreate registers
 * the update-all-ads receiver, creates uiHandler and registers a connectivity listener; onDestroy
 * clears pending messages, releases presenters and undoes both registrations. When the broadcast
 * arrives, showAllDone looks up an AdvItem by class name and binds it to a new NativeAdDialog
 * together with uiHandler. The dialog is shown later, when a handler message carrying that AdvItem
 * reaches onHandleMessage. Subclasses extend it through onResumeHook, onPauseHook, ensureNetTip
 * and extra onHandleMessage cases.
 */
package com.qq.reader.activity;

import android.view.View;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.adv.AdvManager;
import com.qq.reader.adv.SearchTipManager;
import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.adv.prefs.AdvShowPrefs;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.flags.MonitorFlags;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.PresenterContract;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.view.NetErrorTipView;
import com.qq.reader.view.web.NativeAdDialog;
import com.tencent.mars.xlog.Log;
import com.tencent.theme.SkinnableActivityProcesser;

import java.util.ArrayList;
import java.util.List;

public class AdvFragment extends BaseFragment implements Handler.Callback {
    /**
     * Stays null until showAllDone finds an ad for this page class; the show and close message
     * cases and isAdvShowing all read it.
     */
    private NativeAdDialog advDialog = null;
    /**
     * Filled by addPresenterToList; in onDestroy each presenter is released in insertion order and
     * then the list is cleared.
     */
    ArrayList<PresenterContract.Callback2> presenters2 = new ArrayList<>();
    protected WeakHandler uiHandler;
    /**
     * Set after the pause hooks run and cleared in onResume, so two onPause calls without a resume
     * in between run the hooks only once.
     */
    private boolean paused = false;
    /**
     * When true, onResume skips the layout adjustment and onResumeHook, but still refreshes the
     * network-error tip.
     */
    private boolean skipResumeLoad = false;
    NotificationManager notificationManager = null;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * On the update-all-ads action it tries to bind a page ad, refreshes the account red dot on
     * Huawei ROMs only, and then posts two messages that onHandleMessage here does not handle, so
     * only subclass cases act on them.
     */
    private BroadcastReceiver updateAdvReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CommonConstant.BROADCASTRECEIVER_UPDATE_ALL_ADV.equals(action)) {
                AdvFragment.this.showAdvIfNeeded();
                if (RomUtils.isHuawei()) {
                    AdvFragment.this.updateAccountRedDot();
                }
                AdvFragment.this.uiHandler.sendEmptyMessage(8012);
                AdvFragment.this.uiHandler.sendEmptyMessage(8020);
            }
        }
    };
    protected String tag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to ReaderBaseActivity, so any other host type throws here. context is
        // set only when an activity exists, and onDestroy unregisters the receiver only in that
        // case. The receiver gets the broadcast only from senders holding
        // CommonConstant.BROADCAST_PERMISSION.
        ReaderBaseActivity activity = (ReaderBaseActivity) getActivity();
        if (activity != null) {
            this.skinProcesser = new SkinnableActivityProcesser(activity, null);
            this.context = activity;
            IntentFilter filter = new IntentFilter(CommonConstant.BROADCASTRECEIVER_UPDATE_ALL_ADV);
            activity.registerReceiver(this.updateAdvReceiver, filter, CommonConstant.BROADCAST_PERMISSION, null);
        }
        // Created before the network callback because that callback posts through uiHandler. The
        // fragment is passed as the Handler.Callback, and handleMessage filters each message
        // through isActive.
        this.uiHandler = new WeakHandler(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only exists on API 21 and above; older devices fall back to the local-broadcast
            // networkReceiver in registerNetworkListener.
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // The callback posts a message instead of changing the tip view directly, so
                    // the view update runs on the handler's thread rather than the connectivity
                    // callback thread.
                    AdvFragment.this.uiHandler.sendEmptyMessage(300002);
                    UserActionReporter.enabled = true;
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // onLost fires once per network, so the tip is shown and reporting disabled
                    // only when no network at all remains, not when one of two networks drops.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        AdvFragment.this.uiHandler.sendEmptyMessage(300001);
                        UserActionReporter.enabled = false;
                    }
                }
            };
        }
        // Calls getActivity() without a null check, so the fragment must already be attached by
        // the time onCreate runs.
        registerNetworkListener();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the host activity, so anything built from it
        // is not tied to the activity's lifetime or theme.
        return getApp();
    }

    @Override
    public Handler getHandler() {
        return this.uiHandler;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case 65538:
                // The dialog is shown only if one is bound and not already visible, the host is
                // MainActivity, and the bookshelf tab is not selected; otherwise the message is
                // consumed and nothing happens.
                if (!(this.advDialog == null || this.advDialog.isShowing() || !(getActivity() instanceof MainActivity) || ((MainActivity) getActivity()).isOnBookshelfTab())) {
                    AdvItem item = (AdvItem) msg.obj;
                    long nowMillis = System.currentTimeMillis();
                    String str = DateTimeUtils.formatDate(nowMillis);
                    // The stored dialog count is incremented on every show, and the first show
                    // time is recorded only when the count was 0; for example, 0 records the time
                    // and stores 1, and 1 stores 2 without touching the time.
                    int closeCount = AdvShowPrefs.getDialogCount(ReaderApplication.getReaderApplication().getApplicationContext());
                    if (closeCount == 0) {
                        AdvShowPrefs.setFirstShowTime(ReaderApplication.getReaderApplication().getApplicationContext(), nowMillis);
                    }
                    AdvShowPrefs.setDialogCount(ReaderApplication.getReaderApplication().getApplicationContext(), closeCount + 1);
                    // The item is written back through AdvManager only when updateShowDate reports
                    // a change for today's formatted date.
                    if (item.updateShowDate(str)) {
                        AdvManager.getInstance(ReaderApplication.getReaderApplication().getApplicationContext()).updateAdv(item);
                    }
                    // Ads whose show type is "2" have their id recorded, and the page class name
                    // is always added to shownClasses before the dialog appears.
                    if ("2".equalsIgnoreCase(item.getShowType())) {
                        AdvManager.shownDownloadAdIds.add(item.getId());
                    }
                    AdvManager.shownClasses.add(getClass().getName());
                    this.advDialog.show();
                    // Reports the impression with the item's position id, and the item id
                    // converted to a string as the data id.
                    new ShownEvent.ShownEventBuilder("").setPositionId(item.getPositionId()).setColumnId("").setDataType("").setDataId("" + item.getId()).build().report();
                }
                return true;
            case 65539:
                Log.i("discoveryTips", "handleDiscoveryAdv close adv dialog");
                if (this.advDialog != null && !this.advDialog.isShowing()) {
                    this.advDialog.dismiss();
                }
                return true;
            case 65542:
                ((ReaderBaseActivity) getActivity()).setLoginNextTask((LoginTask) msg.obj);
                startLoginFlow();
                return true;
            // These two cases toggle the tip but return false, so handleMessage reports them as
            // not consumed.
            case 300001:
                setNetErrorVisible(true);
                return false;
            case 300002:
                setNetErrorVisible(false);
                return false;
            case 10012:
                if (getActivity() != null) {
                    ((ReaderBaseActivity) getActivity()).startLogin();
                }
                return true;
        }
        return false;
    }

    @Override
    public void addPresenterToList(PresenterContract.Callback2 presenter2) {
        this.presenters2.add(presenter2);
    }

    @Override
    public final void onResume() {
        this.paused = false;
        super.onResume();
        if (!this.skipResumeLoad) {
            adjustLayout();
            onResumeHook();
        }
        // Runs even when skipResumeLoad is set, so connectivity changes that happened while the
        // page was hidden are reflected on return.
        showRateLimited();
    }

    private void adjustLayout() {
        ActivityUtils.adjustLayout(getView());
    }

    public void onResumeHook() {
    }

    @Override
    public final void onPause() {
        // final; subclasses add pause work through onPauseHook, which runs after onPauseCleanup.
        super.onPause();
        if (!this.paused) {
            onPauseCleanup();
            onPauseHook();
            this.paused = true;
        }
    }

    private void onPauseCleanup() {
    }

    public void onPauseHook() {
    }

    protected boolean isAdvShowing() {
        return this.advDialog != null && this.advDialog.isShowing();
    }

    public void setSkipResumeLoad(boolean skipResumeLoad) {
        this.skipResumeLoad = skipResumeLoad;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // MonitorFlags.enabled is static, so only the first onStart in the process sends the
        // startup event, until something clears the flag.
        if (!MonitorFlags.enabled) {
            UserActionReporter.onUserAction("event_startup2", null);
            MonitorFlags.enabled = true;
        }
    }

    @Override
    public void loadInBackground() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 20001 and 20002 with resultCode 0 (Activity.RESULT_CANCELED) are
        // forwarded, with the result intent as msg.obj. No case here handles the posted message,
        // so only a subclass acts on it.
        if ((requestCode == 20001 || requestCode == 20002) && resultCode == 0) {
            Message msg = this.uiHandler.obtainMessage();
            msg.what = 10000301;
            msg.obj = data;
            this.uiHandler.sendMessage(msg);
        }
    }

    public void showAdvIfNeeded() {
        // Skipped while a dialog is on screen, so a visible dialog is never replaced by a new one.
        if (this.advDialog == null || !this.advDialog.isShowing()) {
            showAllDone();
        }
    }

    private void showAllDone() {
        if (getActivity() != null && getActivity().getTheme() != null) {
            // Ads are looked up by the runtime class name, so each subclass page receives its own
            // ad.
            AdvItem item = AdvManager.getInstance(ReaderApplication.getReaderApplication().getApplicationContext()).getAdvForPage(getClass().getName());
            if (item != null) {
                FragmentActivity fa = getActivity();
                // Only builds and binds the dialog; it becomes visible later through the show
                // message. A constructor exception is logged and leaves advDialog with its
                // previous value.
                if (isActive()) {
                    try {
                        this.advDialog = new NativeAdDialog(fa, item.getDialogType(), item.getDialogStyle());
                        if (this.advDialog != null) {
                            this.advDialog.bindAdByType(item, this.uiHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    protected void requestLoginThen(final int action) {
        if (getActivity() != null) {
            ((ReaderBaseActivity) getActivity()).mLoginNextTask = new LoginTask() {
                @Override
                public void doTask(int resultCode) {
                    if (resultCode == 1) {
                        AdvFragment.this.uiHandler.sendEmptyMessage(action);
                    }
                }
            };
            startLoginFlow();
        }
    }

    public void startLoginFlow() {
        if (getActivity() != null) {
            // A login starts only on Oppo, Vivo or Huawei ROMs; on any other ROM this does
            // nothing.
            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                OtherLoginHelper.getInstance(getActivity()).login(getActivity(), null);
            } else if (RomUtils.isHuawei()) {
                OtherLoginHelper.getInstance(getActivity()).login(getActivity(), null);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after detach or during finishing return true, so they are consumed
        // and dropped without touching views.
        if (isActive()) {
            return onHandleMessage(msg);
        }
        return true;
    }

    @Override
    public boolean isActive() {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            return true;
        }
        return false;
    }

    public void updateAccountRedDot() {
        // Only the first cached ad for the empty key is checked. The dot is switched on when that
        // ad has a title and is never switched off here. An empty list leaves it unchanged.
        List<AdvItem> itemlist = AdCacheManager.getInstance(BaseApplication.getInstance()).getAdList("");
        if (itemlist.size() > 0 && !TextUtils.isEmpty(itemlist.get(0).getTitle())) {
            TabRedDotHelper.notifyTab(4, true);
            CommonConfig.setShowAccountReddot(true);
        }
    }

    protected String applySearchHint(Context ctx, TextView searchTxt) {
        // Returns the ad id as a string when an ad title is used, and an empty string when either
        // argument is null or the default resource hint is used.
        if (searchTxt == null || ctx == null) {
            return "";
        }
        String hint;
        String advText = ctx.getResources().getString(R.string.search_tip_top);
        String id = "";
        AdvItem item = SearchTipManager.getInstance(ctx).getSearchAdv();
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            hint = advText;
        } else {
            advText = item.getTitle();
            String desc = item.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                // For example, title "A" with desc "B" gives the hint "A——B"; without a desc the
                // hint is just "A".
                advText = advText + "——";
                advText = advText + desc;
            }
            hint = advText;
            id = String.valueOf(item.getId());
        }
        Log.d("SearchBoxAdv", "SearchBoxAdv hint1 : " + hint);
        searchTxt.setHint(hint);
        return id;
    }

    private void showRateLimited() {
        // ensureNetTip does nothing here, so unless a subclass creates netErrorTip, every tip
        // update is skipped.
        if (this.netErrorTip == null) {
            ensureNetTip();
        }
        if (this.netErrorTip != null) {
            if (NetworkUtil.isNetworkAvailable()) {
                setNetErrorVisible(false);
            } else {
                setNetErrorVisible(true);
            }
        }
    }

    protected void setNetErrorVisible(boolean error) {
        if (this.netErrorTip != null) {
            this.netErrorTip.setVisibility(error ? View.VISIBLE : View.GONE);
        }
    }

    protected void ensureNetTip() {
    }

    @SuppressLint({"MissingPermission"})
    private void registerNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            // Must mirror unregisterNetworkListener: both take the same API-level branch, so the
            // same listener object is removed.
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
            if (!(connectivityManager == null || this.networkCallback == null)) {
                connectivityManager.registerNetworkCallback(request, this.networkCallback);
                return;
            }
            return;
        }
        // Below API 21, connectivity arrives as these two in-process LocalBroadcastManager
        // actions, handled by networkReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.reader.network.connected");
        filter.addAction("com.qq.reader.network.disconnected");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.networkReceiver, filter);
    }

    private void unregisterNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
            if (!(connectivityManager == null || this.networkCallback == null)) {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
                return;
            }
            return;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.networkReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.skinProcesser != null) {
            this.skinProcesser.destory();
        }
        // Pending messages are removed first so queued dialog or tip work cannot run while
        // presenters and receivers are being torn down.
        this.uiHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < this.presenters2.size(); i++) {
            this.presenters2.get(i).release();
        }
        this.presenters2.clear();
        // Unregistered only when onCreate had an activity to register with, since unregistering a
        // receiver that was never registered throws.
        if (this.context != null) {
            this.context.unregisterReceiver(this.updateAdvReceiver);
        }
        unregisterNetworkListener();
    }

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If no tip exists after ensureNetTip, the broadcast is ignored completely, and
            // UserActionReporter.enabled is not updated either.
            if (AdvFragment.this.netErrorTip == null) {
                AdvFragment.this.ensureNetTip();
            }
            if (AdvFragment.this.netErrorTip != null) {
                String action = intent.getAction();
                if ("com.qq.reader.network.connected".equals(action)) {
                    AdvFragment.this.setNetErrorVisible(false);
                    UserActionReporter.enabled = true;
                } else if ("com.qq.reader.network.disconnected".equals(action)) {
                    AdvFragment.this.setNetErrorVisible(true);
                    UserActionReporter.enabled = false;
                }
            }
        }
    };
    /**
     * Stays null unless a subclass's ensureNetTip assigns it; the tip methods check for null
     * before use.
     */
    public NetErrorTipView netErrorTip;
    /**
     * Created in onCreate only when the host activity exists, and destroyed in onDestroy if
     * present.
     */
    private SkinnableActivityProcesser skinProcesser;
}
