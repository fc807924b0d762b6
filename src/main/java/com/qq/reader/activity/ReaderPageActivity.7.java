package com.qq.reader.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.url.BookDownloadTaskHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.inkscreen.InkScreenManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.module.readendpage.ReaderEndPager;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.epub.EpubInput;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.readengine.view.BookmarkView;
import com.qq.reader.readengine.view.HelpScrollLayout;
import com.qq.reader.readengine.view.NightModeView;
import com.qq.reader.readengine.view.menu.MenuDialog;
import com.qq.reader.share.local.LocalShareHelper;
import com.qq.reader.view.GuideHighlight;
import com.qq.reader.view.PopupMenuDialog;
import com.qq.reader.view.ReadPageTopDialog;
import com.qq.reader.view.TtsSettingDialog;
import com.qq.reader.view.listener.LifecycleListener;
import com.qq.reader.view.menu.MenuItemSelectListener;
import com.qq.reader.view.tip.TipManager;
import com.ixlefen.adsdk.settings.AdSettings;
import com.tencent.mars.xlog.Log;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reading screen controller; bookType 0 is handled as a local/downloaded file, otherwise the book
 * comes through onlineReader, and menus, sharing and ids branch on that.
 */
public class ReaderPageActivity extends ReaderBaseActivity {

  private BookmarkView bookmarkView;
  private ReadPageTopDialog bottomBar;
  IBook book;

  OnlineProvider onlineReader;
  private volatile BookContainer fileParser;
  private Mark currentMark;
  OnlineChapterLoader bookChapterHandler;


  private boolean isCommentDisabled;
  public boolean menuPending;
  private boolean topDialogFlag;
  private boolean changePending;
  private PopupMenuDialog popupView;
  private boolean fullMenuCreated;
  private MenuDialog bookmarkProvider;

  private int chapterBuyType;
  private boolean activityStarted;

  private int chapterIndex;
  private String bookAuthorName;
  private String bookNetIdStr;
  private DownloadTaskManager downloadTask;
  private boolean guideShown;
  private int errorCode;
  private boolean resumePending;
  private int bookType;
  private ReadPageTopDialog.MenuClickListener advListener;
  private HelpScrollLayout helpScrollLayout;

  private boolean isActivityActive;
  private TtsSettingDialog confirmDialog;
  public static boolean batDownloadShown = false;

  private BroadcastReceiver curBookAdInfoReceiver;
  private int bookIdCache;
  private NightModeView.OnModeSelectListener modeSelectListener;
  private ReaderEndPager endPager;
  BroadcastReceiver networkReceiver;


  private TipManager popupManager;

  PluginUpgradeManager pluginUpgradeManager;
  private final int screenWidthPx;
  private final int screenHeightPx;
  public ReaderPageSwither pageSwitcher;
  private int pageMode;
  private boolean exitPending;

  private boolean firstLoad;

