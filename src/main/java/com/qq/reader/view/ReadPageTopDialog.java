/*
 * Builds the reading page's top toolbar dialog: back, more, download, vote, bookmark, share and
 * player buttons, a read-day reward strip, a batch-buy tip, an ad container and, under
 * RomUtils.isOppo(), an add-to-shelf prompt and an online-book tip. The constructor wires every
 * button to onClick, which turns each tap into a numeric action code for the MenuClickListener and
 * logs a usage event. applyMode and showPlayerButton set button visibility and then call showWords
 * so each button's cell follows it. show() refreshes the add-shelf prompt, status bar mode and
 * batch-buy tip before it shows the dialog. The ad container and the online tip share the space:
 * showOnlineTip hides the ad, and a ready ad in loadAd hides the tip.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.bookhandle.buy.record.BatchBuyHelper;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.readday.ReadDayManager;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.adsdk.settings.AdSettings;
import com.ixlefen.cooperate.adsdk.interfaces.AdParamCallback;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import format.chm.ChmReaderPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ReadPageTopDialog extends BaseDialog implements View.OnClickListener, GuideTarget {
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView downloadButton;
    private ImageView voteButton;
    private ImageView bookmarkButton, shareButton, playerButton;

    private TextView readDayText;
    private boolean readDayVisible;

    private MenuClickListener menuListener;
    private LinearLayout readDayLayout;
    private Mark mark;
    private AdLayout adLayout;

    /**
     * Screen rectangles as [left, top, right, bottom], filled on the first getTargetLocation call
     * and then reused.
     */
    private int[] downloadRect;
    private int[] voteRect;
    private boolean shelfAdded;
    private TextView batchBuyTip;

    private LinearLayout addShelfLayout;
    private boolean addShelfEnabled;
    /**
     * Set by showOnlineTip and sent with the navigation when the online tip is tapped.
     */
    private String cardListData = "";
    private int currentChapter = 0;
    private LinearLayout onlineTipLayout;
    /**
     * The four image slots in the ad layout that applyAdTint darkens in night mode.
     */
    private final int[] adImageIds = new int[]{
            R.id.external_ad_sdk_item_iv_img,
            R.id.external_ad_sdk_item_iv_img1,
            R.id.external_ad_sdk_item_iv_img2,
            R.id.external_ad_sdk_item_iv_img3};

    public ReadPageTopDialog(Activity activity, int onlineState, boolean disableDownload,
                             Mark mark, boolean addShelfEnable, boolean votePopDisable) {
        initDialog(activity, null, R.layout.readpage_topbar, 6, true);
        this.mark = mark;
        // voteHidden is declared further down with an initializer, but field initializers run
        // before the constructor body, so this value is kept.
        voteHidden = votePopDisable;
        backButton = mDialog.findViewById(R.id.readpage_back);
        backButton.setOnClickListener(this);
        moreButton = mDialog.findViewById(R.id.readpage_more);
        moreButton.setOnClickListener(this);
        downloadButton = mDialog.findViewById(R.id.readpage_download);
        batchBuyTip = mDialog.findViewById(R.id.readpage_chapter_batchbuy_tip);
        downloadButton.setOnClickListener(this);
        voteButton = mDialog.findViewById(R.id.readpage_vote);
        voteButton.setOnClickListener(this);
        playerButton = mDialog.findViewById(R.id.readpage_goPlayer);
        playerButton.setOnClickListener(this);
        bookmarkButton = mDialog.findViewById(R.id.readpage_bookmark);
        bookmarkButton.setOnClickListener(this);
        shareButton = mDialog.findViewById(R.id.readpage_shared);
        shareButton.setOnClickListener(this);
        readDayLayout = mDialog.findViewById(R.id.readpage_topbar_readday_layout);
        readDayText = mDialog.findViewById(R.id.readpage_topbar_readday_text);
        adLayout = mDialog.findViewById(R.id.readmenu_ad_container);
        // The ad container starts hidden and becomes visible only through loadAd.
        adLayout.setVisibility(View.GONE);
        // Outside this branch onlineTipLayout, addShelfLayout and addShelfChild stay null and
        // addShelfEnabled stays false, so later code reaches them only behind null checks or that
        // flag.
        if (RomUtils.isOppo()) {
            addShelfEnabled = addShelfEnable;
            onlineTipLayout = mDialog.findViewById(R.id.container_read_online_book_tip);
            addShelfLayout = mDialog.findViewById(R.id.addshelf);
            addShelfChild = mDialog.findViewById(R.id.addshelf_child);
            if (addShelfEnable) {
                if (this.mark != null) {
                    // bookIdText tags the add-shelf click and shown events and the ad request; it
                    // stays empty when mark is null or the prompt is disabled.
                    bookIdText = String.valueOf(this.mark.getBookId());
                }
                addShelfLayout.setVisibility(View.VISIBLE);
                addShelfLayout.setOnClickListener(this);
                addShelfChild.setOnClickListener(this);
            }
        }
        applyMode(onlineState, disableDownload, mark);
    }

    public void applyMode(int onlineState, boolean disableDownload, Mark mark) {
        // When disableDownload is false, the else branch below hides both download and vote. When
        // it is true, the buttons depend on onlineState; values other than 0, 1, 10000 and 10001
        // leave every button as it was.
        if (disableDownload) {
            if (onlineState == 0) {
                // The path is lowercased, so a path ending in ".TRIAL" still matches ".trial" and
                // shows download; a null mark gives "" and hides it.
                String path = mark != null ? mark.getBookPath().toLowerCase() : "";
                if (path.endsWith(".trial")) {
                    downloadButton.setVisibility(View.VISIBLE);
                } else {
                    downloadButton.setVisibility(View.GONE);
                }
                //是否有投票功能
                if (mark != null && mark.getBookId() > 0 && !voteHidden) {
                    voteButton.setVisibility(View.VISIBLE);
                } else {
                    voteButton.setVisibility(View.GONE);
                }
            } else {
                if (onlineState == 1) {
                    downloadButton.setVisibility(View.VISIBLE);
                    //是否有投票功能
                    if (voteHidden) {
                        voteButton.setVisibility(View.GONE);
                    } else {
                        voteButton.setVisibility(View.VISIBLE);
                    }
                } else if (onlineState == 10000) {
                    downloadButton.setVisibility(View.GONE);
                    voteButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                } else if (onlineState == 10001) {
                    bookmarkButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    voteButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                }
            }
        } else {
            //禁用上方下载按钮
            downloadButton.setVisibility(View.GONE);
            voteButton.setVisibility(View.GONE);
        }
        // Called last so each button's cell matches the visibility just set.
        showWords();
    }

    /** Each button's cell, with the word on it, shows as the button does. */
    private void showWords() {
        // Every path that changes a button's visibility must call this afterwards, or the cell
        // around the button keeps its old state.
        for (View button : new View[]{backButton, bookmarkButton, shareButton, playerButton, voteButton,
                downloadButton, moreButton}) {
            ((View) button.getParent()).setVisibility(button.getVisibility());
        }
    }

    public void showPlayerButton(boolean show) {
        // Passing false changes nothing, so a shown player button stays visible.
        if (show) {
            playerButton.setVisibility(View.VISIBLE);
            showWords();
            UserActionReporter.onUserAction("event_XF034", null);
        }
    }

    private View addShelfChild;

    public boolean getShelfAdded() {
        return shelfAdded;
    }

    public void setShelfAdded(boolean bShelfAdded) {
        shelfAdded = bShelfAdded;
    }

    private boolean addShelfClicked = false;
    private String bookIdText = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.readpage_goPlayer) {
            logEvent("event_XB008");
            if (menuListener != null) {
                UserActionReporter.onUserAction("event_XF035", null);
                // Each button passes its own numeric action code to the listener; the listener
                // decides what the code means.
                menuListener.onMenuItemClick(1009, v);
            }
        } else if (v.getId() == R.id.readpage_back) {
            // Back dismisses the dialog before logging and notifying, so the listener runs with
            // the toolbar already closed.
            dismiss();
            logEvent("event_XB006");
            if (menuListener != null) {
                menuListener.onMenuItemClick(1000, v);
            }
        } else if (v.getId() == R.id.readpage_download) {
            logEvent("event_XB007");
            if (menuListener != null) {
                menuListener.onMenuItemClick(1004, v);
            }
        } else if (v.getId() == R.id.readpage_vote) {
            logEvent("event_XB009");
            if (menuListener != null) {
                menuListener.onMenuItemClick(1008, v);
            }
        } else if (v.getId() == R.id.readpage_more) {
            logEvent("event_XB013");
            if (menuListener != null) {
                menuListener.onMenuItemClick(1003, v);
            }
        } else if (v.getId() == R.id.readpage_bookmark) {
            if (menuListener != null) {
                menuListener.onMenuItemClick(1006, v);
            }
        } else if (v.getId() == R.id.readpage_shared) {
            if (menuListener != null) {
                menuListener.onMenuItemClick(1007, v);
            }
        } else if (v.getId() == R.id.readpage_topbar_readday_layout) {
            if (menuListener != null) {
                menuListener.onMenuItemClick(1010, v);
            }
        } else if (v.getId() == R.id.container_read_online_book_tip) {
            // This branch does not call the listener, yet it still needs one to be set before it
            // will navigate.
            if (menuListener != null) {
                Bundle data = new Bundle();
                // These two values come from the last showOnlineTip(true, ...) call, or the
                // defaults "" and 0 if it never ran.
                data.putString("card_list_data", cardListData);
                data.putInt("current_chapter", currentChapter);
                new ClickEvent.ClickEventBuilder("Import_reading")
                        .setTarget("jump")
                        .buildEvent()
                        .report();
                ARouter.getInstance().build("/book/mathbook").with(data)
                        .withTransition(R.anim.slide_in_right, R.anim.slide_out_left).navigation(mActivity);
            }
        } else if (v.getId() == R.id.addshelf) {
            if (menuListener != null && addShelfLayout != null) {
                menuListener.onMenuItemClick(1012, v);
            }
        } else if (v.getId() == R.id.addshelf_child) {
            if (menuListener != null && addShelfLayout != null) {
                // addShelfClicked stays true for the life of this dialog, so show() no longer
                // shows the prompt again.
                addShelfLayout.setVisibility(View.GONE);
                addShelfClicked = true;
                menuListener.onMenuItemClick(1011, v);
                new ClickEvent.ClickEventBuilder("reading")
                        .setBookId(bookIdText)
                        .setTarget("addshelf_o")
                        .setPositionId("B_13")
                        .buildEvent()
                        .report();
            }
        }
    }

    @Override
    public void show() {
        // The prompt is reconsidered on every show: hidden once the book is on the shelf,
        // otherwise shown, with a shown event reported each time.
        if (RomUtils.isOppo() && addShelfEnabled && !addShelfClicked) {
            if (getShelfAdded()) {
                addShelfLayout.setVisibility(View.GONE);
            } else {
                addShelfLayout.setVisibility(View.VISIBLE);
                new ShownEvent.ShownEventBuilder("reading")
                        .setBookId(bookIdText)
                        .setTarget("addshelf_o")
                        .setPositionId("B_12")
                        .buildEvent()
                        .report();
            }
        }
        if (mActivity instanceof ReaderPageActivity) {
            // On API 28 and later with a notch, the status bar is left alone; otherwise it is
            // light only in portrait and outside multi-window mode.
            if (SysDeviceUtils.getNotchHeight(mActivity) > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // do nothing
            } else {
                boolean lightMode = !((ReaderPageActivity) mActivity).isInMulti() && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                ActivityUtils.applyStatusBarMode(mDialog, lightMode);
            }


            if (AppConfig.instance.showBatchBuyTip) {
                if (mActivity instanceof ReaderPageActivity) {
                    // The tip is hidden first, so it shows only when every condition below holds
                    // on this call.
                    batchBuyTip.setVisibility(View.GONE);
                    OnlineChapterLoader loader = ((ReaderPageActivity) mActivity).getChapterLoader();
                    if(loader != null) {
                        BatchBuyDiscountInfo info = loader.getChapterProvider().getBatchBuyDiscountInfo();
                        if (info != null) {
                            int unPayCidNum = info.unPayCidNum;
                            int unBuyCountCache = BatchBuyHelper.getUnBuyCountCache(Long.valueOf(loader.getChapterProvider().getBookId()));
                            Log.d("Batchbuy", "info commonDesc " + info.commonDesc);
                            Log.d("Batchbuy", "info unPayCidNum " + unPayCidNum);
                            Log.d("Batchbuy", "info unBuyCountCache " + unBuyCountCache);
                            // All three must hold: non-empty text, at least one unpaid chapter and
                            // a cached count other than zero; for example, unPayCidNum 3 with a
                            // cache of 0 keeps the tip hidden.
                            if (!TextUtils.isEmpty(info.commonDesc) && unPayCidNum > 0 && unBuyCountCache != 0) {
                                batchBuyTip.setText(info.commonDesc);
                                batchBuyTip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (mActivity instanceof ChmReaderPage) {
            if (RomUtils.isOppo()) {
                ActivityUtils.applyStatusBarMode(mDialog, false);
            }
        }

        // Showing a dialog on a finishing activity is skipped; the state changes above still
        // apply.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void setMenuListener(MenuClickListener listener) {
        this.menuListener = listener;
    }

    @Override
    public int[] getTargetLocation(int targetId) {

        if (targetId == 1) {
            if (downloadRect == null) {
                View v = downloadButton;
                downloadRect = new int[4];
                v.getLocationOnScreen(downloadRect);
                downloadRect[2] = downloadRect[0] + v.getWidth();
                downloadRect[3] = downloadRect[1] + v.getHeight();
            }
            return downloadRect;
        } else {
            if (voteRect == null) {
                View v = voteButton;
                voteRect = new int[4];
                v.getLocationOnScreen(voteRect);
                voteRect[2] = voteRect[0] + v.getWidth();
                voteRect[3] = voteRect[1] + v.getHeight();
            }
            return voteRect;
        }
    }

    @Override
    public void onTargetChanged(int targetId) {
        // The dialog closes and the ad is cleared and hidden, so the next show starts without the
        // old ad.
        dismiss();
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public GuideHighlight getHighlightRect(int targetId) {
        return null;
    }

    public void refreshReadDay(boolean showOffLine, boolean showRead) {
        // The reward strip needs the feature on, showOffLine false and showRead true.
        readDayVisible = ReadDayManager.getInstance().isReadDayEnabled(getActivity().getApplicationContext());
        if (readDayVisible && !showOffLine && showRead) {
            readDayLayout.setVisibility(View.VISIBLE);
            if (addShelfLayout != null) {
                // The add-shelf prompt gets the smaller top margin while the reward strip is
                // visible and the larger one when it is gone.
                addShelfLayout.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_l), 0, 0);
            }
            String strText = ReadDayManager.getInstance().getRewardsText(getActivity().getApplicationContext());
            readDayText.setText(strText);
            // The strip becomes clickable only once it is shown; the shown event is logged on each
            // refresh that shows it.
            readDayLayout.setOnClickListener(this);
            logEvent("event_XB003");
        } else {
            readDayLayout.setVisibility(View.GONE);
            if (addShelfLayout != null) {
                addShelfLayout.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_xl), 0, 0);
            }
        }

    }

    public void showOnlineTip(boolean show, String cardList, int index) {
        // Without the RomUtils.isOppo() setup the tip view does not exist, so this method does
        // nothing.
        if (onlineTipLayout == null) {
            return;
        }
        if (show) {
            if (CommonConfig.getNightMode(mActivity)) {
                onlineTipLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.reader_page_top_text_night_mode));
            } else {
                onlineTipLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.reader_page_top_text_daylight_mode));
            }
            onlineTipLayout.setVisibility(View.VISIBLE);
            if (adLayout != null) {
                // Showing the tip hides the ad, so the two never show together from this side.
                adLayout.setVisibility(View.GONE);
            }
            onlineTipLayout.setOnClickListener(this);
            this.cardListData = cardList;
            this.currentChapter = index;
            new ShownEvent.ShownEventBuilder("Import_reading")
                    .setTarget("jump")
                    .buildEvent()
                    .report();
        } else {
            onlineTipLayout.setVisibility(View.GONE);
        }
    }

    public void logEvent(String code) {
        // A null or empty code is dropped; otherwise the book id goes in the "bid" key when a mark
        // exists.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (null != mark) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("bid", String.valueOf(mark.getBookId()));
            UserActionReporter.onUserAction(code, hashMap);
        } else {
            UserActionReporter.onUserAction(code, null);
        }
    }

    public void requestAd(final AdCallback callback) {
        // The position id is -1 when RomUtils.isOppo() is false and the screen is not portrait,
        // and 9 otherwise. The callback gets onAvailable for a non-null rule and onUnavailable for
        // null; a null callback is allowed.
        AdRuleLoader.loadRule(!RomUtils.isOppo() && mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? -1L : 9L, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule adBusinessRule) {
                if (adBusinessRule != null) {
                    if (callback != null) {
                        callback.onAvailable();
                    }
                } else if (callback != null) {
                    callback.onUnavailable();
                }
            }
        });
    }

    public void loadAd() {
        if (adLayout != null) {
            // Old ad views are removed and the container is shown before the request, so a failed
            // load must hide it again, as onFail does.
            adLayout.removeAllViews();
            adLayout.setVisibility(View.VISIBLE);
            // Uses the same position id rule as requestAd.
            long posId = !RomUtils.isOppo() && mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? -1L : 9L;
            AdRequestParam adRequestParme = new AdRequestParam(posId, 2, null, bookIdText);
            AdManager.getInstance().loadAdParam(mActivity, adRequestParme, null, new AdParamCallback() {
                @Override
                public void onFail(String errorMsg) {
                    adLayout.setVisibility(View.GONE);
                    Log.d("ReadPageTopDialog", "ReaderMenu ad load fail");
                }

                @Override
                public void onParamReady(AdParamWrapper adParamWrapper) {

                    if (onlineTipLayout != null) {
                        // A ready ad takes the place of the online tip.
                        onlineTipLayout.setVisibility(View.GONE);
                    }
                    AdManager.getInstance().showAd(adLayout, adParamWrapper, new AdStatusCallback() {
                        @Override
                        public void onFail(String msg) {
                            Log.d("ReaderMenu", "本地书阅读页menu上方+onAdFailed");
                        }

                        @Override
                        public void onShow() {
                            // Under RomUtils.isOppo() a shown event is reported; otherwise the
                            // title, description and images are recoloured for the toolbar, and
                            // any exception during that is logged and ignored.
                            if (RomUtils.isOppo()) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("posid", "29107");
                                UserActionReporter.onUserAction("ad_shown_103956", map);
                            } else {
                                try {
                                    TextView title = adLayout.findViewById(R.id.external_ad_sdk_item_tv_title);
                                    if (title != null) {
                                        title.setTextColor(mActivity.getResources().getColor(R.color.readerpage_topbialog_adtitle_color));
                                    }
                                    TextView desc = adLayout.findViewById(R.id.external_ad_sdk_item_tv_content);
                                    if (desc != null) {
                                        desc.setTextColor(mActivity.getResources().getColor(R.color.readerpage_topbialog_addesc_color));
                                    }
                                    applyAdTint();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("ReadPageTopDialog", "本地书阅读页menu上方+onAdShow");
                            }

                        }

                        @Override
                        public void onProgress(int i) {
                            Log.d("ReadPageTopDialog", "onClick");
                            // Under RomUtils.isOppo() every progress callback reports a click, and
                            // progress value 3 also stores today's date as the last show day.
                            if (RomUtils.isOppo()) {
                                if (i == 3) {
                                    AdSettings.setMenuLocalLastShowDay(DateTimeUtils.formatDateWithSeparator("-"));
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("posid", "29107");
                                UserActionReporter.onUserAction("ad_click_103956", map);
                            }
                        }

                        @Override
                        public void onDismiss() {

                            if (RomUtils.isOppo()) {
                                // Stores the dismiss day as a dot-separated year, month and day
                                // string from formatDate.
                                ReaderSettings.setMenuAdDismissDay(formatDate(System.currentTimeMillis()));
                            }
                            Log.d("ReadPageTopDialog", "onComplete");
                        }
                    }, false);

                }
            });


        }
    }

    private String formatDate(long time) {
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
        return fmt.format(new Date(time));
    }

    private void applyAdTint() {
        // Reads the static CommonConfig.isNightMode flag; in day mode the images keep their own
        // colours.
        if (!CommonConfig.isNightMode || adLayout == null) {
            return;
        }
        for (int id : adImageIds) {
            ImageView imageView = adLayout.findViewById(id);
            if (imageView != null) {
                // Missing image slots are skipped, so ad layouts with fewer images are still
                // tinted.
                imageView.setColorFilter(0x4C1A1A1A);
            }
        }
    }

    private boolean voteHidden = false;

    /**
     * Receives the numeric action code chosen in onClick together with the tapped view.
     */
    public interface MenuClickListener {
        void onMenuItemClick(int id, View v);
    }

    /**
     * Told by requestAd whether an ad rule was returned.
     */
    public interface AdCallback {
        void onAvailable();

        void onUnavailable();
    }
}
