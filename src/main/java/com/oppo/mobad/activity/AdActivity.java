/*
 * Shows an ad's web page inside the app. onCreate reads the action type and ad extras from the
 * launching Intent. For the web action it builds a WebWidget with a JS engine registered under
 * JS_ENGINE_NAME, then loads the URL. The activity is the web action listener and the SDK info
 * source, so page events (show, close, download requests) come back into its methods. Show and
 * close are forwarded to a listener looked up by landing page id, and close also removes that
 * registry entry and finishes the activity.
 */
package com.oppo.mobad.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.cmn.base.log.AppLog;
import com.oppo.cmn.base.text.StringUtils;
import com.oppo.cmn.core.download.DownloadHelper;
import com.oppo.cmn.module.ui.webview.WebConfig;
import com.oppo.cmn.module.ui.webview.WebWidget;
import com.oppo.cmn.module.ui.webview.js.IJSEngine;
import com.oppo.cmn.module.ui.webview.js.JSEngine;
import com.oppo.cmn.module.ui.webview.listener.IWebActionListener;
import com.oppo.cmn.module.ui.webview.listener.IWebJsHandler;
import com.oppo.cmn.module.ui.webview.listener.WebKeyHandler;
import com.oppo.mobad.BuildConfig;
import com.oppo.mobad.api.ISdkInfo;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialData;
import com.oppo.mobad.cpd.IThirdCpdHandler;
import com.oppo.mobad.cpd.ThirdCpdHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告功能代理Activity
 */
public class AdActivity extends Activity implements IWebJsHandler, IWebActionListener, ISdkInfo {
  /**
   * Key that pairs jsEngine with the web widget's JS interfaces.
   */
  public static final String JS_ENGINE_NAME = "mobad";

  public static final String EXTRA_ACTION_TYPE = "actionType";                // 动作类型
  public static final String EXTRA_LOAD_URL = "loadUrl";                      // webview loadUrl参数
  public static final String EXTRA_AD_ITEM_DATA = "adItemData";               // AdItemData对象，透传使用
  public static final String EXTRA_POS_ID = "posId";                          // 广告位ID，透传使用
  public static final String EXTRA_JS_SIGN = "jsSign";                        // JS鉴权标识，透传使用
  public static final String EXTRA_AD_VALID = "adValid";                      // 广告有效性，透传使用
  public static final String EXTRA_LANDING_PAGE_ID = "landingPageId";         // 标记广告请求id

  /**
   * The only action type handled; any other value, including the -1 default when the extra is
   * absent, makes onCreate finish the activity.
   */
  public static final int ACTION_WEB = 1;

  /**
   * Stays -1 until onCreate reads the Intent; onDestroy and onKeyDown switch on it, so with -1
   * they take their default paths.
   */
  private int actionType = -1;                                                // 动作类型，1 - WEB
  private String loadUrl;                                                     // webview loadUrl参数
  private AdItemData adItemData;                                              // AdItemData对象，透传使用
  private String posId;                                                       // 广告位ID，透传使用
  private String jsSign;                                                      // JS鉴权标识，透传使用
  /**
   * Defaults to true and is replaced only when a first material exists.
   */
  private boolean forceJsInit = true;                                         // 是否强制注入JS接口
  private boolean adValid = false;                                            // 广告有效性，透传使用
  private String landingPageId = "";                                          // 标记广告请求id
  /**
   * Null when landingPageId is empty or nothing is registered under it; every forwarding call
   * checks for null.
   */
  private IWebActionListener proxyListener; // webview回传事件侦听，代理实现

  private IJSEngine jsEngine;
  private WebKeyHandler webEventHandler;
  private WebWidget webWidget;
  /**
   * First entry of adItemData's materials; supplies the extra info and channel package used by
   * downloads.
   */
  private MaterialData material;
  private IThirdCpdHandler thirdCpdHandler;