  /**
   * Opens the book detail page; the id comes from getCurrentBookId, so it may be 0 when no id can
   * be resolved.
   */
  private void jumpToBookDetail() {
    long bookId = getCurrentBookId();
    Bundle bundle = new Bundle();
    bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
    bundle.putLong("URL_BUILD_PERE_BOOK_ID", bookId);
    try {
      // Set before navigating so the flag is already true when this activity pauses for the new
      // screen.
      batDownloadShown = true;
      ARouter.getInstance().build("/bookStore/bookDetail").with(bundle)
          .withTransition(ReaderResources.AnimRes2.slide_in_right, ReaderResources.AnimRes2.slide_out_left)
          .navigation(ReaderPageActivity.this);
      // Only reached when navigation did not throw, so it records that another screen was actually
      // started.
      activityStarted = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 when no id is found: a local book with no matching download task, or any exception
   * such as a null mark.
   */
  private long getCurrentBookId() {
    try {
      if (bookType == 0) {
        DownloadBookTask task = BookDownloadTaskHandler.getInstance().findTask(book.getBookPath());
        if (task != null) {
          return task.getId();
        }
      } else {
        return onlineReader.getMark().getBookId();
      }
    } catch (Exception e) {
      Log.printErrStackTrace("ReaderPageActivity", e, null, null);
    }
    return 0L;
  }

  /**
   * Local files share by short name; a local mark that is online and has a positive book id is
   * shared like an online book; anything else shares nothing.
   */
  private void shareBook() {
    if (bookType == 0) {
      if (currentMark != null && !currentMark.isOnlineBook()) {
        LocalShareHelper.shareLocalBook(ReaderPageActivity.this, currentMark.getBookShortName());
      } else if (currentMark != null && currentMark.getBookId() > 0) {
        String bookName = ReadEngineUtils.stripExtension(currentMark.getBookName());
        currentMark.getAuthor();
        shareOnlineBook(String.valueOf(currentMark.getBookId()), bookName);
      }
    } else {
      String bookName = ReadEngineUtils.stripExtension(onlineReader.getMark().getBookName());
      onlineReader.getMark().getAuthor();
      shareOnlineBook(onlineReader.getMark().getId(), bookName);
    }
  }

  /**
   * Builds the top bar popup once and reuses it; later calls only refresh the bookmark item so its
   * label matches whether the current page is already saved.
   */
  private PopupMenuDialog getTopBarPopup() {
    if (this.popupView == null) {
      this.popupView = new PopupMenuDialog(this, ReaderResources.LayoutRes2.readpage_topbar_popup_menu,
          ReaderResources.IdRes2.readpage_topbar_popup, ReaderResources.IdRes2.menulist, 7);
      // Mark kind 21 is requested for bookType 0 and 22 otherwise; the result is cast to UserMark,
      // so the core must return that type for these kinds.
      Mark mark = pageSwitcher.getBookCore().getMark(this.bookType == 0 ? 21 : 22);
      if (mark != null && MarkDbHandler.getInstance().containsMark((UserMark) mark))
        this.popupView.addItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark_cancel),
            ReaderResources.DrawableRes2.readpage_topbar_cancel_bookmark, 1000);
      else
        this.popupView.addItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark),
            ReaderResources.DrawableRes2.readpage_topbar_bookmark, 1000);
      this.popupView.addItem(getString(ReaderResources.StringRes2.readpage_topbar_search),
          ReaderResources.DrawableRes2.readpage_topbar_search, 1001);
      // Detail and share both need a book id, so they appear for bookType 1 or for a mark with a
      // positive id.
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        this.popupView.addItem(getString(ReaderResources.StringRes2.readpage_topbar_detail),
            ReaderResources.DrawableRes2.readpage_topbar_detail, 1002);
      }
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        this.popupView.addItem(getString(ReaderResources.StringRes2.readpage_topbar_share),
            ReaderResources.DrawableRes2.readpage_topbar_share, 1003);
      }

      this.popupView.setOnMenuItemSelectedListener(new MenuItemSelectListener() {
        @Override
        public boolean onMenuItemSelected(int menuId) {
          // The main menu is cancelled first so it does not stay open under the action that
          // follows.
          if (bookmarkProvider != null) {
            bookmarkProvider.cancel();
          }
          switch (menuId) {
            case 1000: {
              reportEvent("event_XB014");
              toggleBookmark();
            }
            break;
            case 1001: {
              reportEvent("event_XB015");
              showLayoutMenu();
            }
            break;
            case 1002: {
              reportEvent("event_XB016");
              jumpToBookDetail();
            }
            break;
            case 1003: {
              reportEvent("event_XB017");
              shareBook();
            }
            break;
          }
          // Returning false on every branch, including unknown ids, leaves any further handling to
          // the popup.
          return false;
        }
      });

    } else {
      Mark mark = pageSwitcher.getBookCore().getMark(this.bookType == 0 ? 21 : 22);
      // For local books the chapter and page index are written onto the mark before the database
      // lookup, so containsMark compares the current position rather than a stale one.
      if (bookType == 0 && mark != null) {
        // getChapterPages returns chapter id at index 0 and page index at index 1.
        int[] offsetPages = getChapterPages(mark.getStartPoint(), false);
        ((UserMark) mark).setCurChapterId(offsetPages[0]);
        ((UserMark) mark).setCurPageIndex(offsetPages[1]);
      }
      if (mark != null && MarkDbHandler.getInstance().containsMark((UserMark) mark)) {
        this.popupView.updateItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark_cancel),
            ReaderResources.DrawableRes2.readpage_topbar_cancel_bookmark, 1000);
      } else {
        this.popupView.updateItem(getString(ReaderResources.StringRes2.readpage_topbar_bookmark),
            ReaderResources.DrawableRes2.readpage_topbar_bookmark, 1000);
      }

      this.popupView.refresh();
    }
    return this.popupView;
  }


  public OnlineChapterLoader getBookChapterHandler() {
    return bookChapterHandler;
  }


  /**
   * Created once with the state at first call; later calls only update the shelf-added flag.
   */
  public ReadPageTopDialog getLocalBookAdvDialog() {
    if (bottomBar == null) {
      bottomBar = new ReadPageTopDialog(this,
          bookType, pageSwitcher.getBookCore().isReady(), currentMark, isMarkNotInDb(), topDialogFlag);
      bottomBar.setMenuListener(advListener);
      bottomBar.showPlayerButton(true);
      bottomBar.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
          // The ad is requested at most once a day: OPPO devices compare a dash-separated date
          // from AdSettings, others compare the "yyyy.MM.dd" date from getHuaweiShowTime. Both
          // formats must match the ones used when the day is stored.
          if (RomUtils.isOppo()) {
            String delaySecond = AdSettings.getMenuLocalLastShowDay();
            if (DateTimeUtils.formatDateWithSeparator("-").equals(delaySecond))
              return;
          } else if (TextUtils.equals(ReaderSettings.getHuaweiShowTime(), formatDate(System.currentTimeMillis())))
            return;

          // Ads are requested only for marks of type 1; a successful ad is passed to the handler
          // as message 200223 rather than shown from the callback.
          if (currentMark != null && currentMark.getType() == 1) {
            bottomBar.requestAd(new ReadPageTopDialog.AdCallback() {
              @Override
              public void onAvailable() {
                Message message = Message.obtain();
                message.what = 200223;
                mHandler.sendMessage(message);
              }

              @Override
              public void onUnavailable() {
                Log.d("ReaderPage", "showLocalBookAdv  Fail");
              }
            });
          }
        }
      });
    }

    if (popupManager != null) {
      bottomBar.setShelfAdded(popupManager.isShown());
    }

    return bottomBar;
  }

  /**
   * Formats as "yyyy.MM.dd", e.g. 2 March 2024 gives "2024.03.02", in the default time zone.
   */
  private String formatDate(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    return sdf.format(new Date(time));
  }


  /**
   * Builds or refreshes the main menu. A full menu needs a ready book core; before that only a
   * hidden one-item menu with a back entry is made, and it is rebuilt in full once the core is
   * ready.
   */
  public MenuDialog createMenu() {
    menuPending = false;

    // Called for their side effect of creating these dialogs early, so the cancel listener below
    // can close them.
    getReaderMenu2();

    if (InkScreenManager.getInstance().isSupported()) {
      getInkScreenMenu();
    }

    boolean needCreate = (bookmarkProvider == null);
    // When a full menu exists, only the orientation label and comment count are updated, without
    // rebuilding items.
    if (!needCreate && fullMenuCreated) { // 非隐藏状态下判断屏幕横竖
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // Wider than tall means landscape, so item 12 offers switching to portrait, and the other
      // way round.
      if (dm.widthPixels > dm.heightPixels) {
        bookmarkProvider.updateItem(12,
            CommonUtility.getStringById(ReaderResources.StringRes2.vertical_screen),
            ReaderResources.DrawableRes2.commonsetting_opt_1_portrait_selector, false);
      } else {
        bookmarkProvider.updateItem(12,
            CommonUtility.getStringById(ReaderResources.StringRes2.horizontal_screen), ReaderResources.DrawableRes2.commonsetting_opt_1_portrait_selector, false);
      }
      int ccount = 0;
      if (bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) {
        if (bookChapterHandler != null && bookChapterHandler.getChapterInfo() != null)
          ccount = bookChapterHandler.getChapterInfo().getBookInfo().getCommentCount();
        bookmarkProvider.updateItem(14,
            CommonUtility.getStringById(ReaderResources.StringRes2.detail_page_comment),
            ReaderResources.DrawableRes2.readerpage_comment_icon_selector, false, ccount);
      }
      bookmarkProvider.refresh();
    } else {
      // A menu first made in the hidden state stays hidden after being rebuilt in full.
      boolean hideAfterCreate = !fullMenuCreated; // 隐藏状态下重新创建
      if (pageSwitcher.getBookCore().isReady()) {
        bookmarkProvider = new MenuDialog(this, 4, currentMark);
        fullMenuCreated = true;
        // The directory entry uses id 0 for local books and 11 for online ones, so
        // handleActionEvent can tell them apart.
        if (bookType == 0) {
          bookmarkProvider.addItem(0,
              CommonUtility.getStringById(ReaderResources.StringRes2.directory),
              ReaderResources.DrawableRes2.menu_icon_catalog, false);
        } else if (bookType == 1) {
          bookmarkProvider.addItem(11,
              CommonUtility.getStringById(ReaderResources.StringRes2.directory),
              ReaderResources.DrawableRes2.menu_icon_catalog, false);
        }
        bookmarkProvider.addItem(2,
            CommonUtility.getStringById(ReaderResources.StringRes2.progress),
            ReaderResources.DrawableRes2.menu_icon_jump, false, 0);
        bookmarkProvider.addItem(9,
            CommonUtility.getStringById(ReaderResources.StringRes2.setting_titile),
            ReaderResources.DrawableRes2.menu_icon_setting, false);

        // Comment entry needs a book id and comments enabled; otherwise the menu is hidden.
        if ((bookType == 1 || (currentMark != null && currentMark.getBookId() > 0)) && !isCommentDisabled) {
          int commentCount = 0;
          if (bookChapterHandler != null && bookChapterHandler.getChapterInfo() != null)
            commentCount = bookChapterHandler.getChapterInfo().getBookInfo().getCommentCount();
          bookmarkProvider.addItem(14,
              CommonUtility.getStringById(ReaderResources.StringRes2.detail_page_comment),
              ReaderResources.DrawableRes2.readerpage_comment_icon_selector, false, commentCount);
        } else {
          bookmarkProvider.hideMenu();
        }
        if (hideAfterCreate)
          bookmarkProvider.hideMenu();
      } else if (needCreate) {
        bookmarkProvider = new MenuDialog(this, 4, currentMark);
        bookmarkProvider.addItem(4,
            CommonUtility.getStringById(ReaderResources.StringRes2.common_back),
            ReaderResources.DrawableRes2.readpage_topbar_back, false);
        bookmarkProvider.hideMenu();
      }

      bookmarkProvider.setItemSelectListener(new MenuDialog.ItemSelectListener() {
        @Override
        public boolean onItemSelected(int id) {
          return handleActionEvent(id);
        }
      });

      bookmarkProvider.setItemProvider(new MenuDialog.ItemProvider() {

        @Override
        public int[] getPositions(int itemId, View view) {
          // Returns screen bounds as left, top, right, bottom; a null view gives null.
          if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new int[]{
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()};
          }
          return null;
        }

        @Override
        public GuideHighlight getMenu(int id) {
          return null;
        }

      });

      bookmarkProvider.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          if (popupManager != null && popupManager.isShown()) {
            popupManager.dismiss();
          }
          // These getters create a dialog if it is missing, so cancelling the menu may build them.
          if (getTopBarPopup().isShowing()) {
            getTopBarPopup().cancel();
          }
          if (getLocalBookAdvDialog().isShowing()) {
            getLocalBookAdvDialog().cancel();
          }
          if (getReaderMenu2().isShowing()) {
            getReaderMenu2().cancel();
          }
          if (getInkScreenMenu().isShowing()) {
            getInkScreenMenu().cancel();
          }
          getWindow().closeAllPanels();
        }
      });
      if (ActivityUtils.hasNavigationBar()) {
        bookmarkProvider.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // With a navigation bar, Back while the top dialog shows and the popup does not leaves
            // the book. An online book whose mark is not in the database calls
            // showFragmentDialog(304) unless interceptExit handles it; all other cases call
            // requestExit.
            if (getLocalBookAdvDialog().isShowing() && !getTopBarPopup().isShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
              if (bookType == 1) {
                if (isMarkNotInDb()) {
                  if (bookmarkProvider != null && bookmarkProvider.isShowing())
                    bookmarkProvider.cancel();
                  if (!interceptExit()) {
                    showFragmentDialog(304);
                  }
                } else {
                  if (bookmarkProvider != null && bookmarkProvider.isShowing())
                    bookmarkProvider.cancel();
                  requestExit(false);
                }
              } else {
                if (bookmarkProvider != null && bookmarkProvider.isShowing())
                  bookmarkProvider.cancel();
                requestExit(false);
              }
              return true;
            } else {
              return false;
            }
          }
        });
      }
    }

    return bookmarkProvider;
  }


  private TtsSettingDialog getSettingsPanel() {
    if (confirmDialog == null) {
      int markerType = 0;
      // Hard cover books open the dialog with marker type 3, all others with 0; only the first
      // call chooses it, as the dialog is cached.
      if (currentMark != null && currentMark.isHardCoverBook()) markerType = 3;
      confirmDialog = new TtsSettingDialog(this, markerType);
      confirmDialog.setLifecycleListener(new LifecycleListener() {

        @Override
        public void onOpen() {
          ScreenBrightnessUtils.applyBrightness(ReaderPageActivity.this);
        }

        @Override
        public void onClose() {
          // Closing the dialog flips night mode and saves the new value before applying the theme.
          CommonConfig.isNightMode ^= true;
          CommonConfig.setNightMode(ReaderPageActivity.this, CommonConfig.isNightMode);
          applyThemeChange();
        }

      });
      confirmDialog.setZoomListener(new TtsSettingDialog.ZoomListener() {

        @Override
        public void onZoom(float percentage) {
          Log.d("test", "zoom == " + percentage);
          pageSwitcher.zoom(percentage);
          endPager.refresh();
        }

        @Override
        public void onZoomFinished() {
          // Message 1201 is sent once zooming ends, while each step only zooms and refreshes the
          // end page.
          mHandler.sendEmptyMessage(1201);
        }
      });
      confirmDialog.setMenuItemListener(new TtsSettingDialog.MenuItemListener() {

        @Override
        public void onMenuItem(int menuId) {
          // Item 9 selects mode 8, opens the page menu and closes this dialog; other ids are
          // passed on unchanged.
          if (menuId == 9) {
            modeSelectListener.onModeSelected(8);
            getPageMenuDialog().show();
            confirmDialog.dismiss();
          } else {
            modeSelectListener.onModeSelected(menuId);
          }
        }

      });
      confirmDialog.setActionListener(action -> handleSettingsAction(action));
    }
    // The layout is adjusted on every call, not only on creation, since multi-window state can
    // change between calls.
    if (isInMulti()) {
      confirmDialog.adjustForMultiWindow();
    } else {
      confirmDialog.adjustForFullScreen();
    }
    return confirmDialog;
  }

  /**
   * 处理设置界面的方向和屏幕的逻辑
   */
  private void handleSettingsAction(int menuId) {
    switch (menuId) {
      case 1: {
        toggleOrientation();
      }
      break;
      case 3: {
        startAutoReading();
        confirmDialog.dismiss();
      }
      break;
      case 4: {
        // Huawei devices get the separate settings screen; others get the in-page panel, prepared
        // for EPUB when the parser is EpubInput.
        if (RomUtils.isHuawei()) {
          openReaderSettings();
        } else {
          if (fileParser != null && fileParser instanceof EpubInput)
            getSettingsDialog().prepareForEpub();
          if (CommonConfig.isNightMode) {
            ActivityUtils.setNavigationBarColor(getSettingsDialog().getDialog(), getResources().getColor(ReaderResources.ColorRes2.night_mode_navibar_color));
            ActivityUtils.setLightNavigationBar(this, false);
          } else {
            ActivityUtils.setNavigationBarColor(getSettingsDialog().getDialog(), getResources().getColor(ReaderResources.ColorRes2.day_mode_navibar_color));
            ActivityUtils.setLightNavigationBar(this, false);
          }
          getSettingsDialog().showPanel(true);
          if (!RomUtils.isHuawei())
            getSettingsDialog().getNightModeUtil().hideBottomLine();

        }
      }
      break;
    }
  }

  /**
   * Builds the auto-pay flags for the settings screen. Support is on only for pay mode 2 or 3.
   * Coupon type 2 uses isAutoCoupon, type 1 is always on, any other type uses getAutoPay. With no
   * online mark, support is off and the switch is on.
   */
  private void openReaderSettings() {
    boolean isSupporCoupon = false;
    boolean isOpenCoupon = true;
    if (onlineReader != null && onlineReader.getMark() != null) {
      Mark tag = onlineReader.getMark();
      int payMode = -1;
      if (this.bookChapterHandler != null) {
        payMode = this.bookChapterHandler.getPayMode();
      }
      if (null != tag && (payMode == 2 || payMode == 3)) {
        isSupporCoupon = true;
        Log.i("autopay", "READER_OPT_MORE  tag.getCouponId()=" + tag.getCouponId());
        Log.i("autopay", "READER_OPT_MORE  tag.getCouponType()=" + tag.getCouponType());
        if (tag.getCouponType() == 2) {
          isOpenCoupon = tag.isAutoCoupon();
          Log.i("autopay", "READER_OPT_MORE  tag.isAutoCoupon()=" + tag.isAutoCoupon());
        } else if (tag.getCouponType() == 1) {
          isOpenCoupon = true;
        } else {
          isOpenCoupon = tag.getAutoPay();
          Log.i("autopay", "READER_OPT_MORE  tag.getAutoPay()=" + tag.getAutoPay());
        }
      }
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean(ReadEngineConfig.SUPPORT_AUTO_PAY_KEY, isSupporCoupon);
    bundle.putBoolean(ReadEngineConfig.IS_AUTO_PAY_KEY, isOpenCoupon);
    try {
      ReaderPageActivity.batDownloadShown = true;
      ARouter.getInstance().build("/reader/settings").with(bundle)
          .withTransition(ReaderResources.AnimRes2.slide_in_right, ReaderResources.AnimRes2.slide_out_left)
          .navigation(ReaderPageActivity.this, 101);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning false before the first load keeps the menu from opening.
    if (!firstLoad) {
      return false;
    }

    if (bookmarkView != null && bookmarkView.getVisibility() == View.VISIBLE) {
      bookmarkView.hide();
      pageSwitcher.invalidate();
    }

    if (pageSwitcher != null) {
      pageSwitcher.getTopPage().getTextSelector().clearSelection();
      pageSwitcher.getTopPage().getTextSelector().dismissMenu();
    }
    // On Samsung I9500 devices the menus are shown via message 1215 after 200 ms instead of at
    // once.
    if (ScreenBrightnessUtils.isSamsungI9500Series()) {
      mHandler.sendEmptyMessageDelayed(1215, 200L);
    } else {
      showBottomMenus();
    }
    return super.onPrepareOptionsMenu(menu);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return handleActionEvent(item.getItemId());
  }

}
