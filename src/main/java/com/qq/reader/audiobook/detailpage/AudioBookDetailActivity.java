/*
 * Shows the detail screen of one audio book, identified by the long id in the launching intent.
 * The screen has a bottom bar for play, download and add-to-shelf, and a pull-up panel that holds
 * a chapter tab and a recommendation tab. On every resume, requestDetail asks
 * AudioDetailDataProvider to load through mHandler, and handleMessageImp then fills the list
 * adapter, stores the audio, discount and bought flag, and refreshes the buttons. Purchase
 * callbacks from BuyCallback come back on the same handler as messages 1218 and 1219. A local
 * broadcast receiver keeps the play label current, and the cover bitmap is turned into the page's
 * gradient background through Palette.
 */
package com.qq.reader.audiobook.detailpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.net.AudioConfig;
import com.qq.reader.audiobook.detailpage.anim.ActivityAnimator;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderRequestBean;
import com.qq.reader.audiobook.detailpage.bean.AudioDetailProviderResponseBean;
import com.qq.reader.audiobook.detailpage.provider.AudioDetailDataProvider;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.audiobook.util.AudioUtility;
import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.buy.callback.BuyCallback;
import com.qq.reader.bookhandle.buy.callback.BuyResult;
import com.qq.reader.bookhandle.buy.dialog.BuyBookDialog;
import com.qq.reader.bookhandle.buy.dialog.BuyChapterDialog;
import com.qq.reader.bookhandle.buy.task.QueryUserBalanceTask;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioActions;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.cloud.sync.CloudSyncManager;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.MonitorEvent.StatPageInfo;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.qq.reader.share.ShareDialog;
import com.qq.reader.view.FragmentPageAdapter;
import com.qq.reader.view.LoginLoadingDialog;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.PullScrollLayout;
import com.qq.reader.widget.StateChangeTitler;
import com.qq.reader.widget.ToolbarController.ToolbarItem;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