  /**
   * Does nothing for an empty package name. dynamicExtra falls back to "" without a material. A
   * download record is added only when DownloadHelper reports success and a material exists, and
   * it is keyed by the material's package name rather than pkgName.
   */
  private void downloadApk(String pkgName, String sign, String extra) {
    if (!StringUtils.isEmpty(pkgName)) {
      AppLog.debug("AdActivity", "downloadApk pkgName="+pkgName+",posId="+sign+",channelPkg="+(extra == null ? "null" : extra));
      String dynamicExtra = material != null ? material.getExtraInfo() : "";
      boolean status = DownloadHelper.startDownload(getApplicationContext(), pkgName, sign, extra, dynamicExtra);
      if (status) {
        if (material != null) {
          com.oppo.mobad.record.DownloadRecordManager.getInstance(getApplicationContext()).addRecord(material.getPkgName(), adItemData);
        }
        AppLog.debug("AdActivity", "downloadApk pkgName" + pkgName + " = true");
      } else {
        AppLog.debug("AdActivity", "downloadApk pkgName=" + pkgName + " = false");
      }
    }
  }

  ///////////////////////////////////// 系统回调函数
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLog.debug("AdActivity", "onCreate");
    Intent intent = getIntent();
    // Any exception while reading extras is logged and the activity finishes instead of staying
    // open empty.
    try {
      if (intent != null) {
        actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, -1);
        switch (actionType) {
          case ACTION_WEB:
            loadUrl = intent.getStringExtra(EXTRA_LOAD_URL);
            adItemData = intent.getParcelableExtra(EXTRA_AD_ITEM_DATA);
            // Only the first material is read; a null or empty list leaves material null and
            // forceJsInit true.
            if (adItemData != null && adItemData.getMaterials() != null && adItemData.getMaterials().size() > 0) {
              material = adItemData.getMaterials().get(0);
              if (material != null) {
                forceJsInit = material.isForceJsInit();
              }
            }
            posId = intent.getStringExtra(EXTRA_POS_ID);
            jsSign = intent.getStringExtra(EXTRA_JS_SIGN);
            adValid = intent.getBooleanExtra(EXTRA_AD_VALID, false);
            landingPageId = intent.getStringExtra(EXTRA_LANDING_PAGE_ID);
            if (!StringUtils.isEmpty(landingPageId)) {
              // Looked up only for a non-empty id; onWebViewClose removes the entry under the same
              // id.
              proxyListener = com.oppo.mobad.proxy.WebActionListenerRegistry.get(landingPageId);
            }
            AppLog.debug("AdActivity", "mLoadUrl=" + (loadUrl == null ? "null" : loadUrl) + ",mPosId=" + (posId == null ? "null" : posId) + ",mJsSign=" + (jsSign == null ? "null" : jsSign) + ",mForceJsInit=" + forceJsInit + ",mAdItemData=" + (adItemData == null ? "null" : adItemData.toString()) + ",mAdValid=" + adValid + ",mLandingPageId="+(landingPageId == null ? "null" : landingPageId)+",mProxyIWebActionListener=" + (proxyListener == null ? "null" : proxyListener));
            if (!StringUtils.isEmpty(loadUrl)) {
              showWebView();
            } else {
              finish();
            }
            break;
          default:
            finish();
            break;
        }
      }
    } catch (Exception e) {
      AppLog.debug("AdActivity", "handleAction", e);
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    AppLog.debug("AdActivity", "onDestroy");
    // Only the web action builds a widget, and webWidget can still be null if showWebView threw
    // before creating it.
    switch (actionType) {
      case ACTION_WEB:
        AppLog.debug("AdActivity", "closeWebWidget");
        if (webWidget != null) {
          webWidget.close();
        }
        break;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    AppLog.debug("AdActivity", "onKeyDown");
    boolean res = false;
    switch (actionType) {
      case ACTION_WEB:
        // With a web key handler its answer is returned; without one, control falls through into
        // default so the system handles the key.
        if (webEventHandler != null) {
          res = webEventHandler.onKeyDown(keyCode, event);
          break;
        }
        // 无WebView按键处理时交给系统处理
      default:
        res = super.onKeyDown(keyCode, event);
        break;
    }
    return res;
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppLog.debug("AdActivity", "onPause");
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppLog.debug("AdActivity", "onResume");
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppLog.debug("AdActivity", "onStart");
  }

  @Override
  protected void onStop() {
    super.onStop();
    AppLog.debug("AdActivity", "onStop");
  }

  ///////////////////////////////////// WEB相关函数
  /**
   * 初始化并显示内部WebView用以打开广告链接
   */
  private void showWebView() {
    try {
      // Window features must be requested before any content is set, so this runs before the
      // widget is created.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 设置白色状态栏
      try {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor is reached by reflection, so where the method is absent the call
        // throws, the inner catch logs it, and the page still loads.
        window.getClass().getDeclaredMethod("setStatusBarColor", int.class)
            .invoke(window, Color.parseColor("#F5EEEEEE"));
        window.getDecorView().setSystemUiVisibility(1040);
      } catch (Exception e) {
        AppLog.debug("WebViewEngine", "setWhiteStatusBar", e);
      }
      jsEngine = new JSEngine(this, this);
      Map<String, Object> jsEngineRegister = new HashMap<>();
      jsEngineRegister.put(JS_ENGINE_NAME, jsEngine);
      WebConfig webConfig = new WebConfig.Builder().setWebActionListener(this).setJsInterfaces(jsEngineRegister).build();
      // thirdCpdHandler is created only here, so downloadApp depends on showWebView having reached
      // this line.
      thirdCpdHandler = new ThirdCpdHandler(getApplicationContext());
      webWidget = new WebWidget(this, webConfig);
      // Kept so onKeyDown can delegate keys to the widget; stays null if the widget constructor
      // throws.
      webEventHandler = webWidget.getKeyHandler();
      webWidget.loadUrl(loadUrl);
    } catch (Exception e) {
      AppLog.debug("AdActivity", "showWebView", e);
    }
  }

  @Override
  public final void onWebViewShow() {
    AppLog.debug("AdActivity", "onWebViewShow");
    if (proxyListener != null) {
      proxyListener.onWebViewShow();
    }
  }

  @Override
  public final void onWebViewClose() {
    AppLog.debug("AdActivity", "onWebViewClose");
    if (proxyListener != null) {
      proxyListener.onWebViewClose();
    }
    // Dropping the registry entry on close means a later page opened with the same id gets no
    // listener unless one is registered again.
    if (!StringUtils.isEmpty(landingPageId)) {
      com.oppo.mobad.proxy.WebActionListenerRegistry.remove(landingPageId);
    }
    finish();
  }

  @Override
  public final void downloadAppWithChannel(String pkg, String channelPkg) {
    // The activity's posId is passed as downloadApk's sign argument, with the page's channel
    // package as extra.
    downloadApk(pkg, this.posId, channelPkg);
  }

  @Override
  public final void downloadApp(String sign) {
    // Routes by ad source, compared case-insensitively to "third_cpd": those go to thirdCpdHandler
    // with this activity, the rest to downloadApk with the first material's channel package.
    // Nothing happens when adItemData is null, and any exception is logged, not thrown.
    try {
      if (adItemData != null) {
        if ("third_cpd".equalsIgnoreCase(adItemData.getAdSource())) {
          thirdCpdHandler.download(sign, this);
        } else  {
          downloadApk(sign, this.posId, material.getChannelPkg());
        }
      }
    } catch (Exception e) {
      AppLog.error("AdActivity", "", e);
    }
  }

  @Override
  public final String getLoadUrl() {
    return loadUrl;
  }

  @Override
  public final String getPosId() {
    return posId;
  }

  @Override
  public final String getJsSign() {
    return jsSign;
  }

  @Override
  public final boolean isForceJsInit() {
    return forceJsInit;
  }

  @Override
  public final int getSdkVerCode() {
    // Both version getters read BuildConfig, so the page sees the SDK build this activity was
    // compiled with.
    return BuildConfig.SDK_VER_CODE;
  }

  @Override
  public final String getSdkVerName() {
    return BuildConfig.SDK_VER_NAME;
  }

  @Override
  public final void closeWebView() {
    // Closes only the widget; unlike onWebViewClose, it neither notifies proxyListener nor
    // finishes the activity.
    if (webWidget != null) {
      try {
        webWidget.close();
      } catch (Exception e) {
        AppLog.error("AdActivity", "", e);
      }
    }
  }
}
