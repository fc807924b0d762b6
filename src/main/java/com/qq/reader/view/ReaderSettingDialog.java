/*
 * Builds the reader's settings dialog, a window the size of the host activity's window with radio
 * groups for line spacing, page-turn animation, double page, full screen, navigation bar,
 * brightness, left-tap and volume-key paging, screen timeout and auto-buy of the next chapter.
 * Each init method finds its views, checks the radio that matches the stored value through a
 * restore method, and only then attaches its change listener, so the initial check never writes
 * anything back. Listeners save to CommonConfig, ReaderSettings or the book's Mark, report a user
 * action carrying one ext1 value, and for changes that affect layout they flag the host
 * ReaderPageActivity. show(boolean) re-syncs the radios and picks which sections are visible
 * before the dialog appears. The constructor's call order matters, because full-screen restore can
 * read the navigation radios and show(boolean) reads the auto-buy views.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.readpage.ReaderTextPageView;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class ReaderSettingDialog extends BaseDialog
{
    /**
     * Section that setKeyPartVisible shows or hides together with the brightness section.
     */
    private View keyPartView;

    private View lineSpacingPart;

    private View turnPagePart;

    private View doublePagePart;

    private View fullScreenPart;

    private View brightnessPart;

    private View titleLayout;

    private RadioGroup lineSpacingGroup;

    private RadioGroup turnPageAnimGroup;

    private RadioGroup doublePageGroup;

    private RadioGroup fullScreenGroup;

    private RadioGroup navigationGroup;

    private RadioGroup brightnessGroup;

    private RadioButton animNoneRadio;

    private RadioButton animSlideRadio;

    private RadioButton pageAnimRadio;

    private RadioButton animCurlRadio;

    private RadioButton doublePageOnRadio;

    private RadioButton doublePageOffRadio;

    private RadioButton fullScreenOnRadio;

    private RadioButton fullScreenOffRadio;

    private RadioButton navigationOnRadio;

    private RadioButton navigationOffRadio;

    private RadioButton brightnessOnRadio;

    private RadioButton brightnessOffRadio;

    /**
     * Receives the pixel line spacing chosen in the dialog. It is called without a null check, so
     * it must be set before the user changes the spacing.
     */
    private LineSpacingListener lineSpacingListener;

    /**
     * Pixel spacings for the small, default and large options. restoreLineSpacingState replaces
     * these starting values with dimension resources while the constructor runs, and that happens
     * before any listener can read them.
     */
    public int smallLineSpace = 0;

    public int normalLineSpace = 3;

    public int bigLineSpace = 6;

    /**
     * Non-null only when the host activity is a ReaderPageActivity. The double-page and animation
     * listeners use it to flag settings changes and to reach the current page.
     */
    ReaderPageActivity readerActivity = null;

    /**
     * A single toast instance, created on first use and then reused by changing its text, so
     * repeated taps update one toast instead of stacking new ones.
     */
    ToastMaker tipToast = null;

    private LinearLayout navigationLayout;

    /**
     * True only when the device allows navigation-bar control and the app config enables it. When
     * false the navigation radios are never looked up, so every path to restoreNavigationState
     * first checks this flag.
     */
    private boolean navBarSupported = true;

    /**
     * The host activity as passed in. It is used for window flags, navigation-bar detection and
     * toasts, while readerActivity is kept only when the host is a ReaderPageActivity.
     */
    Activity activity;

    // 小说音量键翻页开关
    private RadioGroup volumeKeyGroup;

    private RadioButton volumeKeyOnRadio;

    private RadioButton volumeKeyOffRadio;

    // 点击屏幕左侧翻页开关
    private RadioGroup pressLeftGroup;

    private RadioButton pressLeftOnRadio;

    private RadioButton pressLeftOffRadio;

    private RadioGroup screenProtectGroup;

    private RadioButton protectSystemRadio;

    private RadioButton protect1MinRadio;

    private RadioButton protect3MinRadio;

    private RadioButton protect5MinRadio;

    private RadioButton protect10MinRadio;

    private RadioButton protectNoneRadio;

    /**
     * Set only by the three-argument constructor, after the one-argument constructor has finished.
     * The auto-buy listener and show(boolean) read it later, so both see the value assigned here.
     */
    private OnlineProvider onlineReadService;

    /**
     * Supplies the pay mode that show(boolean) uses to decide whether the auto-buy row applies to
     * the current book.
     */
    private OnlineChapterLoader chapterInfo;

    private RadioGroup autoBuyGroup;

    private RadioButton autoBuyOnRadio;

    private RadioButton autoBuyOffRadio;

    /**
     * Row holding the auto-buy radios. show(boolean) hides it when there is no mark or the pay
     * mode is neither 2 nor 3.
     */
    private View autoBuyLayout;

    /**
     * Builds the whole dialog once, guarded by mDialog being null, and fills every section from
     * stored settings.
     */
    public ReaderSettingDialog(Activity context)
    {
        super();
        activity = context;
        if (mDialog == null)
        {
            initDialog(context, null, ReaderResources.LayoutRes2.reader_setting_dialog, 0, false);

            // Copies the host window's width and height into the dialog window, so the dialog
            // covers the same area as the reader.
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            WindowManager.LayoutParams pp = context.getWindow().getAttributes();
            params.width = pp.width;
            params.height = pp.height;
            mDialog.getWindow().setAttributes(params);

            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                }
            });

            titleLayout = mDialog.findViewById(ReaderResources.IdRes2.commonTitlerLayout);
            titleLayout.setVisibility(View.VISIBLE);
            ((TextView) mDialog.findViewById(ReaderResources.IdRes2.profile_header_title))
                    .setText(ReaderResources.StringRes2.more_setting);
            initBackButton();
            if (context instanceof ReaderPageActivity)
                readerActivity = (ReaderPageActivity) context;
            keyPartView = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_key_part);
            lineSpacingPart = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_line_spacing);
            turnPagePart = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage);
            doublePagePart = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage_part);
            fullScreenPart = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_full_screen_part);
            brightnessPart = mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight_part);
            initLineSpacing();
            initTurnPageAnim();
            initDoublePage();
            // Must be computed before initFullScreen, which uses it to decide whether the
            // navigation row is shown and restored.
            navBarSupported = ActivityUtils.isNavigationBarSettingSupported()
                    && AppConfig.showNavigationEnabled;
            if (navBarSupported)
            {
                // Runs before initFullScreen because restoreFullScreenState may call
                // restoreNavigationState, which needs the navigation radios found here.
                initNavigation();
            }
            initFullScreen();
            initBrightness();
            initPressLeft();
            initVolumeKey();
            initScreenProtect();
            // Runs last in the constructor; show(boolean) depends on the auto-buy radios and
            // layout being found here.
            initAutoBuy();
        }
    }

    /**
     * Use this constructor when auto-buy should reflect the current book's mark; otherwise both
     * fields stay null and show(boolean) hides the auto-buy row.
     */
    public ReaderSettingDialog(Activity context, OnlineProvider onlineReadService,
            OnlineChapterLoader chapterInfo)
    {
        this(context);
        this.onlineReadService = onlineReadService;
        this.chapterInfo = chapterInfo;
    }

    /**
     * Wires the auto-buy radios. The stored state is not read here; show(boolean) sets the radios
     * from the book's mark each time the dialog opens.
     */
    private void initAutoBuy()
    {

        autoBuyGroup = (RadioGroup) findViewById(ReaderResources.IdRes2.reader_setting_dialog_auto_buy_next_chapter);
        autoBuyOnRadio = (RadioButton) findViewById(ReaderResources.IdRes2.reader_setting_dialog_auto_buy_next_chapter_enable);
        autoBuyOffRadio = (RadioButton) findViewById(ReaderResources.IdRes2.reader_setting_dialog_auto_buy_next_chapter_disable);
        autoBuyLayout = findViewById(ReaderResources.IdRes2.reader_setting_dialog_auto_buy_layout);
        // Checked before the listener is attached, so this default does not save a mark.
        autoBuyOnRadio.setChecked(true);
        autoBuyOffRadio.setChecked(false);
        autoBuyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                int ii = ReaderResources.IdRes2.reader_setting_dialog_auto_buy_next_chapter_disable;
                // Any checked id other than the disable option counts as enabled; for example, the
                // enable id gives true and the disable id gives false.
                boolean isChecked = true;
                if (checkedId == ii)
                {
                    isChecked = false;
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_auto_buy_next_chapter_enable)
                {
                    isChecked = true;
                }
                // Without an online provider or a mark there is nothing to store, so the choice
                // has no effect beyond the radios.
                if (onlineReadService != null && onlineReadService.getMark() != null)
                {
                    Mark tag = onlineReadService.getMark();
                    Log.i("autopay", "onActivityResult  tag.getCouponId()=" + tag.getCouponId());
                    Log.i("autopay", "onActivityResult  tag.getCouponType()=" + tag.getCouponType());
                    // Coupon type 2 stores the choice as the auto-coupon flag, types other than 1
                    // and 2 store it as the auto-pay flag, and type 1 changes neither flag. In
                    // every case the mark is still saved. This mirrors how show(boolean) reads the
                    // flags back.
                    if (tag.getCouponType() == 2)
                    {
                        tag.setAutoCoupon(isChecked);
                        Log.i("autopay", "onActivityResult  tag.setAutoCoupon=" + isChecked);
                    }
                    else if (tag.getCouponType() != 1)
                    {
                        tag.setAutoPay(isChecked);
                        Log.i("autopay", "onActivityResult  tag.setAutoPay=" + isChecked);
                    }
                    MarkDbHandler.getInstance().saveMark(tag);
                }
            }
        });
    }

    /**
     * 屏幕保护模式设置
     */
    private void initScreenProtect()
    {
        screenProtectGroup = (RadioGroup) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect);
        protectSystemRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_system);
        protect1MinRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_1_min);
        protect3MinRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_3_min);
        protect5MinRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_5_min);
        protect10MinRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_10_min);
        protectNoneRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_none);
        restoreScreenProtectState();
        screenProtectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The previous value is read first so that re-picking the same value skips the
                // write.
                int oldMins = CommonConfig.getScreenProtectTime();
                // Keep-screen-on is cleared on every change, and only the "none" branch sets it
                // again. For example, switching from -1 to 5 leaves the window free to time out.
                ScreenBrightnessUtils.setKeepScreenOn(activity.getWindow(), false);
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_system)
                {
                    // 跟随系统，使用系统中锁屏的设置
                    if (oldMins != 0)
                    {
                        CommonConfig.setScreenProtectTime(0);
                        try
                        {
                            // Only when the system timeout is negative is keep-screen-on cleared
                            // again. Any exception is logged and the new value of 0 stays saved.
                            if (ScreenBrightnessUtils.getScreenProtectMillis(getContext(), false) < 0)
                            {
                                ScreenBrightnessUtils.setKeepScreenOn(activity.getWindow(), false);
                            }
                        }
                        catch (Exception e)
                        {
                            Log.printErrStackTrace("ReaderSettingDialog", e, null, null);
                            e.printStackTrace();
                        }
                    }
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_1_min)
                {
                    if (oldMins != 1)
                    {
                        try
                        {
                            CommonConfig.setScreenProtectTime(1);
                        }
                        catch (Exception e)
                        {
                            Log.printErrStackTrace("ReaderSettingDialog", e, null, null);
                            com.tencent.mars.xlog.Log.e("ReaderSettingDialog", e.getMessage());
                        }
                    }

                    // Every minute option reports its minute count as ext1, for example 1 here and
                    // 10 for the ten-minute option. The system option reports nothing, and "none"
                    // reports 0.
                    UserActionReporter.onUserAction("event_XB724", buildMonitorParams(1));

                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_3_min)
                {
                    if (oldMins != 3)
                    {
                        CommonConfig.setScreenProtectTime(3);
                    }

                    UserActionReporter.onUserAction("event_XB724", buildMonitorParams(3));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_5_min)
                {
                    if (oldMins != 5)
                    {
                        try
                        {
                            CommonConfig.setScreenProtectTime(5);
                        }
                        catch (Exception e)
                        {
                            Log.printErrStackTrace("ReaderSettingDialog", e, null, null);
                            com.tencent.mars.xlog.Log.e("ReaderSettingDialog", e.getMessage());
                        }
                    }

                    UserActionReporter.onUserAction("event_XB724", buildMonitorParams(5));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_10_min)
                {
                    if (oldMins != 10)
                    {
                        try
                        {
                            CommonConfig.setScreenProtectTime(10);
                        }
                        catch (Exception e)
                        {
                            Log.printErrStackTrace("ReaderSettingDialog", e, null, null);
                            com.tencent.mars.xlog.Log.e("ReaderSettingDialog", e.getMessage());
                        }
                    }

                    UserActionReporter.onUserAction("event_XB724", buildMonitorParams(10));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_screen_protect_none)
                {
                    // 屏幕常亮
                    if (oldMins != -1)
                    {
                        CommonConfig.setScreenProtectTime(-1);
                        ScreenBrightnessUtils.setKeepScreenOn(activity.getWindow(), true);
                    }
                    UserActionReporter.onUserAction("event_XB724", buildMonitorParams(0));
                }
            }
        });
    }

    /**
     * 音量键翻页
     */
    private void initVolumeKey()
    {
        volumeKeyGroup = (RadioGroup) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_volume_key);
        volumeKeyOnRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_volume_key_open);
        volumeKeyOffRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_volume_key_close);
        restoreVolumeKeyState();
        volumeKeyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_volume_key_open)
                {
                    CommonConfig.setVolumeKeyTurnPage(true);
                    UserActionReporter.onUserAction("event_XB722", buildMonitorParams(1));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_volume_key_close)
                {
                    CommonConfig.setVolumeKeyTurnPage(false);
                    UserActionReporter.onUserAction("event_XB722", buildMonitorParams(0));
                }
            }
        });
    }

    /**
     * 点击屏幕左侧是否翻页的选择
     */
    private void initPressLeft()
    {
        pressLeftGroup = (RadioGroup) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_press_left);
        pressLeftOnRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_press_left_open);
        pressLeftOffRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_press_left_close);
        restorePressLeftState();
        pressLeftGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_press_left_open)
                {
                    CommonConfig.setPressLeftTurnPage(true);
                    UserActionReporter.onUserAction("event_XB723", buildMonitorParams(1));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_press_left_close)
                {
                    CommonConfig.setPressLeftTurnPage(false);
                    UserActionReporter.onUserAction("event_XB723", buildMonitorParams(0));
                }
            }
        });
    }

    @Override
    public void show()
    {
        // Re-syncs the animation radio with the stored mode, which may have changed since the
        // dialog was built. Once the listener is attached, a changed check runs it, but its
        // old-mode comparison stops it from saving the same mode again.
        restoreAnimState();
        super.show();
    }

    /**
     * 全屏设置
     */
    private void initFullScreen()
    {
        fullScreenGroup = (RadioGroup) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_full_screen);
        fullScreenOnRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_full_screen_open);
        fullScreenOffRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_full_screen_close);
        navigationLayout = (LinearLayout) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_show_navigation_part);
        // The navigation row appears only when it is supported, full screen is on and the window
        // actually has a navigation bar.
        if (navBarSupported && CommonConfig.getReadFullScreen() && SysDeviceUtils.hasNavigationBar(activity))
        {
            navigationLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            navigationLayout.setVisibility(View.GONE);
        }
        // Restored after the initial visibility is set; restoreFullScreenState can show the row
        // again and check the matching navigation radio.
        restoreFullScreenState();
        fullScreenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_full_screen_open)
                {
                    CommonConfig.setReadFullScreen(true);
                    // The navigation bar is checked again at the moment of the change rather than
                    // cached, so the row follows the current window.
                    boolean systemNavigation = SysDeviceUtils.hasNavigationBar(activity);
                    Log.d("onCheckedChanged", "系统导航栏开关: " + systemNavigation);
                    if (navBarSupported && systemNavigation)
                    {
                        navigationLayout.setVisibility(View.VISIBLE);
                        restoreNavigationState();
                    }
                    UserActionReporter.onUserAction("event_XB719", buildMonitorParams(1));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_full_screen_close)
                {
                    CommonConfig.setReadFullScreen(false);
                    // When navigation control is unsupported the row was already hidden during
                    // setup, so it is only touched here when the flag is set.
                    if (navBarSupported)
                    {
                        navigationLayout.setVisibility(View.GONE);
                    }
                    UserActionReporter.onUserAction("event_XB719", buildMonitorParams(0));
                }
                // Marks the reader for a rebuild so the new full-screen state takes effect in the
                // page layout; hosts of other types are left alone.
                if (activity instanceof ReaderPageActivity)
                {
                    ((ReaderPageActivity) activity).markRebuildNeeded();
                }
            }
        });
    }

    /**
     * 手机虚拟按键显示设置
     */
    private void initNavigation()
    {
        navigationGroup = (RadioGroup) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_show_navigation);
        navigationOnRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_show_navigation_open);
        navigationOffRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_show_navigation_close);
        navigationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_show_navigation_open)
                {
                    // The application context is used so the stored preference does not depend on
                    // this dialog's context.
                    ReaderSettings.setShowNavigation(getContext().getApplicationContext(), true);
                    UserActionReporter.onUserAction("event_XB720", buildMonitorParams(1));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_show_navigation_close)
                {
                    ReaderSettings.setShowNavigation(getContext().getApplicationContext(), false);
                    UserActionReporter.onUserAction("event_XB720", buildMonitorParams(0));
                }
                if (activity instanceof ReaderPageActivity)
                {
                    ((ReaderPageActivity) activity).markRebuildNeeded();
                }
            }
        });
    }

    /**
     * Sets up the double-page switch. Its listener acts only when the stored value actually
     * changes.
     */
    private void initDoublePage()
    {
        doublePageGroup = (RadioGroup) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage);
        doublePageOnRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage_open);
        doublePageOffRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage_close);
        restoreDoublePageState();
        doublePageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                boolean oldDoublePageState = ReaderSettings.isDoublePage(getContext().getApplicationContext());
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage_open)
                {
                    if (!oldDoublePageState)
                    {
                        ReaderSettings.setDoublePage(getContext().getApplicationContext(), true);
                        if (readerActivity != null)
                        {
                            // Orientation type 0 is what this code treats as landscape. Only then
                            // is the page type switched at once and the turn-page section hidden.
                            // Otherwise the setting is still saved as on, but the user only gets a
                            // toast with a string resource.
                            boolean isLandscape = ReaderSettings.getOrientationType(getContext().getApplicationContext()) == 0;

                            if (isLandscape)
                            {
                                readerActivity.settingsChanged = true;
                                readerActivity.updatePageType();
                                setTurnPagePartVisible(false);
                            }
                            else
                            {
                                String s = CommonUtility
                                        .getStringById(ReaderResources.StringRes2.double_page_horizontal);
                                if (tipToast != null)
                                {
                                    tipToast.setText(s);
                                }
                                else
                                {
                                    tipToast = ToastMaker.makeText(activity, s, Toast.LENGTH_SHORT);
                                }
                                tipToast.show();
                            }
                        }
                    }
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_doublepage_close)
                {
                    if (oldDoublePageState)
                    {
                        // Turning double page off saves the setting even without a reader host.
                        // With a host it flags the change, shows the turn-page section again and
                        // re-syncs its radio with the stored mode.
                        ReaderSettings.setDoublePage(getContext().getApplicationContext(), false);
                        if (readerActivity != null)
                        {
                            readerActivity.settingsChanged = true;
                            setTurnPagePartVisible(true);
                            restoreAnimState();
                        }
                    }
                }
            }
        });
    }

    /**
     * The header back arrow cancels the dialog, the same way the system back action would.
     */
    private void initBackButton()
    {
        ((ImageView) mDialog.findViewById(ReaderResources.IdRes2.profile_header_left_back))
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        cancel();
                    }
                });
    }

    /**
     * Sets up the three line-spacing radios, which map to format styles 2 (large), 1 (default) and
     * 0 (small).
     */
    private void initLineSpacing()
    {
        lineSpacingGroup = (RadioGroup) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_line_spacing_style);
        restoreLineSpacingState();
        lineSpacingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_line_spacing_large)
                {// 大
                    // Order per option: save the format style, let LineSpacing reload from
                    // settings, pass the pixel spacing to the listener, then store the same pixels
                    // in CommonConfig. ext1 is 1 for large, 0 for default and 2 for small.
                    ReaderSettings.setFormatStyle(getContext().getApplicationContext(), 2);
                    LineSpacing.updateFromSettings();
                    getLineSpacingListener().onLineSpacingChanged(bigLineSpace);
                    CommonConfig.setFontUsedLineSpace(bigLineSpace);
                    UserActionReporter.onUserAction("event_XB717", buildMonitorParams(1));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_line_spacing_default)
                {
                    ReaderSettings.setFormatStyle(getContext().getApplicationContext(), 1);
                    LineSpacing.updateFromSettings();
                    getLineSpacingListener().onLineSpacingChanged(normalLineSpace);
                    CommonConfig.setFontUsedLineSpace(normalLineSpace);
                    UserActionReporter.onUserAction("event_XB717", buildMonitorParams(0));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_line_spacing_small)
                {
                    ReaderSettings.setFormatStyle(getContext().getApplicationContext(), 0);
                    LineSpacing.updateFromSettings();
                    getLineSpacingListener().onLineSpacingChanged(smallLineSpace);
                    CommonConfig.setFontUsedLineSpace(smallLineSpace);
                    UserActionReporter.onUserAction("event_XB717", buildMonitorParams(2));
                }
            }
        });
    }

    /**
     * Builds the single-entry parameter map sent with each user action. The int is turned into its
     * decimal string, so buildMonitorParams(10) gives {"ext1"="10"}.
     */
    public Map<String, String> buildMonitorParams(int ext1)
    {
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1 + "");
        return map;
    }

    /**
     * Sets up the slide-to-change-brightness switch.
     */
    private void initBrightness()
    {
        brightnessGroup = (RadioGroup) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight);
        brightnessOnRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight_open);
        brightnessOffRadio = (RadioButton) mDialog.findViewById(ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight_close);
        restoreBrightnessState();
        brightnessGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight_open)
                {
                    // Turning it on also stops following the system brightness and applies the
                    // app's brightness to the activity at once. Turning it off only clears the
                    // switch, leaving the follow-system flag as it was.
                    CommonConfig.setBrightness(true);
                    CommonConfig.setFollowSysBrightness(false);
                    ScreenBrightnessUtils.applyBrightness(getActivity());
                    UserActionReporter.onUserAction("event_XB721", buildMonitorParams(1));

                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_slide2changeLight_close)
                {
                    CommonConfig.setBrightness(false);
                    UserActionReporter.onUserAction("event_XB721", buildMonitorParams(0));
                }
            }
        });
    }

    /**
     * Sets up the animation radios for modes 0 (none), 1 (slide) and 2 (page). Each choice shows
     * the key and brightness sections, and ext1 is reported as 2, 0 and 1 respectively.
     */
    private void initTurnPageAnim()
    {
        turnPageAnimGroup = (RadioGroup) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style);
        animNoneRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_none);
        animSlideRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide);
        pageAnimRadio = (RadioButton) mDialog
                .findViewById(ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_page);

        restoreAnimState();
        turnPageAnimGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                int oldAnimMode = CommonConfig.getAnimMode();
                if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_none)
                { // 无
                    setKeyPartVisible(true);
                    // The stored mode and the current page are only touched when the mode really
                    // changes.
                    if (oldAnimMode != 0)
                    {
                        CommonConfig.setAnimMode(0);
                        if (readerActivity != null)
                        {
                            readerActivity.settingsChanged = true;
                            ReaderTextPageView page = readerActivity.pageSwitcher
                                    .getTopPage();
                            // While a page animation is running the page is left alone. Otherwise
                            // its cached page is dropped and setSize is called again with its
                            // current width and height.
                            if (!page.isAnimating())
                            {
                                page.pageCache = null;
                                page.setSize(page.getWidth(), page.getHeight());
                            }
                        }
                    }
                    UserActionReporter.onUserAction("event_XB718", buildMonitorParams(2));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide)
                {// 滑动
                    setKeyPartVisible(true);
                    if (oldAnimMode != 1)
                    {
                        CommonConfig.setAnimMode(1);
                        if (readerActivity != null)
                        {
                            readerActivity.settingsChanged = true;
                            ReaderTextPageView page = readerActivity.pageSwitcher
                                    .getTopPage();
                            if (!page.isAnimating())
                            {
                                page.pageCache = null;
                                page.setSize(page.getWidth(), page.getHeight());
                            }
                        }
                    }
                    UserActionReporter.onUserAction("event_XB718", buildMonitorParams(0));
                }
                else if (checkedId == ReaderResources.IdRes2.reader_setting_dialog_middle_turnpage_animation_style_cursor_page)
                { // 仿真
                    setKeyPartVisible(true);
                    if (oldAnimMode != 2)
                    {
                        CommonConfig.setAnimMode(2);
                        if (readerActivity != null)
                        {
                            readerActivity.settingsChanged = true;
                            ReaderTextPageView page = readerActivity.pageSwitcher
                                    .getTopPage();
                            if (!page.isAnimating())
                            {
                                page.pageCache = null;
                                page.setSize(page.getWidth(), page.getHeight());
                            }
                        }
                    }
                    UserActionReporter.onUserAction("event_XB718", buildMonitorParams(1));
                }

            }
        });
    }

    /**
     * Loads the three pixel spacings from dimension resources, then checks the radio for the
     * stored format style. Any style other than 0 or 1 falls back to large.
     */
    private void restoreLineSpacingState()
    {
        int style = ReaderSettings.getFormatStyle(getContext().getApplicationContext());
        smallLineSpace = getContext().getResources()
                .getDimensionPixelSize(ReaderResources.DimenRes.line_space_small);
        normalLineSpace = getContext().getResources()
                .getDimensionPixelSize(ReaderResources.DimenRes.line_space_normal);
        bigLineSpace = getContext().getResources()
                .getDimensionPixelSize(ReaderResources.DimenRes.line_space_big);
        if (style == 0)
        {
            lineSpacingGroup.check(ReaderResources.IdRes2.reader_setting_dialog_line_spacing_small);
        }
        else if (style == 1)
        {
            lineSpacingGroup.check(ReaderResources.IdRes2.reader_setting_dialog_line_spacing_default);
        }
        else
        {
            lineSpacingGroup.check(ReaderResources.IdRes2.reader_setting_dialog_line_spacing_large);
        }
    }

    /**
     * Following the system brightness always shows "off", whatever the slide flag says; only when
     * it is not followed does the slide flag pick the radio.
     */
    private void restoreBrightnessState()
    {
        boolean isBrightness = CommonConfig.getIsBrightness();
        boolean isFollowSysBrightness = CommonConfig.iSFollowSysBrightness();

        if (isFollowSysBrightness)
        {
            brightnessOffRadio.setChecked(true);
        }
        else
        {
            if (isBrightness)
            {
                brightnessOnRadio.setChecked(true);
            }
            else
            {
                brightnessOffRadio.setChecked(true);
            }
        }
    }

    /**
     * Maps the stored mode to its radio. Mode 3 is checked only if a curl radio exists; otherwise
     * the current check stays as it is. Any unknown mode shows slide.
     */
    private void restoreAnimState()
    {
        int animMode = CommonConfig.getAnimMode();
        switch (animMode)
        {
            case 0:
                animNoneRadio.setChecked(true);
                break;
            case 1:
                animSlideRadio.setChecked(true);
                break;
            case 2:
                pageAnimRadio.setChecked(true);
                break;
            case 3:
                if (animCurlRadio != null)
                    animCurlRadio.setChecked(true);
                break;
            default:
                animSlideRadio.setChecked(true);
        }
    }

    private void restoreDoublePageState()
    {
        if (ReaderSettings.isDoublePage(getContext().getApplicationContext()))
        {
            doublePageOnRadio.setChecked(true);
        }
        else
        {
            doublePageOffRadio.setChecked(true);
        }
    }

    /**
     * Besides the full-screen radio, this may show the navigation row and restore its radios. It
     * does so only when full screen is on, navigation control is supported and the window has a
     * navigation bar.
     */
    private void restoreFullScreenState()
    {
        if (CommonConfig.getReadFullScreen())
        {
            fullScreenOnRadio.setChecked(true);
            boolean systemNavigation = SysDeviceUtils.hasNavigationBar(activity);
            if (navBarSupported && systemNavigation)
            {
                // The row is looked up again here, so this method does not depend on
                // initFullScreen having stored it.
                navigationLayout = (LinearLayout) mDialog
                        .findViewById(ReaderResources.IdRes2.reader_setting_dialog_show_navigation_part);
                navigationLayout.setVisibility(View.VISIBLE);
                restoreNavigationState();
            }
        }
        else
        {
            fullScreenOffRadio.setChecked(true);
        }
    }

    /**
     * The navigation radios exist only when navBarSupported is true, so callers must check that
     * flag first.
     */
    private void restoreNavigationState()
    {
        if (ReaderSettings.isShowNavigation(getContext().getApplicationContext()))
        {
            navigationOnRadio.setChecked(true);
        }
        else
        {
            navigationOffRadio.setChecked(true);
        }
    }

    private void restorePressLeftState()
    {
        if (CommonConfig.getPressLeftTurnPage())
        {
            pressLeftOnRadio.setChecked(true);
        }
        else
        {
            pressLeftOffRadio.setChecked(true);
        }
    }

    /**
     * 设置按键区域及亮度选项的显示
     */
    private void setKeyPartVisible(boolean visible)
    {
        if (visible)
        {
            keyPartView.setVisibility(View.VISIBLE);
        }
        else
        {
            keyPartView.setVisibility(View.GONE);
        }
        this.setBrightnessPartVisible(visible);
    }

    /**
     * 翻页动画的ui界面
     */
    private void setTurnPagePartVisible(boolean visible)
    {
        if (visible)
        {
            turnPagePart.setVisibility(View.VISIBLE);
        }
        else
        {
            turnPagePart.setVisibility(View.GONE);
        }
    }

    private void setLineSpacingPartVisible(boolean visible)
    {
        if (visible)
        {
            lineSpacingPart.setVisibility(View.VISIBLE);
        }
        else
        {
            lineSpacingPart.setVisibility(View.GONE);
        }
    }

    private void setDoublePagePartVisible(boolean visible)
    {
        if (visible)
        {
            doublePagePart.setVisibility(View.VISIBLE);
        }
        else
        {
            doublePagePart.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全屏开关UI界面
     */
    private void setFullScreenPartVisible(boolean visible)
    {
        if (visible)
        {
            fullScreenPart.setVisibility(View.VISIBLE);
        }
        else
        {
            fullScreenPart.setVisibility(View.GONE);
        }
    }

    private void setBrightnessPartVisible(boolean visible)
    {
        // The radios are restored on show so that a brightness change made elsewhere is reflected.
        // Because the group listener is already attached, a changed check runs it.
        if (visible)
        {
            brightnessPart.setVisibility(View.VISIBLE);
            restoreBrightnessState();
        }
        else
        {
            brightnessPart.setVisibility(View.GONE);
        }
    }

    private void restoreVolumeKeyState()
    {
        if (CommonConfig.getVolumeKeyTurnPage())
        {
            volumeKeyOnRadio.setChecked(true);
        }
        else
        {
            volumeKeyOffRadio.setChecked(true);
        }
    }

    /**
     * Unknown stored values fall back to the "follow system" radio, the same as 0.
     */
    private void restoreScreenProtectState()
    {
        int minutes = CommonConfig.getScreenProtectTime();
        switch (minutes)
        {
            case 0:
                protectSystemRadio.setChecked(true);
                break;
            case 1:
                protect1MinRadio.setChecked(true);
                break;
            case 3:
                protect3MinRadio.setChecked(true);
                break;
            case 5:
                protect5MinRadio.setChecked(true);
                break;
            case 10:
                protect10MinRadio.setChecked(true);
                break;
            case -1:
                protectNoneRadio.setChecked(true);
                break;
            default:
                protectSystemRadio.setChecked(true);
                break;
        }
    }

    /**
     * Does nothing when no curl radio has been assigned.
     */
    public void hideAnimCurlRadio()
    {
        if (animCurlRadio != null)
            animCurlRadio.setVisibility(View.GONE);
    }

    /**
     * Opens the dialog after re-syncing the animation radio and choosing the visible sections.
     * showTurnPart controls the turn-page, full-screen and line-spacing sections together.
     */
    public void show(boolean showTurnPart)
    {
        restoreAnimState();
        int oldAnimMode = CommonConfig.getAnimMode();
        this.setTurnPagePartVisible(showTurnPart);
        this.setFullScreenPartVisible(showTurnPart);
        if (showTurnPart)
        {
            this.setLineSpacingPartVisible(true);
            // Mode 3 hides the key and brightness sections; all other modes show them.
            if (oldAnimMode == 3)// 卷曲
            {
                this.setKeyPartVisible(false);
            }
            else
            {
                this.setKeyPartVisible(true);
            }

        }
        else
        {
            // The key section is shown first, which also shows brightness, and brightness is then
            // hidden. This order leaves only the key section visible.
            this.setKeyPartVisible(true);
            this.setLineSpacingPartVisible(false);
            this.setBrightnessPartVisible(false);
        }

        Context ct = getContext();
        // The double-page section is shown only when the dialog's context is an Activity whose
        // device supports double page; any other context hides it.
        if (null != ct && ct instanceof Activity)
        {
            if (SysDeviceUtils.supportsDoublePage((Activity) ct))
            {
                this.setDoublePagePartVisible(true);
            }
            else
            {
                this.setDoublePagePartVisible(false);
            }
        }
        else
        {
            this.setDoublePagePartVisible(false);
        }
        // Auto-buy defaults to on. It is read from the mark only for pay modes 2 and 3. Coupon
        // type 2 reads the auto-coupon flag, types other than 1 read auto-pay, and type 1 keeps
        // the default of on.
        boolean isCheckAutoBuy = true;
        if (onlineReadService != null && onlineReadService.getMark() != null)
        {
            Mark tag = onlineReadService.getMark();
            int type = -1;
            if (chapterInfo != null)
            {
                type = chapterInfo.getPayMode();
            }
            // Without a chapter loader the pay mode stays -1, so the auto-buy row is hidden.
            if (tag != null
                    && (type == 2
                            || type == 3))
            {
                Log.i("autopay", "READER_OPT_MORE  tag.getCouponId()=" + tag.getCouponId());
                Log.i("autopay", "READER_OPT_MORE  tag.getCouponType()=" + tag.getCouponType());
                if (tag.getCouponType() == 2)
                {
                    isCheckAutoBuy = tag.isAutoCoupon();
                    Log.i("autopay", "READER_OPT_MORE  tag.isAutoCoupon()=" + tag.isAutoCoupon());
                }
                else if (tag.getCouponType() != 1)
                {
                    isCheckAutoBuy = tag.getAutoPay();
                    Log.i("autopay", "READER_OPT_MORE  tag.getAutoPay()=" + tag.getAutoPay());
                }
            }
            else
            {
                autoBuyLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            autoBuyLayout.setVisibility(View.GONE);
        }

        // Both radios are set explicitly, so the group shows the value read from the mark, or the
        // default of on.
        if (isCheckAutoBuy)
        {
            autoBuyOnRadio.setChecked(true);
            autoBuyOffRadio.setChecked(false);
        }
        else
        {
            autoBuyOnRadio.setChecked(false);
            autoBuyOffRadio.setChecked(true);
        }

        super.show();
    }

    public LineSpacingListener getLineSpacingListener()
    {
        return lineSpacingListener;
    }

    public void setLineSpacingListener(LineSpacingListener lineSpacingListener)
    {
        this.lineSpacingListener = lineSpacingListener;
    }

    /**
     * Lets the host react to a new line spacing. The value passed is one of the pixel spacings
     * loaded from resources.
     */
    public interface LineSpacingListener
    {
        void onLineSpacingChanged(int lineSpacing);
    }
}