public class AudioBookDetailActivity extends ReaderBaseListProviderActivity implements BuyCallback, ActivityHolder {
    private final String logTag = "AudioBookDetailActivity";
    /**
     * Base color for the page gradient, used when the cover is too large to analyse or Palette
     * finds no dark muted swatch. It has no alpha byte, but colorWithValue always returns an
     * opaque color, because it converts through HSV.
     */
    private final int defaultColor = 0x807973;
    private Context hostContext;
    private View rootView;
    private Bitmap coverBitmap;
    private ImageView coverImage;
    private AudioDetailDataProvider dataProvider;
    /**
     * First layer of the crossfade in setGradientBackground. It is a top-to-bottom gradient of
     * defaultColor, with HSV value 0.65 at the top and 0.45 at the bottom, built once per instance
     * in the field initializer.
     */
    Drawable placeholderBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{colorWithValue(defaultColor, 0.65f), colorWithValue(defaultColor, 0.45f)});
    /**
     * Bought flag, copied from the response body after each successful load. For charge types
     * other than 1 and 3, startDownload uses it to choose between the download page and the buy
     * dialog.
     */
    private boolean isBuyed;
    int loadCount = 0;
    /**
     * Pay results for request code 20001 are handled in onActivityResult only while this is true.
     */
    boolean waitingPayResult = false;
    private StateChangeTitler titler;
    /**
     * Decides whether the share item and the cover image are shown. updateShelfButtons sets it
     * from the id range check, and a failed load clears it.
     */
    private boolean addedToShelf = true;
    private ToolbarItem shareMenuItem;
    private View bottomBar = null;
    private TextView playButton = null, downloadButton = null, addShelfButton = null, noticeText = null;
    private Bundle intentExtras;
    private LoginLoadingDialog buyingDialog;
    AudioDetailProviderResponseBean.BookDiscount bookDiscount;
    AudioDetailProviderResponseBean.Audio audio;
    Mark onlineMark;
    Mark shelfMark;
    BuyBookDialog buyDialog;
    private int rentPrice = 0;
    private int rentDays = 0;
    /**
     * First visible list position from the previous scroll event. The titler is told about a
     * scroll only when the first visible row changes.
     */
    int lastFirstVisiblePosition = 0;
    private StatPageInfo statTracker = null;
    private boolean isLoadingData = false;
    private boolean isRefreshing = false;
    private boolean isBuyDialogShown = false;
    private boolean actionBarDefault = true;
    /**
     * Id from the "url_audio_book_id" extra, left at 0 when the intent has no extras.
     * audioBookIdStr holds the same value as text and is the key used for marks, statistics,
     * history and tab arguments.
     */
    private long audioBookId = 0;
    private String audioBookIdStr = "";
    private int bookRich = 0;

    /**
     * Set by the download button's login task after a successful login. updateView reads it once
     * the refreshed data has loaded, clears it and then starts the download, so the user's tap is
     * carried across the login.
     */
    private boolean downloadAfterLogin = false;

    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    protected PagerSlidingTabStrip tabStrip;
    public TabPagerAdapter tabAdapter;
    /**
     * Acts only on ACTION_PLAY_STATE_CHANGED, and only when the current song belongs to this book.
     * Play state 0 sets the play label, and any other state sets the second label. Every broadcast
     * is dropped while the player service is not connected, so getCurrentSong is never queried
     * without a service.
     */
    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (!PlayController.getInstance().isServiceConnected()) {
                return;
            }
            String action = intent.getAction();
            Log.i(logTag, "Receiver action=" + action);
            if (action.equals(AudioActions.ACTION_PLAY_STATE_CHANGED)) {
                if (PlayController.getInstance().isServiceConnected()) {
                    final SongInfo info = PlayController.getInstance().getCurrentSong();
                    if (info != null && info.getBookId() == audioBookId) {
                        if (PlayController.getInstance().getPlayState() == 0) {
                            playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_play));
                        } else {
                            playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_pay));
                        }
                    }
                }
            }
        }
    };
    private WebAdViewPager viewPager;
    protected ArrayList<View> tabViews = new ArrayList<View>();
    private PullScrollLayout pullScrollLayout;
    /**
     * Balances written by queryBalance's callback; -1 means no result has arrived yet.
     */
    private int userBalance = -1;
    private int userGiftBalance = -1;
    private View maskView;
    /**
     * While the pull panel is OPENED, the mask takes clicks and the floating player window is
     * hidden. Any other status makes the mask stop taking clicks and shows the window again. A tap
     * on the clickable mask runs onRetryClick, which closes the panel.
     */
    private PullScrollLayout.OnScrollChangedListener scrollListener = new PullScrollLayout.OnScrollChangedListener() {

        @Override
        public void onStatusChanged(PullScrollLayout.Status status) {
            if (status.equals(PullScrollLayout.Status.OPENED)) {
                if (maskView != null) {
                    maskView.setClickable(true);
                }
                FloatWindowRegistry.getInstance().hideWindow(AudioBookDetailActivity.this);
            } else {
                if (maskView != null) {
                    maskView.setClickable(false);
                }
                FloatWindowRegistry.getInstance().showWindow(AudioBookDetailActivity.this);
            }
        }

        @Override
        public void onScrollProgress(float pullYProgress) {
        }

        @Override
        public void onScrollOffset(int pullYOffset) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this;
        setContentView(AudioResIds.layout.localbookstore_audio_detail_layout);
        // Hardware acceleration is requested only on API levels above GINGERBREAD_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // If reading the extras throws, intentExtras stays null and the id fields keep their
        // defaults, 0 and "".
        try {
            intentExtras = getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intentExtras != null) {
            audioBookId = intentExtras.getLong("url_audio_book_id");
            audioBookIdStr = String.valueOf(audioBookId);
            bookRich = intentExtras.getInt("url_audio_book_rich");
        }
        // The page-view report is built from the raw extras, which may be null here.
        StatisticsManager.getInstance().report(UrlBuilder.buildNode(intentExtras).setPageUrl("DetailPage"), 0);
        // This order matters: initDetailViews creates playButton through initBottomButtons, and
        // the receiver registered next writes to playButton. initPullLayout then needs the action
        // bar and the tab views.
        initDetailViews();
        registerPlayReceiver();
        CloudSyncManager.init(BaseApplication.getInstance());
        // Cloud sync messages are routed to this screen's mHandler.
        CloudSyncManager.setHandler(BaseApplication.getInstance(), mHandler);
        initPullLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The busy flags are reset and the detail is reloaded on every resume. This keeps the
        // bought and shelf state fresh when the user returns from the player, download or pay
        // screens.
        isLoadingData = false;
        isRefreshing = false;
        isBuyDialogShown = false;
        requestDetail();
        ActivityUtils.setStatusBarDark(this, DarkModeUtils.isImmersiveActivity(this));
        refreshShelfState();
        // The pull panel background is made fully transparent again; showMask repeats this after
        // each load.
        pullScrollLayout.getBackground().setAlpha(0);
        new ShownEventBuilder("")
                .setBookId(audioBookIdStr)
                .build()
                .report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up: removes this activity's floating window entry and
        // unregisters the local play receiver.
        FloatWindowRegistry.getInstance().removeWindow(this);
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        unregisterPlayReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    public void initDetailViews() {
        initViews();
        // The last-refresh time is stored under this class's name, so it is shared by every
        // instance of the screen.
        refreshLayout.setPullRefreshTimeSaveKey(getClass().getName());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through the same provider. refreshData stops the spinner
                // after one second, whether or not the load has finished.
                refreshData();
            }

            @Override
            public void onPull(int progressCount) {

            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullReleased() {

            }
        });
        rootView = findViewById(AudioResIds.id.root_view);
        maskView = findViewById(AudioResIds.id.audio_detail_frame_mask);
        // The mask sits over the page while the pull panel is open; a tap closes the panel.
        maskView.setOnClickListener(this::onRetryClick);

        if (getReaderActionBar() != null) {
            getReaderActionBar().setTitle(getActionBarTitle());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The layout manager is assumed to be a LinearLayoutManager; the cast fails with
                // any other manager.
                int pastVisiblesItems = ((LinearLayoutManager) AudioBookDetailActivity.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (lastFirstVisiblePosition == pastVisiblesItems) {
                    return;
                } else {
                    lastFirstVisiblePosition = pastVisiblesItems;
                }
                android.util.Log.d(logTag, "changeActionBar onScrolled: pastVisiblesItems = " + pastVisiblesItems);
                // Only the dy of scroll events that change the first visible row reaches the
                // titler, which then switches between its default and scrolled states.
                titler.handleScroll(dy);
            }

        });
        titler = (StateChangeTitler) findViewById(AudioResIds.id.titler);
        if (titler != null) {
            View padding = findViewById(AudioResIds.id.padding);
            if (padding != null) {
                padding.setVisibility(View.GONE);
            }
            TitlerControlModel model = new TitlerControlModel(TitlerControlModel.POSITION_Y_MODE, 0, 0);
            // The titler height is the status bar height plus the 48dp dimension. For example, a
            // 72 px status bar plus 144 px for 48dp at density 3 gives 216 px.
            int height = AppConstant.statusBarHeight + (int) getResources().getDimension(com.qq.reader.databinding.ResourceIds.DimenRes.common_dp_48);
            titler.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            titler.setConTrollerModel(model);
            titler.findViewById(AudioResIds.id.titler_margin).setVisibility(View.VISIBLE);
            // The titler's state changes drive the two action bar styles: default over the cover,
            // scrolled once the list has moved.
            titler.setStateChangeListener(new StateChangeTitler.StateChangeListener() {
                @Override
                public void onScrolledState() {
                    changeActionBarToScrolled();
                }

                @Override
                public void onDefaultState() {
                    changeActionBarToDefault();
                }
            });
        }
        if (refreshLayout != null) {
            recyclerView.setBackgroundResource(AudioResIds.AudioPlayView.translucent);
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The loading view gets an opaque background and is brought to the front, so it hides the
        // list until hideLoadingView runs.
        loadingView.setBackgroundColor(getResources().getColor(AudioResIds.AudioPlayView.new_oppo_color_c103));
        loadingView.bringToFront();
        // contentView is repointed to the loading_view id, so the base class's content handling
        // acts on that view.
        contentView = findViewById(AudioResIds.id.loading_view);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        // The list's bottom margin comes from the audio_detail_listview_margin_bottom dimension,
        // which keeps the last rows above the bottom button bar.
        relativeLayoutParams.bottomMargin = getResources().getDimensionPixelSize(AudioResIds.dimen.audio_detail_listview_margin_bottom);
        refreshLayout.setLayoutParams(relativeLayoutParams);
        initBottomButtons();
    }

    /**
     * Closes the pull panel when the mask is tapped. A second tap within the fast-click window is
     * ignored, so the close animation is not started twice.
     */
    private void onRetryClick(View view) {
        if (pullScrollLayout != null) {
            if (Utility.isFastClick()) {
                return;
            }
            pullScrollLayout.scrollToClose();
        }
    }

    /**
     * The provider is created lazily, once per activity, from the current id. Later resumes,
     * reloads and refreshes reuse it and only call loadData again.
     */
    private void requestDetail() {
        if (dataProvider == null) {
            AudioDetailProviderRequestBean bean = new AudioDetailProviderRequestBean();
            bean.mediaBookId = String.valueOf(audioBookId);
            dataProvider = new AudioDetailDataProvider(bean);
        }
        dataProvider.loadData(mHandler);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            // Pay success, posted by onPaySuccess. It is handled only if the buying dialog was
            // still showing, so a result that arrives after the dialog is gone does nothing.
            case 1218: {
                if (!hideBuyingDialog()) {
                    break;
                }

                BuyResult bookBuyResult = (BuyResult) msg.obj;

                if (bookBuyResult.getOneKeyBuyFlag() == 1) {
                    ToastMaker.makeText(this, getString(AudioResIds.string.alert_one_key_buy_success), Toast.LENGTH_SHORT).show();
                }

                try {
                    // The download page opens only when the bought book id matches this screen's
                    // id. A non-numeric id throws, which is caught and logged, and the flow still
                    // goes on to post 500007.
                    if (audioBookId == Long.parseLong(bookBuyResult.getBookId())) {
                        openDownloadPage();
                    }
                } catch (Exception e2) {
                    Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e2, null, null);
                    e2.printStackTrace();
                }
                mHandler.sendEmptyMessage(500007);
                break;
            }
            // Pay failure, posted by onPayFailed; it is gated on the buying dialog in the same way
            // as success. The result's message is passed to dialog 607 through textBundle.
            case 1219: {
                if (!hideBuyingDialog()) {
                    break;
                }

                BuyResult bookBuyResult = (BuyResult) msg.obj;
                int errcode = bookBuyResult.getCode();
                Bundle textBundle = new Bundle();
                textBundle.putString("message", bookBuyResult.getMessage());

                // Code -2 tries a silent relogin; only if that fails does it log out and show
                // dialog 607 with an empty message. Code -6 shows the stored buy dialog again.
                // Every other code shows the server message in dialog 607.
                if (errcode == -2) {
                    if (!LoginManager.tryRelogin(this, true)) {
                        LoginManager.logout();
                        textBundle.putString("message", "");
                        showFragmentDialog(607, textBundle);
                    }
                } else if (errcode == -6) {
                    if (buyDialog != null) {
                        buyDialog.show2();
                    }
                } else {
                    showFragmentDialog(607, textBundle);
                }
                break;
            }
            // Posted by queryBalance's callback after userBalance and userGiftBalance are stored;
            // here it is only logged.
            case 400008: {
                Log.d(logTag, "handleMessageImp: 走网络");
                break;
            }
            case ReaderDataLoader.MSG_LOAD_SUCCESS: {
                // requestType comes from the base list activity. Types 0 and 1 rebuild the page
                // from the provider; any other type only hides the loading view.
                switch (requestType) {
                    case 0:
                    case 1: {
                        List<BaseDataItem> data = dataProvider.getItems();
                        if (data != null && data.size() > 0) {
                            adapter.setNewData(data);
                            refreshLayout.setRefreshing(false);
                            FloatWindowRegistry.getInstance().toggleFloatView(this, false);
                        } else {
                            showFailedView();
                            // After an empty item list, the provider's expire time is set to 0
                            // alongside the failed view.
                            dataProvider.setExpireTime(0L);
                        }
                        hideLoadingView();
                        if (dataProvider.getResponse() != null && dataProvider.getResponse().getBody() != null) {
                            // These fields must be set before updatePlayButton, updateView and
                            // startDownload run, because all of them read audio, bookDiscount or
                            // isBuyed.
                            audio = dataProvider.getResponse().getBody().getAudio();
                            bookDiscount = dataProvider.getResponse().getBody().getBookDiscount();
                            isBuyed = dataProvider.getResponse().getBody().isBuyed();
                            loadCover(audio);
                        }
                        updatePlayButton();
                        showMask();
                        updateView();
                        // The bottom bar starts invisible in initBottomButtons and first appears
                        // here, after the first successful load.
                        bottomBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        hideLoadingView();
                        break;
                }
                Log.d(logTag, "handleMessageImp:  打印DataProvider数据: " +
                        "CACHE----" + dataProvider.getCacheKey());
                return true;
            }
            // On failure, the failed view is shown only if the adapter holds no earlier data. The
            // share item and the cover are hidden, and addedToShelf is cleared.
            case ReaderDataLoader.MSG_LOAD_FAILED:
                hideLoadingView();
                if (adapter.getDataSize() <= 0) {
                    showFailedView();
                } else {
                    hideFailedView();
                }
                addedToShelf = false;
                if (shareMenuItem != null) {
                    shareMenuItem.setVisible(false);
                }
                setCoverVisible(false);
                return true;
            default:
                break;
        }
        return super.handleMessageImp(msg);
    }

    private void initBottomButtons() {
        noticeText = (TextView) findViewById(AudioResIds.id.detail_bottom_notify_on_board);
        bottomBar = findViewById(AudioResIds.id.detail_bottom_btns);
        // Invisible until handleMessageImp gets a successful load, so buttons that depend on the
        // loaded audio cannot be tapped first.
        bottomBar.setVisibility(View.INVISIBLE);
        playButton = (TextView) findViewById(AudioResIds.id.tv_detail_bottom_btns_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
                new ClickEventBuilder("DetailPage_listen ")
                        .setBookId(audioBookIdStr)
                        .setDataType("read")
                        .build().report();
            }
        });
        downloadButton = (TextView) findViewById(AudioResIds.id.tv_detail_bottom_btns_download);
        downloadButton.setClickable(false);
        // Captured when the listener is built; onCreate has already set audioBookIdStr from the
        // intent by then.
        final String bookId = audioBookIdStr;
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isFastClick()) {
                    return;
                }
                try {
                    // A logged-out user is sent to login first. On login code 1, the task reloads
                    // the data and sets downloadAfterLogin, and updateView starts the download
                    // once the new response is in.
                    if (!LoginManager.Companion.isLogin()) {
                        setLoginNextTask(new LoginTask() {
                            @Override
                            public void doTask(int loginCode) {
                                if (loginCode == 1) {
                                    refreshData();
                                    downloadAfterLogin = true;
                                }
                            }
                        });
                        startLogin();
                    } else {
                        startDownload();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        });
        addShelfButton = (TextView) findViewById(AudioResIds.id.tv_detail_bottom_btns_add2shelf);
        addShelfButton.setOnClickListener(v -> {
            addToShelf(bookId, v);
        });
    }

    /**
     * Adds the book to the shelf, then reports an "addshelf" click. Any exception from the
     * statistics calls is logged and does not undo the shelf change.
     */
    private void addToShelf(String bookId, View v) {
        addToBookshelf();
        try {
            new StatisticsManager.Node().setBid(bookId).setStatParamString(null).setType(4);
            new ClickEventBuilder("DetailPage_listen ")
                    .setBookId(audioBookIdStr)
                    .setDataType("addshelf")
                    .build()
                    .report();
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * Runs only when a provider exists; before the first requestDetail this does nothing beyond
     * the base call. It rebuilds the pull panel, which resets the tabs and the pager adapter, and
     * shows the loading view again.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        if (dataProvider != null) {
            dataProvider.loadData(mHandler);
            initPullLayout();
            hideFailedView();
            showLoadingView();
        }
    }

    private void refreshShelfState() {
        try {
            // Any exception from updating the buttons, for example before the views are bound, is
            // logged instead of ending the activity.
            updateShelfButtons();
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * The buttons take one of three states. If AudioUtility.isOutsideRange is false, the notice
     * text is shown and the share item and cover are hidden. If it is true and no shelf mark
     * exists, add and download are enabled. If it is true and a mark exists, add is disabled and
     * the download label depends on the mark.
     */
    private void updateShelfButtons() {
        noticeText.setVisibility(View.GONE);
        final String sid = audioBookIdStr;
        boolean isOutsideRange = AudioUtility.isOutsideRange(audioBookId);
        addedToShelf = true;
        if (isOutsideRange) {
            new ShownEventBuilder(statTracker)
                    .setDataType("read")
                    .build()
                    .report();
            addShelfButton.setVisibility(View.VISIBLE);
            setAddShelfEnabled(true);
            addShelfButton.setText(AudioResIds.string.bookinfo_add2bookshelf_ok);
            // The stored mark is kept in shelfMark, so updateView can later check it for a
            // completed download.
            shelfMark = MarkDbHandler.getInstance().getMark(sid);
            if (shelfMark != null) {
                setAddShelfEnabled(false);
                addShelfButton.setText(AudioResIds.string.bookinfo_add2bookshelf_already);
                addShelfButton.setTextColor(getResources().getColor(AudioResIds.AudioPlayView.detail_bottom_add_shelf));

                // Download stays enabled when the mark still needs its content, when no local file
                // exists, when the book is not online, or when the stored path ends with "trial".
                // Only an existing, non-trial online book file disables it with the done label.
                if (shelfMark.epubNeedDownload()) {
                    setDownloadEnabled(true);
                    downloadButton.setText(AudioResIds.string.webpage_bookinfo_download_free);
                } else {
                    String path = shelfMark.getBookPath();
                    File file = new File(path);
                    if (file.exists() && shelfMark.isOnlineBook()) {
                        if (shelfMark.getBookPath().endsWith("trial")) {
                            setDownloadEnabled(true);
                            downloadButton
                                    .setText(AudioResIds.string.webpage_bookinfo_download_free);
                        } else {
                            setDownloadEnabled(false);
                            downloadButton.setText(AudioResIds.string.webpage_bookinfo_download_ok);
                            downloadButton.setTextColor(getResources().getColor(AudioResIds.AudioPlayView.
                                    oppo_color_c105));
                        }
                    } else {
                        setDownloadEnabled(true);
                        downloadButton.setText(AudioResIds.string.webpage_bookinfo_download_free);
                    }
                }
                addedToShelf = true;
                if (shareMenuItem != null) {
                    shareMenuItem.setVisible(true);
                }
                setCoverVisible(true);
            } else {
                addShelfButton.setText(AudioResIds.string.bookinfo_add2bookshelf_ok);
                setAddShelfEnabled(true);
                setDownloadEnabled(true);
                downloadButton.setText(AudioResIds.string.webpage_bookinfo_download_free);
            }

        } else {
            noticeText.setVisibility(View.VISIBLE);
            addedToShelf = false;
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(false);
            }
            setCoverVisible(false);
        }
    }

    /**
     * The play label is chosen only when RomUtils.isHuawei() is true: chargeType 1 gets the noPay
     * label, otherwise the body's bought flag picks free or pay. In every other case the pay label
     * is used. The receiver later replaces the label when playback state changes.
     */
    private void updatePlayButton() {
        if (RomUtils.isHuawei()) {
            if (audio != null && audio.chargeType == 1) {
                playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_noPay));
            } else {
                if (dataProvider.getResponse().getBody() != null && dataProvider.getResponse().getBody().isBuyed()) {
                    playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_free));
                } else {
                    playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_pay));
                }
            }
        } else {
            playButton.setText(getString(AudioResIds.string.webpage_audioinfo_playeronline_pay));
        }

    }

    /**
     * Called after each successful load. It makes the mask visible and the pull panel background
     * transparent; the panel status decides whether the mask takes clicks.
     */
    private void showMask() {
        if (pullScrollLayout != null && maskView != null) {
            pullScrollLayout.getBackground().setAlpha(0);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    private void openPlayer() {
        try {
            // Any exception from the jump is logged, so a failed player launch leaves the user on
            // this screen.
            QurlJumper.openAudioPlayer(this, audioBookId, null);
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e, null, null);
            e.printStackTrace();
        }
    }

    private void setCoverVisible(boolean visible) {
        if (coverImage != null) {
            coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing until a response has set audio. Charge types 1 and 3 go straight to the
     * download page. Any other type opens the download page if bought, otherwise the buy dialog.
     * The "download" click is reported in every case that reaches the end.
     */
    private void startDownload() {
        if (audio == null) {
            return;
        }
        int chargeType = audio.chargeType;
        if (chargeType != 1 && chargeType != 3) {
            if (isBuyed) {
                openDownloadPage();
            } else {
                showBuyDialog();
            }
        } else {
            openDownloadPage();
        }
        new ClickEventBuilder("DetailPage_listen ")
                .setBookId(audioBookIdStr)
                .setDataType("download")
                .build().report();
    }

    /**
     * Needs both audio and bookDiscount. A missing discount gives percent 1 and an empty
     * description. A missing limit price gives price 0 and an empty description. Charge types
     * other than 2 and 3 build no dialog, and only the log line runs.
     */
    private void showBuyDialog() {
        if (audio == null || bookDiscount == null) {
            return;
        }
        int discountPercent = bookDiscount.getDiscount() == null ? 1 : bookDiscount.getDiscount().getPercent();
        String discountDesc = bookDiscount.getDiscount() == null ? "" : bookDiscount.getDiscount().getDesc();
        int sevenDayPrice = bookDiscount.getLimitPrice() == null ? 0 : bookDiscount.getLimitPrice().getPrice();
        String sevenDayDesc = bookDiscount.getLimitPrice() == null ? "" : bookDiscount.getLimitPrice().getDesc();
        BuyParamsBean buyParamsBean = new BuyParamsBean(audio.getAllowMonthlyPay());
        int chargeType = audio.chargeType;
        switch (chargeType) {
            case 3:
                // Example: money 200 with percent 80 gives (int)(200 * 80 / 100.0f) = 160, which
                // is passed to showToast.
                int discountPrice = (int) (audio.money * discountPercent / 100.0f);
                // The mark is looked up or created here and stored in onlineMark. That lets the
                // chapter provider and the dialog's chapter info work from the same mark.
                onlineMark = findMark(audioBookIdStr);
                BookChapterProvider provider = new BookChapterProvider(onlineMark);
                buyDialog = new BuyChapterDialog(this,
                        mHandler,
                        audioBookIdStr,
                        audio.audioName,
                        audio.money,
                        discountPercent,
                        discountDesc,
                        0,
                        null,
                        null,
                        1,
                        audio.getXmlyExtra().getEstimatedTrackCount(),
                        audio.getXmlyExtra().getSaleIntro(),
                        audio.getXmlyExtra() != null,
                        true,
                        countOnlineChapters(provider),
                        audio.getSite(),
                        buyParamsBean
                );
                ((BuyChapterDialog) buyDialog).showToast(discountPrice);
                ((BuyChapterDialog) buyDialog).setBuyChapterInfo(onlineMark, provider);
                buyDialog.getBuyDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
                // The dialog is kept in buyDialog, so a -6 pay failure in handleMessageImp can
                // show it again.
                buyDialog.show2();
                break;
            case 2:
                // Counts chapters from onlineMark as it stands. This branch does not call
                // findMark, so it uses the mark from an earlier branch-3 dialog or download page,
                // or null.
                int chapterCount = countOnlineChapters(new BookChapterProvider(onlineMark));
                if (audio.getXmlyExtra() != null && !TextUtils.isEmpty(audio.getXmlyExtra().getSaleIntro())) {
                    int originPrice = audio.money;
                    int discountPrice2 = audio.getXmlyExtra().getDiscountedPrice();
                    AudioDetailProviderResponseBean.PriceDetailDes detailDes = dataProvider.getResponse().getBody().getDetailDes();
                    // With sale intro text present, the dialog normally shows money as the
                    // original price and the discounted price beside it. Example: money 300 and
                    // discounted 200 show 300 and 200. If the body's detail description has an
                    // empty base price, it shows 200 and -1 instead.
                    if (detailDes != null && TextUtils.isEmpty(detailDes.getBasePrice())) {
                        originPrice = audio.getXmlyExtra().getDiscountedPrice();
                        discountPrice2 = -1;
                    }
                    buyDialog = new BuyBookDialog(this, mHandler,
                            audioBookIdStr,
                            audio.audioName,
                            originPrice,
                            discountPercent,
                            discountDesc,
                            discountPrice2,
                            sevenDayDesc,
                            null,
                            1,
                            audio.getXmlyExtra().getEstimatedTrackCount(),
                            audio.getXmlyExtra().getSaleIntro(),
                            audio.getXmlyExtra() != null,
                            true,
                            chapterCount,
                            audio.getSite(),
                            buyParamsBean
                    );
                } else {
                    // Without sale intro text, the limit price and its description from
                    // bookDiscount stand in for the discounted price.
                    buyDialog = new BuyBookDialog(this,
                            mHandler,
                            audioBookIdStr,
                            audio.audioName,
                            audio.money,
                            discountPercent,
                            discountDesc,
                            sevenDayPrice,
                            sevenDayDesc,
                            null,
                            1,
                            true,
                            chapterCount,
                            audio.getSite(),
                            buyParamsBean
                    );
                }
                buyDialog.show2();
                break;
            default:
                break;
        }

        Log.d(logTag, "showBuyBookDialog:  chargeType: " +
                chargeType);
    }

    /**
     * Returns 0 for a null provider or a null chapter list, so dialogs get a zero count rather
     * than an exception.
     */
    private int countOnlineChapters(BookChapterProvider mBookChapterProvider) {
        if (mBookChapterProvider != null) {
            List<OnlineChapter> onLineChapters = mBookChapterProvider.getChapterList();
            if (onLineChapters != null) {
                return onLineChapters.size();
            }
        }
        return 0;
    }

    /**
     * Returns the stored shelf mark if one exists; otherwise it builds a fresh mark from the id
     * and the audio name without saving it. The caller must supply a numeric id and must already
     * have set audio.
     */
    public Mark findMark(String bid) {
        Mark mark = MarkDbHandler.getInstance().getMark(bid);
        if (mark == null) {
            mark = MarkFactory.ofBookName(Long.parseLong(bid), audio.audioName);
        }
        return mark;
    }

    /**
     * Requires audio to be set, because it reads the extra data and the monthly-pay flag. It
     * passes the chapter-buy-limit flag, the monthly-pay value and the mark to the
     * "/ting/download" route through ARouter.
     */
    private void openDownloadPage() {
        boolean ltSaleIntro = audio.getXmlyExtra() != null;
        onlineMark = findMark(audioBookIdStr);
        ARouter.getInstance().build("/ting/download")
                .withBoolean("online_chapter_buy_limit", ltSaleIntro)
                .withInt("online_allow_monthly_pay", audio.getAllowMonthlyPay())
                .withParcelable("com.qq.reader.mark", onlineMark)
                .navigation(this);
    }

    /**
     * Counts as downloaded only for an online mark that needs no content download and whose book
     * directory exists. The directory must hold at least allAudioChapters + 3 entries; for
     * example, 50 chapters need 53 entries.
     */
    private boolean checkDownloaded(Mark mark) {
        if (mark != null && !mark.epubNeedDownload() && mark.isOnlineBook()) {
            String path = ReaderCacheFiles.getBookDirPath(audioBookId);
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                if (file.listFiles().length >= audio.allAudioChapters + 3
                ) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * After saveMark, the database is queried again, so the button reflects what was actually
     * stored rather than what was attempted.
     */
    private void addToBookshelf() {
        if (!isReady() || audio == null) {
            return;
        }
        saveMark();
        Mark markedLocalOnlineBook = MarkDbHandler.getInstance().getMark(audioBookIdStr);

        if (markedLocalOnlineBook == null) {
            addShelfButton.setText(AudioResIds.string.bookinfo_add2bookshelf_ok);
            setAddShelfEnabled(true);
        } else {
            addShelfButton.setText(AudioResIds.string.bookinfo_add2bookshelf_already);
            addShelfButton.setTextColor(getResources().getColor(AudioResIds.AudioPlayView.detail_bottom_add_shelf));
            setAddShelfEnabled(false);
        }
    }

    /**
     * Inserts a mark only when none is stored for this id, so repeated taps add nothing twice; the
     * toast is shown either way. The discount percent and the formatted end time are copied only
     * when the response has a discount.
     */
    public void saveMark() {
        if (audio == null) {
            return;
        }
        String xmlyBookId = audioBookIdStr;
        Mark markedLocalOnlineBook = MarkDbHandler.getInstance().getMark(xmlyBookId);
        if (markedLocalOnlineBook == null) {
            Mark mark = MarkFactory.ofBookName(Long.parseLong(xmlyBookId), audio.audioName);

            if (bookDiscount != null && bookDiscount.getDiscount() != null) {
                mark.setDiscount(bookDiscount.getDiscount().getPercent());
                Log.d("date: ", "date: " + new Date(bookDiscount.getDiscount().getEnd()).toString());
            }

            if (bookDiscount != null && bookDiscount.getDiscount() != null) {
                mark.setDiscount(bookDiscount.getDiscount().getPercent());
                Date endDate = new Date(bookDiscount.getDiscount().getEnd());
                // The end time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time
                // zone.
                mark.setLimitFreeEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate));
            }
            MarkDbHandler.getInstance().addMark(mark);
            openBookReader(mark);
        }
        Toast.makeText(this, getString(AudioResIds.string.bookinfo_add2bookshelf_already),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Queues the mark for cloud sync and updates the local sync timestamp for the mark's current
     * chapter file. It is called only for newly created marks.
     */
    public void openBookReader(Mark mark) {
        // 更新本地云同步队列
        CloudSyncManager.addToSyncQueue(BaseApplication.getInstance(), mark);
        // 更新本地比对文件 与线上对书同一书籍的ts时间戳
        CloudSyncManager.updateLocalTimestamp(this, mark.getBookId(), mark.getReadFileName(mark.getCurChapterId()), mark);
    }

    /**
     * A new dialog is created only when none is showing, so repeated onPayStart calls leave a
     * single progress dialog on screen.
     */
    private void showBuyingDialog() {
        try {
            if (buyingDialog == null || !buyingDialog.isShowing()) {
                buyingDialog = new LoginLoadingDialog(this);
                buyingDialog.setMessage("正在购买，请稍候...");
                buyingDialog.setCanceledOnTouchOutside(false);
                if (!buyingDialog.isShowing()) {
                    buyingDialog.show();
                }
            }
        } catch (Exception e2) {
            Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e2, null, null);
            e2.printStackTrace();
        }
    }

    /**
     * Returns true only if the dialog was showing and has now been cancelled. handleMessageImp
     * uses this return value to handle each pay result at most once per dialog.
     */
    private boolean hideBuyingDialog() {
        try {
            if (buyingDialog != null && buyingDialog.isShowing()) {
                buyingDialog.cancel();
                return true;
            }
        } catch (Exception e2) {
            Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e2, null, null);
            e2.printStackTrace();
        }
        return false;
    }

    private void showBuyingProgress() {
        showBuyingDialog();
    }

    /**
     * Posted to mHandler, so the dialog is created on the handler's thread whatever thread the buy
     * flow calls from.
     */
    @Override
    public void onPayStart() {
        mHandler.post(() -> {
            showBuyingProgress();
        });
    }

    /**
     * Forwards the result to handleMessageImp as message 1218, so the UI work runs on the handler
     * thread.
     */
    @Override
    public void onPaySuccess(BuyResult buyResult) {
        Message msg = Message.obtain();
        msg.what = 1218;
        msg.obj = buyResult;
        mHandler.sendMessage(msg);
        BuyBookDialog buyBookDialog = buyDialog;
    }

    @Override
    public void onPayFailed(BuyResult buyResult) {
        // Forwarded as message 1219, handled on the handler thread like the success case.
        Message msg = Message.obtain();
        msg.what = 1219;
        msg.obj = buyResult;
        mHandler.sendMessage(msg);
    }

    @Override
    protected Dialog createDialog(int id, Bundle bundle) {
        ReaderDialog dialog = new ReaderAlertDialog.Builder(hostContext)
                .setMessage(AudioResIds.string.history_dialog_tip).create();
        dialog.setCanceledOnTouchOutside(true);
        if (id == 607) {
            dialog.setMessage(bundle.getString("message"));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(
                    AudioResIds.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        if (dialog != null) {
            return dialog.getDialog();
        } else {
            return super.createDialog(id, bundle);
        }
    }


    /**
     * Runs on ReaderTaskManager. On success the two balances are stored and message 400008 is
     * posted; on failure nothing changes and both stay at their previous values, -1 at first.
     */
    public void queryBalance() {
        QueryUserBalanceTask task = new QueryUserBalanceTask(new QueryUserBalanceTask.Callback() {

            @Override
            public void onFailed() {
            }

            @Override
            public void onGetResult(int amount, int giftAmount, int purchasedUser, int grouponId, int price, String grouponDesc,
                                  int discountForFreeReading, int state) {
                userBalance = amount;
                userGiftBalance = giftAmount;
                Message msg = Message.obtain();
                msg.what = 400008;
                mHandler.sendMessage(msg);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void restoreState(Bundle state) {
        String action = state.getString("KEY_ACTION");
        Log.d("DetailActivity", "doFunction action = " + action);
        Intent intent = new Intent();
        switch (action) {
            case "detail_2_chapter":
                try {
                    if (!isReady()) {
                        return;
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("NativeBookStoreConfigDetailActivity", e, null, null);
                    e.printStackTrace();
                    Log.d(logTag, "error " + e);
                }
                break;
            case "detail_2_readerpage":
                // The current id is used when it is set, otherwise the id stored in the intent
                // extras; if both are 0 or negative, nothing happens. The player opens only for
                // ids for which AudioUtility.isOutsideRange returns true.
                long bid = audioBookId;
                long oldBid = intentExtras.getLong("url_audio_book_id", 0);
                if (bid <= 0 && oldBid <= 0) {
                    return;
                }
                long tmpBid = bid == 0 ? oldBid : bid;
                if (AudioUtility.isOutsideRange(tmpBid)) {
                    openPlayer();
                }
                break;
            case "rent_book":
                // Rent price and days are stored from the state bundle; missing keys give 0.
                rentPrice = state.getInt("rent_price");
                rentDays = state.getInt("rent_days");
                break;
            case "detail_2_topic_main":
                // Sets the slide-in-right and slide-out-left pair on ActivityAnimator for the next
                // transition.
                ActivityAnimator.setAnimations(AudioResIds.anim.slide_in_right,
                        AudioResIds.anim.slide_out_left);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. A screen opened from web content goes to the main activity
        // instead of finishing; otherwise it finishes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromWeb()) {
                ActivityJumper.toMainActivity(this, null);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isFromWeb() {
        Bundle bundle = getIntent().getExtras();
        // True only when the "com.qq.reader.WebContent.from" int extra equals 1.
        return null != bundle && bundle.getInt("com.qq.reader.WebContent.from", 0) == 1;
    }

    /**
     * The shelf buttons are refreshed even before audio exists. After that it records history
     * entry type 2 with the name and cover, syncs the share item and the cover with addedToShelf,
     * and marks a completed download. Last, it runs a download that was deferred by login.
     */
    public void updateView() {
        refreshShelfState();
        final String xmlyBookId = audioBookIdStr;
        if (audio == null) {
            return;
        }
        OnlineHistoryDbHandler.getInstance().addHistory(2, xmlyBookId,
                audio.getAudioName(), audio.getCoverUrl());
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(addedToShelf);
        }
        setCoverVisible(addedToShelf);

        if (checkDownloaded(shelfMark)) {
            setDownloadEnabled(false);
            downloadButton.setText(AudioResIds.string.webpage_bookinfo_download_ok);
            downloadButton.setTextColor(getResources().getColor(AudioResIds.AudioPlayView.oppo_color_c105));
        }
        Log.d("AudioBookDetailActivity", "notifyView: downloadcallback " + downloadAfterLogin);
        if (downloadAfterLogin) {
            // The flag is cleared before startDownload, so a later reload cannot start a second
            // download.
            downloadAfterLogin = false;
            startDownload();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20001) {
            // Pay results for 20001 count only while waitingPayResult is true and the code is not
            // -3. Code 0 schedules 500007 after 2000 ms and queries the balance, 5 starts login,
            // 20003 is ignored, and any other code shows the message PayManager parses from the
            // data.
            if (waitingPayResult && resultCode != -3) {
                switch (resultCode) {
                    case 0:
                        mHandler.sendEmptyMessageDelayed(500007, 2000);
                        queryBalance();
                        break;
                    case 5:
                        startLogin();
                        break;
                    case 20003:
                        break;
                    default:
                        ToastMaker.makeText(this, PayManager.parseChargeMessage(data), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else if (requestCode == 20002) {
            // For 20002, codes 0 and 20000 schedule 500007 after 2000 ms, 5 starts login, and any
            // other code shows the monthly payment failure toast.
            switch (resultCode) {
                case 0:
                case 20000:
                    mHandler.sendEmptyMessageDelayed(500007, 2000);
                    break;
                case 5:
                    startLogin();
                    break;
                default:
                    ToastMaker.makeText(this, AudioResIds.string.profile_monthly_payment_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The spinner is stopped after one second whether or not the load has finished; the load
     * result arrives separately through handleMessageImp.
     */
    public void refreshData() {
        if (dataProvider != null) {
            dataProvider.loadData(mHandler);
        }
        mHandler.postDelayed(() -> {
            stopRefresh();
        }, 1000);
    }


    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void setDownloadEnabled(boolean enable) {
        Log.d("discountMsg", "setDownloadEnable enable " + enable);
        downloadButton.setEnabled(enable);
    }

    private void setAddShelfEnabled(boolean enable) {
        addShelfButton.setEnabled(enable);
    }

    private void registerPlayReceiver() {
        // Seven actions are registered, but the receiver acts only on the play state change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioActions.ACTION_PLAY_STATE_CHANGED);
        filter.addAction(AudioActions.ACTION_META_CHANGED);
        filter.addAction(AudioActions.ACTION_PLAY_PAUSED);
        filter.addAction(AudioActions.ACTION_PLAY_STOPPED);
        filter.addAction(AudioActions.ACTION_PLAY_FAILED);
        filter.addAction(AudioConfig.netSwitchKey);
        filter.addAction(AudioActions.ACTION_PLAY_COMPLETE);
        // LocalBroadcastManager delivers only broadcasts sent inside this process. The filter is
        // copied into a new IntentFilter before registration.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playReceiver,
                        new IntentFilter(filter));
    }

    public void unregisterPlayReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(playReceiver);
    }

    @Override
    protected void releaseAudioPlay() {
        // Closes this activity's floating player window.
        FloatWindowRegistry.getInstance().closeWindow(this);
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // With no network, the floating player view is hidden while the loading view is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            FloatWindowRegistry.getInstance().hideFloatView(this);
        }
    }

    /**
     * Pads tabViews with nulls up to the requested position before storing the view. For example,
     * position 1 on an empty list adds two nulls and then sets index 1.
     */
    public View createTabView(final int position) {
        TabInfo tabInfo = tabInfos.get(position);
        View tabView = getLayoutInflater().inflate(AudioResIds.layout.profileaccount_tab_item, null);
        TextView tv = (TextView) tabView.findViewById(AudioResIds.id.tab_text);
        tv.setText(tabInfo.title);
        if (tabViews.size() > position) {
            tabViews.set(position, tabView);
        } else {
            while (tabViews.size() <= position) {
                tabViews.add(null);
            }

            tabViews.set(position, tabView);
        }
        return tabView;
    }

    @Override
    public void showFailedView() {
        super.showFailedView();
        // The pull panel and the mask are hidden with the failed view. initPullLayout makes the
        // panel visible again when reloadData runs.
        if (pullScrollLayout != null && maskView != null) {
            pullScrollLayout.setVisibility(View.INVISIBLE);
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Can run more than once, from onCreate and from reloadData. Each call reopens the panel,
     * rebuilds the tab list, and attaches a new pager adapter to the view pager and the tab strip.
     */
    private void initPullLayout() {
        pullScrollLayout = (PullScrollLayout) findViewById(AudioResIds.id.first_chapter);
        if (pullScrollLayout == null) {
            return;
        }
        pullScrollLayout.setVisibility(View.VISIBLE);
        pullScrollLayout.setMinOffset(0);
        // The panel can be pulled up to 70% of the screen height, for example 1400 px on a 2000 px
        // screen. Pulling past 180dp lets it exit.
        pullScrollLayout.setMaxOffset((int) (DisplayUtils.getScreenHeight(this) * 0.7));
        pullScrollLayout.setExitOffset(DisplayUtils.dpToPx(this, 180.0F));
        pullScrollLayout.setIsSupportExit(true);
        pullScrollLayout.setToOpen();
        pullScrollLayout.setOnScrollChangedListener(scrollListener);
        tabStrip = (PagerSlidingTabStrip) findViewById(AudioResIds.id.common_tab_tabs);
        viewPager = (WebAdViewPager) findViewById(AudioResIds.id.common_tab_viewpager);
        initTabs();
        getReaderActionBar().setTitle(getActionBarTitle());
        if (tabInfos != null && tabInfos.size() > 0) {
            tabStrip.setLineRightAndLeftPadding(0, 0);
        }
        tabAdapter = new TabPagerAdapter();
        // An offscreen limit of 2 keeps both tab fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }


    protected void initTabs() {
        // Rebuilds exactly two tabs, chapters then recommendations, and both share the same args
        // map with the book id and the "listenStatus" intent flag. setTabs is given the count 2.
        if (this.tabInfos != null) {
            this.tabInfos.clear();
            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("bid", audioBookIdStr);
            args.put("isListening", getIntent().getBooleanExtra("listenStatus", false));
            this.tabInfos.add(0, new TabInfo(ChapterListFragment.class, null, CommonUtility.getStringById
                    (AudioResIds.string.directory), args));
            this.tabInfos.add(1, new TabInfo(AudioDetailRecommendFragment.class, null, CommonUtility.getStringById
                    (AudioResIds.string.find_same_book), args));
            this.tabStrip.setTabs(tabInfos, 2);
        }
    }

    /**
     * Serves the tab views and fragments straight from tabInfos, so its count follows whatever
     * initTabs last built.
     */
    private class TabPagerAdapter extends FragmentPageAdapter implements PagerSlidingTabStrip.TabViewProvider {
        public TabPagerAdapter() {
            super(AudioBookDetailActivity.this.getSupportFragmentManager());
        }

        @Override
        public View getTabView(int position) {
            return createTabView(position);
        }

        @Override
        public int getCount() {
            return tabInfos == null ? 0 : tabInfos.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return createFragment(position);
        }

        /**
         * Creates the fragment class by reflection and hands it the tab args. Only the fragment at
         * the pager's current position is flagged as displayed. If instantiation fails, the error
         * is logged and null is returned.
         */
        private BaseFragment createFragment(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            if (tabInfo != null) {
                BaseFragment fragment = null;
                Class clazz = tabInfo.cls;
                try {
                    fragment = (BaseFragment) clazz.newInstance();
                    fragment.setExtras(tabInfo.args);
                    Log.d("devStat", getClass().getSimpleName() + " " + (viewPager.getCurrentItem() == position));
                    if (viewPager.getCurrentItem() == position) {
                        fragment.setDisplayStatus(true);
                    }
                } catch (java.lang.InstantiationException e) {
                    Log.printErrStackTrace("SlidViewPagerAdapter", e, null, null);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    Log.printErrStackTrace("SlidViewPagerAdapter", e, null, null);
                    e.printStackTrace();
                }
                return fragment;
            } else {
                return null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the reader action bar, and toolbar item clicks are routed to
        // handleMenuClick.
        getReaderActionBar().inflateMenu(AudioResIds.menu.bookdetail_options_actions, menu);
        getReaderActionBar().setItemClickListener(item -> handleMenuClick(item));
        return true;
    }

    private boolean handleMenuClick(ToolbarItem item) {
        // Share needs a network connection; without one, a toast is shown and false is returned.
        // Fast repeat taps and a missing audio return true without opening anything. Otherwise a
        // listen-book share dialog is opened with the name and intro, and event_XC004 is reported.
        if (item.getId() == AudioResIds.id.action_share) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Toast.makeText(this, AudioResIds.string.net_error_wait_retry, Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (Utility.isFastClick()) {
                return true;
            }
            if (audio == null) {
                return true;
            }
            String bookId = audioBookIdStr;
            ShareDialog shareDialog = new ShareDialog(this, bookId, audio.getAudioName(), audio.getIntro().replaceAll("", ""), 14);
            shareDialog.setListenBook(true);
            shareDialog.show();
            UserActionReporter.onUserAction("event_XC004", null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The share item is fetched here, and the default style is applied, so its icon and
            // visibility match addedToShelf.
            shareMenuItem = getReaderActionBar().findItem(AudioResIds.id.action_share);
            changeActionBarToDefault();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getReaderActionBar().onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the default bar over the cover: resets the titler, makes the status bar not dark,
     * and uses the default back and share icons. The share item stays visible only while
     * addedToShelf is true.
     */
    private void changeActionBarToDefault() {
        titler.resetState();
        actionBarDefault = false;
        ActivityUtils.setStatusBarDark(this, false);
        titler.setDefaultStyle();
        getReaderActionBar().setNavigationIcon(getDrawable(AudioResIds.drawable.detail_titlebar_icon_back));
        if (shareMenuItem != null) {
            shareMenuItem.setIconRes(AudioResIds.drawable.detail_titlebar_icon_share);
            shareMenuItem.setVisible(addedToShelf);
        }
        getReaderActionBar().setTitle(getActionBarTitle());
        Log.d(logTag, "changeActionBarToDefault: ");
    }

    private void changeActionBarToScrolled() {
        // Switches to the scrolled style with the titler background and divider, and titles the
        // bar with the audio name cut to 15 characters. For example, a 20-character name shows its
        // first 15.
        titler.setScrolledStyle();
        if (audio != null) {
            String bookName = audio.getAudioName();
            if (bookName.length() > 15) {
                bookName = bookName.substring(0, 15);
            }
            getReaderActionBar().setTitle(bookName);
        }
        getReaderActionBar().setNavigationIcon(getDrawable(AudioResIds.drawable.detail_titlebar_icon_back_scroll));
        if (shareMenuItem != null) {
            shareMenuItem.setIconRes(AudioResIds.drawable.detail_titlebar_icon_share_scroll);
            shareMenuItem.setVisible(addedToShelf);
        }
        getReaderActionBar().setBackgroundRes(AudioResIds.drawable.titler_bg);
        titler.getBlckDivider().setVisibility(View.VISIBLE);
        Log.d(logTag, "changeActionBarToScorll: ");
    }

    private String getActionBarTitle() {
        return "";
    }


    private void loadCover(AudioDetailProviderResponseBean.Audio audio) {
        // Skips loading when there is no audio or no adid. The adid must parse as a long, and the
        // Glide callback passes the loaded bitmap on to applyCoverColor.
        if (audio == null || audio.adid == null) {
            return;
        }
        ImageLoaderUtil.loadImageTarget(this, CommonUtility.getAudioCoverUrlByBid(Long.valueOf(audio.adid), 4),
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap o, @Nullable Transition<? super Bitmap> transition) {
                        applyCoverColor(o, rootView);
                    }
                });
    }

    private void applyCoverColor(@NonNull Bitmap bitmap, View rootView) {
        if (rootView == null) {
            return;
        }
        // 当内存超过Bitmap Generate内存阈值
        if ((bitmap.getAllocationByteCount() * 3L) > availableMemory()) {
            // 当内存超过阈值时，直接返回一个低饱和度的缺省色
            setGradientBackground(rootView, defaultColor);
            return;
        }
        // Palette generates asynchronously, and applyPaletteColor runs in its listener after this
        // method has returned.
        Palette.from(bitmap).generate(palette -> {
            applyPaletteColor(rootView, palette);
        });
    }

    private void applyPaletteColor(View rootView, Palette palette) {
        int backgroundColor = defaultColor;
        if (palette != null) {
            // The dark muted swatch is used when Palette finds one; otherwise the background falls
            // back to defaultColor.
            Palette.Swatch swatch = palette.getDarkMutedSwatch();
            if (swatch != null) {
                backgroundColor = swatch.getRgb();
            }
        }
        setGradientBackground(rootView, backgroundColor);
    }

    private long availableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Headroom is the maximum heap minus the heap in use. For example, max 256 MB, total 100
        // MB and free 20 MB give 176 MB.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    }

    /**
     * Lets only the first color result change the background. Later covers or reloads in the same
     * activity keep the first gradient.
     */
    private boolean backgroundPending = true;

    private void setGradientBackground(View rootView, int backgroundColor) {
        GradientDrawable newBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorWithValue(backgroundColor, 0.65f), colorWithValue(backgroundColor, 0.45f)});
        if (backgroundPending) {
            // Crossfades from the placeholder gradient to the new gradient over 1000 ms; the new
            // gradient also goes from value 0.65 at the top to 0.45 at the bottom.
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{placeholderBackground, newBg});
            rootView.setBackgroundDrawable(transition);
            transition.startTransition(1000);
            backgroundPending = false;
        }

    }

    /**
     * Keeps the hue and saturation of the color but replaces its HSV value (brightness) with the
     * given one. The result is always opaque, because HSVToColor sets alpha to 0xFF.
     */
    private int colorWithValue(int color, float value) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }

    private boolean isReady() {
        // Always true, so the add-to-shelf guard depends only on whether audio has loaded.
        return true;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public int getImmerseMode() {
        return 0;
    }

    /**
     * Uses the same constant that the activity uses as its log tag.
     */
    public String getPageKey() {
        return logTag;
    }

}
