/*
 * Hosts a list page of app ads inside a list fragment and drives its loading through the
 * fragment's message handler. loadPage posts code 10000000, which creates or reuses the page. A
 * new page starts the ad flow: a business rule, then native ads, then, for a logged-in user,
 * reward records saved in a local database, before both lists go to the page. Each outcome comes
 * back as a handler message that selects the list, empty state or error state. Bundles passed to
 * restoreState map ads to card positions, show rewards and delete records, and install and reward
 * callbacks use those positions to update cards.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.api.params.INativeAdFile;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.AdvertisementManager;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.module.bookstore.advdata.ListAppAdvCard;
import com.qq.reader.module.bookstore.advdata.ListAppAdvTopCard;
import com.qq.reader.module.bookstore.advdata.NativeAppAdvPage;
import com.qq.reader.module.bookstore.advdata.OppoAdvData;
import com.qq.reader.module.bookstore.advdata.OppoAdvDbHandler;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.RefreshView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.cooperate.adsdk.interfaces.MessageCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStoreUtils extends BaseListFragment implements MessageCallback {
    /**
     * Last non-empty ad list delivered to onMessage; read when code 10000001 is handled and when
     * restoreState maps a clicked title to a card position.
     */
    private List<INativeAdData> advDataList;
    /**
     * Maps a card index in the page's card list to the ad shown there. It is filled only from type
     * 3 bundles in restoreState, and the install and reward callbacks cast the card at each key to
     * ListAppAdvCard, so keys must point at such cards.
     */
    private HashMap<Integer, INativeAdData> adPositionMap = new HashMap<>();
    private AdvRewardDialog rewardDialog = null;
    /**
     * Bill count taken from the loaded business rule and passed to the page together with the ad
     * data; it stays -1 until a rule arrives.
     */
    public int adBillCount = -1;
    private RefreshView refreshView;
    private RelativeLayout parentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.app_adv_list_fragment;
    }

    @Override
    public void initViews(View rootView) {

        UserActionReporter.onUserAction("event_XA059", null);

        this.loadingLayout = rootView.findViewById(R.id.loading_layout);
        this.refreshView = (RefreshView) rootView.findViewById(R.id.booklist_pull_down_list);
        this.listView = (XListView) rootView.findViewById(R.id.list_layout);
        this.loadingFailedLayout = rootView.findViewById(R.id.loading_failed_layout);
        this.parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        this.loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookStoreUtils.this.onRetry();
            }
        });
        this.emptyView = (EmptyView) rootView.findViewById(R.id.noresult_layout);
        // Extras decide whether this fragment can load at all: enterBundle, the input to
        // createPage, is only built here, and the refresh view is enabled only in that case.
        HashMap map = getExtras();
        if (map != null) {
            String pageName = (String) map.get("KEY_JUMP_PAGENAME");
            this.enterBundle = new Bundle();
            // The bundle carries a fixed fragment type and the page name from the extras, null if
            // absent, to createPage in loadHoldPage.
            this.enterBundle.putString("fragment_type", "20002");
            this.enterBundle.putString("KEY_JUMP_PAGENAME", pageName);
            this.refreshView.setEnabled(true);
        }
        // The record count is requested here, and nothing in this method waits for it.
        AdvLogicManager.getInstance().loadAppAdvRecordNum();
    }

    @Override
    public void onViewReady(final View rootView, boolean actived) {
        super.onViewReady(rootView, actived);
        if (this.listView != null && this.listView.getFooterView() != null) {
            // The footer margin comes from a dimension resource, so it scales with screen density;
            // the null checks cover a list or footer missing from the layout.
            this.listView.getFooterView().setBottomMargin(ReaderApplication.getInstance2().getResources().getDimensionPixelSize(R.dimen.common_dp_12));
        }
        // Pull-to-refresh stays off once the view is ready, even when initViews enabled the
        // refresh view; retries go through the failed-layout click instead.
        this.refreshView.setPullToRefreshEnabled(false);
    }

    private void initOppoAdv() {
        // None of these results is awaited here; the ad list arrives later through onMessage or
        // onFail.
        clearExpiredOppoData();
        loadAdBusinessRule();
        pullAdvertisement();

        // The shown event with its fixed position id is reported on every call, including each
        // retry.
        Map<String,String> map = new HashMap<>();
        map.put("posid","29108");
        UserActionReporter.onUserAction("ad_shown_104054",map);


        Log.d("NativePageFragmentForAdv", "initOppoAdv");
    }

    private void pullAdvertisement() {
        if (Utility.isNeedPullAdvertisement(getApp())) {
            AdvertisementManager.getInstance().pullAdvertisement();
        }
    }

    private void loadAdBusinessRule() {
        // Rule id 35 is also the ad id passed to loadNativeAd and the id checked by
        // isAdBusinessRuleAvailable, so the three uses must stay in step.
        AdRuleLoader.loadRule(35L, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule adBusinessRule) {
                if (adBusinessRule != null) {
                    // The bill count is stored before the ad request so it is already set when
                    // loadOppoAdvData passes it to the page. This fragment is the MessageCallback,
                    // so the ads return through onMessage or onFail.
                    adBillCount = adBusinessRule.getBillCount();
                    AdManager.getInstance().loadNativeAd(BookStoreUtils.this.getActivity(), 35L, BookStoreUtils.this);
                    return;
                }
                // No rule available: show the network error state
                Message msg = Message.obtain();
                msg.what = 10000003;
                msg.obj = BookStoreUtils.this.page;
                BookStoreUtils.this.handler.sendMessage(msg);
            }
        });
    }

    /**
     * Receives the ad list and the saved records, null for a guest, and hands both with
     * adBillCount to the page before choosing the message. The page must be a NativeAppAdvPage,
     * and nothing is sent while no page exists.
     */
    private void loadOppoAdvData(List<INativeAdData> adDataList, List<OppoAdvData> advDatas) {
        Log.d("NativePageFragmentForAdv", "loadOppoAdvData");
        if (this.page != null) {
            NativeAppAdvPage nativeAppAdvPage = (NativeAppAdvPage) this.page;
            nativeAppAdvPage.setOppoAdvData(adDataList, advDatas, adBillCount);
            // The data is set on the page even when empty; then code 10000002 shows the empty
            // state. Otherwise code 500001, which onHandleMessage leaves to the base class, is
            // sent with an empty Bundle.
            if (adDataList == null || adDataList.size() <= 0) {
                Message msg = Message.obtain();
                msg.what = 10000002;
                msg.obj = this.page;
                this.handler.sendMessage(msg);
                return;
            }
            Message msg = Message.obtain();
            msg.what = 500001;
            msg.obj = this.page;
            msg.setData(new Bundle());
            this.handler.sendMessage(msg);
        }
    }


    @Override
    public void onMessage(Object o) {
        // The callback payload is untyped; a failed cast is caught and leaves adDataList null,
        // which is treated like an empty result.
        List<INativeAdData> adDataList = null;
        try {
            adDataList = (List) o;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adDataList == null || adDataList.size() <= 0) {
            Message msg = Message.obtain();
            msg.what = 10000002;
            msg.obj = this.page;
            this.handler.sendMessage(msg);
        } else {
            this.advDataList = adDataList;
            Log.d("NativePageFragmentForAdv", "加载原生广告Success! 集合大小=" + this.advDataList.size());
            // Logged-in users have their saved reward records read on a database task that later
            // posts code 10000001 with the list. Guests skip the read and post 10000001 with a
            // null list at once, so both paths meet in loadOppoAdvData.
            if (LoginManager.Companion.isLogin()) {
                loadSavedOppoAdv();
            } else if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = null;
                msg.what = 10000001;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFail(String info) {
        // Any ad load failure shows the same network error state as a missing rule.
        Message msg = Message.obtain();
        msg.what = 10000003;
        msg.obj = this.page;
        this.handler.sendMessage(msg);
    }


    @Override
    public void onMessages(Object... objects) {
        Log.d("NativePageFragmentForAdv", "onReward");
        try {
            // The first argument is taken as the package name; a missing or non-String argument is
            // caught below and nothing else happens. Example: if position 2 holds an ad for that
            // package, card 2 gets button state 1 and a record with status 1, today's date and the
            // ad's first icon URL is saved.
            String pkgName = (String) objects[0];
            if (this.adPositionMap.size() > 0) {
                for (Map.Entry<Integer, INativeAdData> entry : this.adPositionMap.entrySet()) {
                    INativeAdData iNativeAdData = (INativeAdData) entry.getValue();
                    if (iNativeAdData.isCurrentApp(pkgName)) {
                        ((ListAppAdvCard) this.page.getCardList().get(((Integer) entry.getKey()).intValue())).setButtonText(1, iNativeAdData, pkgName);
                        saveAppRewardStatus(((INativeAdFile) iNativeAdData.getIconFiles().get(0)).getUrl(),
                                iNativeAdData.getTitle(), iNativeAdData.getDesc(), pkgName, 1, formatDate(System.currentTimeMillis()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInstallCompleted(String pkgName) {
        Log.d("NativePageFragmentForAdv", "onInstallCompleted     mAdDataPositionMap.size()=" + this.adPositionMap.size() + "   pkgName=" + pkgName);
        if (this.adPositionMap.size() > 0) {
            for (Map.Entry<Integer, INativeAdData> entry : this.adPositionMap.entrySet()) {
                INativeAdData iNativeAdData = (INativeAdData) entry.getValue();
                Log.i("NativePageFragmentForAdv", "iNativeAdData = " + iNativeAdData.getTitle() + "     isCurrentApp = " + iNativeAdData.isCurrentApp(pkgName));
                // Each matching position gets its card record updated with status 1 and the
                // current time; several positions can match the same package.
                if (iNativeAdData.isCurrentApp(pkgName)) {
                    ((ListAppAdvCard) this.page.getCardList().get(((Integer) entry.getKey()).intValue())).saveRecord(pkgName, System.currentTimeMillis(), 1, iNativeAdData);
                }
            }
        }
    }

    @Override
    public void onEvent(Object... objects) {
    }

    @Override
    public void onRetry() {
        // A retry restarts the whole ad flow, but only once a page exists; before loadHoldPage has
        // created one it does nothing.
        if (this.page != null) {
            initOppoAdv();
        }
    }

    @Override
    public void loadPage() {
        // Loading is routed through the handler as code 10000000 so that page creation runs in
        // onHandleMessage; with no handler nothing loads.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(10000000);
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // Each code is handled here first and then always passed on to the base class, whose
        // result is returned; codes not listed, such as 500001, reach only the base class.
        switch (msg.what) {
            case 10000000:
                loadHoldPage();
                break;
            case 10000001:
                // The list is null for guests; the ads themselves come from advDataList, which
                // onMessage sets before this code is sent.
                List<OppoAdvData> advDatas =  (List<OppoAdvData>)msg.obj;
                loadOppoAdvData(this.advDataList, advDatas);
                break;
            case 10000002:
                // No ad data: show the empty page
                hideLoading();
                // The empty and error states are drawn only when the failed layout is an
                // EmptyView; otherwise hiding the loading view is the only change.
                if (this.loadingFailedLayout instanceof EmptyView) {
                    EmptyView view = (EmptyView) this.loadingFailedLayout;
                    view.setType(0);
                    view.setIconResource(R.drawable.ic_empty_page1);
                    view.setContentText(Utility.getStringById(R.string.no_data_retry));
                    break;
                }
                break;
            case 10000003:
                // Loading failed: show the network error page
                hideLoading();
                if (this.loadingFailedLayout instanceof EmptyView) {
                    EmptyView view = (EmptyView) this.loadingFailedLayout;
                    // Type 2 with a reload text distinguishes this error state from the type 0
                    // empty state, which sets no reload text.
                    view.setType(2);
                    view.setIconResource(R.drawable.ic_no_network);
                    view.setReloadText(Utility.getStringById(R.string.setting_network));
                    view.setContentText(Utility.getStringById(R.string.loading_fail_text));
                    break;
                }
                break;
        }
        return super.onHandleMessage(msg);
    }

    /**
     * Runs once per fragment. It does nothing if a page already exists or initViews found no
     * extras, because enterBundle is set only there.
     */
    private void loadHoldPage() {
        if (this.page == null && this.enterBundle != null) {
            try {
                // A page handed over in the extras is reused and just refreshed. The ad flow and
                // the loading view run only for a newly created page.
                Object object = getExtras().get("LOCAL_STORE_HOLD_PAGE");
                if (object != null) {
                    this.page = (NativePage2) object;
                }
            } catch (Exception e) {
                Log.printErrStackTrace("NativePageFragmentforOther", e, null, null);
                Log.i("LBPageFragment", "LBPageFragment  loadPage exception : " + e.toString());
            }
            Log.d("devStat", new StringBuilder().append("nativePageFragmentforOther mHoldPage = null ? ").append(this.page == null).toString());
            // A created page starts the ad flow and shows the loading view. A reused page is
            // refreshed with updateData and then passes through onRetry, which calls initOppoAdv
            // because page is now set.
            if (this.page == null) {
                this.page = NativePageFactory.getInstance().createPage(this.enterBundle, this);
                initOppoAdv();
                showLoading();
            } else {
                updateData();
                onRetry();
            }
            // The page's visibility field and display status follow the fragment, and the page is
            // reported to statPage only while it is displayed.
            this.page.visibleState = getDisplayStatus();
            this.page.setDisplayStatus(getDisplayStatus());
            if (getDisplayStatus()) {
                statPage();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad manager is released together with the view, not in onDestroy.
        AdManager.getInstance().destroy();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // function_type selects the action; a missing key gives 0, which matches no case, so only
        // the base class sees the bundle.
        int type = bundle.getInt("function_type");
        switch (type) {
            case 1:
                handleRewardBundle(bundle);
                break;
            case 2:
                // Deletion requires the delItemData key to be present; its value is never read,
                // only rewardPkgName is.
                if (bundle.containsKey("delItemData")) {
                    delAppRewardStatus(bundle.getString("rewardPkgName"));
                    break;
                }
                break;
            case 3:
                // Clicks are recorded only after ads have loaded. Every ad whose title equals
                // advTitle is mapped to advPosition, so with duplicate titles the last match in
                // list order wins.
                if (this.adPositionMap != null) {
                    if (this.advDataList != null && this.advDataList.size() > 0) {
                        Map<String,String> map = new HashMap<>();
                        map.put("posid","29108");
                        UserActionReporter.onUserAction("ad_click_104054",map);


                        int position = bundle.getInt("advPosition");
                        String titleStr = bundle.getString("advTitle");
                        for (INativeAdData adData : this.advDataList) {
                            if (TextUtils.equals(adData.getTitle(), titleStr)) {
                                this.adPositionMap.put(Integer.valueOf(position), adData);
                            }
                        }
                        break;
                    }
                }
                break;
        }
        // The base class receives every non-null bundle after the local handling.
        super.restoreState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void handleRewardBundle(Bundle bundle) {
        // The dialog is created on first use and reused for later reward bundles.
        if (this.rewardDialog == null) {
            this.rewardDialog = new AdvRewardDialog(getHostActivity());
        }
        String pkgName = bundle.getString("rewardPkgName");
        int expireDays = bundle.getInt("expireDays");
        int coinsNum = bundle.getInt("coinsNum");
        int obtainNum = bundle.getInt("getTicketNum");
        long obtainTime = bundle.getLong("lastGeTTime");
        // When the bundle carries the ad's record, it is saved with status 2 and today's date; a
        // save failure is only logged, so the dialog and settings still update.
        if (bundle.containsKey("oppoAdvData")) {
            OppoAdvData advData = (OppoAdvData) bundle.getSerializable("oppoAdvData");
            if (advData != null) {
                try {
                    saveAppRewardStatus(advData.appImageUrl, advData.appName, advData.appDesc, pkgName, 2, formatDate(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.rewardDialog.showReward(coinsNum, expireDays);
        // The obtained count and the lastGeTTime date, formatted as year.month.day, are kept in
        // ReaderSettings. The final step refreshes the top card, so a page must exist and its
        // first card must be a ListAppAdvTopCard.
        ReaderSettings.setOppoObtainNum(obtainNum);
        ReaderSettings.setOppoObtainTime(formatDate(obtainTime));
        Log.d("NativePageFragmentForAdv", "领取日期：" + ReaderSettings.getOppoObtainTime() + "   领取数量=" + ReaderSettings.getOppoObtainNum());
        ((ListAppAdvTopCard) this.page.getCardList().get(0)).updateTopDesc();
    }

    /**
     * Builds one record from the arguments and hands it to the database handler; status is 1 from
     * the reward callback and 2 from a reward bundle.
     */
    private void saveAppRewardStatus(String imageUrl, String appName, String appDesc, String pkgName, int status, String timeStr) {
        OppoAdvData advData = new OppoAdvData();
        advData.appName = appName;
        advData.appImageUrl = imageUrl;
        advData.appDesc = appDesc;
        advData.appPkgName = pkgName;
        advData.appStatus = status;
        advData.appTime = timeStr;
        Log.d("NativePageFragmentForAdv", "saveAppRewardStatus： " + appName + "   status= " + status + "      pkgName= " + pkgName);
        OppoAdvDbHandler.getInstance().saveAppData(advData);
    }

    private void delAppRewardStatus(String pkgName) {
        Log.d("NativePageFragmentForAdv", "delAppRewardStatus：       pkgName= " + pkgName);
        OppoAdvDbHandler.getInstance().deleteAppAdvData(pkgName);
    }

    /**
     * The database read runs as a ReaderDBTask, and its result is dropped if the handler is gone
     * by the time it finishes.
     */
    private void loadSavedOppoAdv() {
        ReaderDBTask readerDBTask = new ReaderDBTask() {
            @Override
            public void run() {
                List<OppoAdvData> advDatas = OppoAdvDbHandler.getInstance().getAppAdvDataList();
                if (BookStoreUtils.this.handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = advDatas;
                    msg.what = 10000001;
                    BookStoreUtils.this.handler.sendMessage(msg);
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(readerDBTask);
    }

    /**
     * Produces a year.month.day string with a four-digit year and two-digit month and day, in the
     * default locale and time zone; clearExpiredOppoData compares against this text, so stored
     * dates must use the same pattern.
     */
    private String formatDate(long timeInMillis) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(timeInMillis));
    }

    // Removes saved reward records that were not made today
    private void clearExpiredOppoData() {
        try {
            ReaderDBTask readerDBTask = new ReaderDBTask() {
                @Override
                public void run() {
                    List<OppoAdvData> advDatas = OppoAdvDbHandler.getInstance().getAppAdvDataList();
                    // Any record whose stored date string differs from today's formatted date is
                    // deleted, including records with a null date. Today is formatted again for
                    // each record, so a pass that spans midnight compares later records against
                    // the new day.
                    for (OppoAdvData advData : advDatas) {
                        String dateStr = advData.appTime;
                        String pkgName = advData.appPkgName;
                        if (!TextUtils.equals(dateStr, BookStoreUtils.this.formatDate(System.currentTimeMillis()))) {
                            BookStoreUtils.this.delAppRewardStatus(pkgName);
                        }
                    }
                }
            };
            ReaderTaskManager.getInstance().addTask(readerDBTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("NativePageFragmentForAdv", "clearOODData 领取日期：" + ReaderSettings.getOppoObtainTime());
    }

    /**
     * Reports whether AdRuleLoader already holds a rule for the id used by loadAdBusinessRule,
     * without loading one.
     */
    public static boolean isAdBusinessRuleAvailable() {
        return AdRuleLoader.getRule(35L) != null;
    }
}
