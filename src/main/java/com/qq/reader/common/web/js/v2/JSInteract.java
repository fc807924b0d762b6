/*
 * Bridges calls from web-page JavaScript to the hosting reader activity and its WebView: title bar
 * buttons, dialogs and toasts, page navigation, immersive mode, theme queries and rewarded video
 * ads. Most replies go back to the page by loading a "javascript:name(...)" URL into the same
 * WebView, where the function name is supplied by the page. setTitleBar parses JSON button
 * descriptions with Gson and caches the last raw strings so unchanged buttons are not rebuilt. It
 * also registers a single inner click listener that runs the named callbacks when toolbar items
 * are tapped. Replies and toasts from ad and reward callbacks go through runOnUiThread or
 * WebView.post, so they can be issued from any thread.
 */
package com.qq.reader.common.web.js.v2;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.web.WebPageCallback;
import com.qq.reader.common.web.js.bean.JSButtonInfo;
import com.qq.reader.common.web.js.bean.JSMenuItemInfo;
import com.qq.reader.common.web.js.bean.PageInfo;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.ActivityThemeUtils;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.module.Signup.bean.MakeUpInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.Signup.bean.SignVideoAdvConfig;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.SignDialog;
import com.qq.reader.web.ImageSaver;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.offline.OfflineConfig;
import com.qq.reader.web.offline.resource.config.OfflinePaths;
import com.qq.reader.web.webview.WebView;
import com.qq.reader.widget.ToolbarController.ItemClickListener;
import com.qq.reader.widget.ToolbarController.ToolbarItem;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.cooperate.adsdk.interfaces.RewardVideoCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一系列与标题栏，对话框，页面加载相关的方法
 */
public class JSInteract extends JsBridge.JsHandler {

    /**
     * Values of PageInfo.getLoadType() that loadPage understands; any other load type is ignored
     * there.
     */
    protected static final int LOAD_IN_CURRENT = 0; //默认的值
    protected static final int LOAD_IN_ANOTHER = 1;
    private final ReaderBaseActivity mActivity;
    private final WebView mWebView;
    /**
     * Optional; reload does nothing when it is null.
     */
    private WebPageCallback mReloader;
    private Gson gson = new Gson();
    /**
     * Replaced with a new dialog on each showDigestDialog call; the async ad-rule callbacks update
     * whichever dialog this field holds when they fire.
     */
    private SignDialog mTodayDigestDialog;

    /**
     * Raw strings from the last setTitleBar call, compared on the next call so an unchanged button
     * is neither re-parsed nor its icon reloaded.
     */
    String title = null;
    String leftBtn = null;
    String rightBtn = null;
    String secondRightBtn = null;
    /**
     * Parsed button descriptions, passed to the click listener so taps know which JavaScript
     * callback to run.
     */
    JSButtonInfo leftJSButtonInfo = null;
    JSButtonInfo rightJSButtonInfo = null;
    JSButtonInfo secondRightJSButtonInfo = null;
    /**
     * Created lazily on the first setTitleBar call and registered with the action bar once; later
     * calls only refresh its button info.
     */
    private OnOptionsMenuClickListener onOptionsMenuClickListener = null;

    public static final String NAME = "JSInteract";

    /**
     * Match the "style" values documented for setImmerseMode: 1 black, 2 white status bar text.
     */
    public static int STYLE_BLACK = 1;
    public static int STYLE_WHITE = 2;


    public JSInteract(ReaderBaseActivity acitvity ,WebView WebView,WebPageCallback reloader){
        this.mActivity =acitvity;
        this.mWebView = WebView;
        this.mReloader = reloader;
    }

    /**
     * Shows a short toast on the caller's thread; use showToastOnUIThread from background
     * callbacks.
     */
    public void showToast(String text) {
        ToastMaker.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each action string has the form "label:jsFunction", split on ':'. For example, "OK:onOk"
     * gives the button text "OK", and a click runs javascript:onOk(). Only the first two parts are
     * used.
     */
    public void showDialog(String msg,final String title, final String positiveAction, final String negativeAction) {
        String[] positiveActionKV = null;
        String[] finalPositiveActionKV;
        String[] negtiveActionKV = null;
        String[] finalNegtiveActionKV;
        ReaderAlertDialog.Builder dialogBuilder;
        // Empty or null action strings leave their array null, which selects the branch below.
        if(!TextUtils.isEmpty(positiveAction)){
            positiveActionKV = positiveAction.split(":");
        }
        if(!TextUtils.isEmpty(negativeAction)){
            negtiveActionKV = negativeAction.split(":");
        }
        dialogBuilder = new ReaderAlertDialog.Builder(mActivity).setIcon(com.oppo.book.R.drawable.alert_dialog_icon)
                .setMessage(msg)
                .setTitle(title);
        finalPositiveActionKV = positiveActionKV;
        finalNegtiveActionKV = negtiveActionKV;
        // With a negative action present, both buttons are added; the positive one may get a null
        // label when positiveAction was empty.
        if (!TextUtils.isEmpty(negativeAction)) {
            dialogBuilder
            .setPositiveButton(positiveActionKV == null ? null : positiveActionKV[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The final copies are needed because the anonymous listeners can only capture
                    // effectively final locals.
                    mWebView.loadUrl("javascript:"+finalPositiveActionKV[1]+"()");
                }
            })
            .setNegativeButton(negtiveActionKV[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:"+finalNegtiveActionKV[1]+"()");

                }
            });
            dialogBuilder.create().show();

        } else if (TextUtils.isEmpty(positiveAction)){
            // With neither action given, the dialog still gets one positive button with an empty
            // label that only dismisses.
            dialogBuilder
            .setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialogBuilder.create().show();
        } else {
            // With only a positive action given, a single button runs its function.
            dialogBuilder.setPositiveButton(positiveActionKV[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:"+finalPositiveActionKV[1]+"()");
                }
            }).create().show();
        }
    }

    /**
     * Ignores null or empty titles, so the current title stays.
     */
    public void setTitleBar(String title) {
        if (!TextUtils.isEmpty(title)) {
            mActivity.getReaderActionBar().setTitle(title);
        }
   }

    /**
     * Each button argument is a JSON JSButtonInfo whose type is "text" or "icon". A text button
     * sets the label, and an icon button loads an image from its content. A null or empty right or
     * second-right argument hides that item.
     */
    public void setTitleBar(String title,String leftBtn,String rightBtn,String secondRightBtn) {
        ToolbarItem rightItem;
        ToolbarItem secondRightItem;

        // Skips the action bar update when the title equals the cached one.
        if (!TextUtils.isEmpty(title)) {
            if(!title.equals(this.title)){
                this.setTitleBar(title);
            }
        }
        // The share and collection toolbar items serve as the right and second-right buttons; a
        // missing item skips its button entirely.
        rightItem = mActivity.getReaderActionBar().findItem(com.oppo.book.R.id.action_share);
        secondRightItem = mActivity.getReaderActionBar().findItem(com.oppo.book.R.id.action_collection);
        if(!TextUtils.isEmpty(leftBtn)){
            // An unchanged raw string keeps the earlier parsed info and icon, so repeated calls
            // with the same JSON cost no Gson parse or image load.
            if(!leftBtn.equals(this.leftBtn)){
                leftJSButtonInfo = gson.fromJson(leftBtn, JSButtonInfo.class);
                if (leftJSButtonInfo.getType().equals("text")) {
                    mActivity.getReaderActionBar().setSubtitle(leftJSButtonInfo.getContent());
                }else if(leftJSButtonInfo.getType().equals("icon")){
                    loadAndSetIcon(leftJSButtonInfo.getContent(),null,true,false);
                }
            }
        }else{
            mActivity.getReaderActionBar().setElevation(com.oppo.book.R.drawable.titlebar_icon_back_selector);
        }
        // findItem may return null when the toolbar has no such item, hence the guard.
        if(rightItem!=null){
            if(!TextUtils.isEmpty(rightBtn)){
                if(!rightBtn.equals(this.rightBtn)){
                    rightJSButtonInfo = gson.fromJson(rightBtn, JSButtonInfo.class);
                    if (rightJSButtonInfo.getType().equals("text")) {
                        rightItem.setTitle(rightJSButtonInfo.getContent());
                        rightItem.setVisible(true);
                    } else if (rightJSButtonInfo.getType().equals("icon")) {
                        rightItem.setTitle("");
                        loadAndSetIcon(rightJSButtonInfo.getContent(), rightItem);
                    }
                }
            }else{
                // Clearing the title as well as hiding keeps a stale label from reappearing if the
                // item is shown again later.
                rightItem.setTitle("");
                rightItem.setVisible(false);
            }
        }
        if(secondRightItem!=null){
            if(!TextUtils.isEmpty(secondRightBtn)){
                if(!secondRightBtn.equals(this.secondRightBtn)) {
                    secondRightJSButtonInfo = gson.fromJson(secondRightBtn, JSButtonInfo.class);
                    if (secondRightJSButtonInfo.getType().equals("text")) {
                        secondRightItem.setTitle(secondRightJSButtonInfo.getContent());
                        secondRightItem.setVisible(true);
                    } else if (secondRightJSButtonInfo.getType().equals("icon")) {
                        secondRightItem.setTitle("");
                        loadAndSetIcon(secondRightJSButtonInfo.getContent(), secondRightItem);
                    }
                }
            } else {
                secondRightItem.setTitle("");
                secondRightItem.setVisible(false);
            }
        }

        // Refreshes the listener even when nothing changed, so it always holds the latest parsed
        // info.
        if(onOptionsMenuClickListener!=null){
            onOptionsMenuClickListener.setTitlerBarInfo(leftJSButtonInfo,rightJSButtonInfo,secondRightJSButtonInfo);
        }else{
            onOptionsMenuClickListener = new OnOptionsMenuClickListener();
            onOptionsMenuClickListener.setTitlerBarInfo(leftJSButtonInfo, rightJSButtonInfo, secondRightJSButtonInfo);
            mActivity.getReaderActionBar().setItemClickListener(onOptionsMenuClickListener);
        }
        // Caches are updated after all comparisons, so every branch above compares against the
        // previous call.
        this.title = title;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.secondRightBtn = secondRightBtn;
    }

    /**
     * Example: {"loadType":1,"url":"..."} opens the URL in a new browser page via ARouter, while
     * loadType 0 loads it into this WebView.
     */
    public void loadPage(String info) {
        PageInfo pageInfo = gson.fromJson(info, PageInfo.class);
        if(pageInfo.getLoadType()== LOAD_IN_CURRENT){
            mWebView.loadUrl(pageInfo.getUrl());
        }else if(pageInfo.getLoadType() == LOAD_IN_ANOTHER){
            // The new web page reads the URL from this bundle key.
            Bundle bundle = new Bundle();
            bundle.putString("com.qq.reader.WebContent", pageInfo.getUrl());
            ARouter.getInstance().build("/webpage/webbrower").with(bundle).navigation(mActivity);
        }
    }

    /**
     * Delegates to the page callback given at construction.
     */
    public void reload(){
        if(mReloader!=null){
            mReloader.reloadPage();
        }
    }

    /**
     * Closes the whole hosting activity, not only the web history.
     */
    public void back(){
        mActivity.finish();
    }


    /**
     * 跳转接口
     * @param url
     * @param type
     */
    public void dispatchTo(String url,String type) {

        // URLs that UrlRouter recognises are routed to native screens; anything else is loaded as
        // a web URL in this WebView.
        if (UrlRouter.isQurl(url)) {
            UrlRouter.route(mActivity, url);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Builds the sign card and award from a JSON string, then sets the sign status asynchronously
     * from ad rules. On a JSON parse failure, it sets empty info and status 1.
     */
    public void showDigestDialog(String digestPart) {
        mTodayDigestDialog = new SignDialog(mActivity);
        mTodayDigestDialog.setCanceledOnTouchOutside(true);

        // The card holds one award item, added below.
        MakeUpInfo cardInfo = new MakeUpInfo();
        SignItem awardInfo = new SignItem();

        try {
            JSONObject digestSignObj = new JSONObject(digestPart);
            String signPic = digestSignObj.optString("title");
            String signTitle = digestSignObj.optString("date");
            int award = digestSignObj.optInt("awardType");
            int awardCount = digestSignObj.optInt("awardCount");
            String header = digestSignObj.optString("content");
            String introduction = digestSignObj.optString("bookName");
            long remarkId = digestSignObj.optLong("");
            String bookName = digestSignObj.optString("awardBookName");
            long bookId = digestSignObj.optLong("awardBid");
            String bookImage = digestSignObj.optString("cover");
            int tingTicket = digestSignObj.optInt("listenBookAward");

            // Keys are copied onto the card with optString/optLong/optInt, so absent keys yield ""
            // or 0 rather than exceptions.
            cardInfo.imageUrl = signPic;
            cardInfo.jumpUrl = signTitle;
            cardInfo.description = introduction;
            cardInfo.title = header;
            cardInfo.remark = String.valueOf(remarkId);

            awardInfo.mAwardType = award;
            awardInfo.mTingTicket = tingTicket;
            // The displayed count includes the listening award, e.g. awardCount 5 and
            // listenBookAward 2 give mCount 7.
            awardInfo.mCount = awardCount + tingTicket;
            awardInfo.mAwardBookName = bookName;
            awardInfo.mAwardBid = String.valueOf(bookId);
            awardInfo.mAwardBookCover = bookImage;
            cardInfo.items.add(awardInfo);
            // Info is set before the status, because the status arrives later from the rule loader
            // callbacks.
            mTodayDigestDialog.setSignInfo(cardInfo);

            // 按当天类型设置签到状态
            AdRuleLoader.loadDayOfWeekType(new com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback<Integer>() {
                @Override
                public void onAdLogicSuccess(Integer typs) {
                    // Day type 3 uses rule 32 and yields status 3 only when the rule has non-empty
                    // text. Type 2 uses rule 33 and yields status 2 when a rule exists. Every
                    // other case, including a missing rule, yields status 1.
                    if (3 == typs) {
                        AdRuleLoader.loadRule(32L, new AdRuleCallback() {
                            @Override
                            public void onSuccess(AdBusinessRule adBusinessRule) {
                                // Status 3 needs the rule text for its config, so a rule without
                                // text falls back to status 1.
                                if (adBusinessRule == null || TextUtils.isEmpty(adBusinessRule.getText())) {
                                    mTodayDigestDialog.onSignStatus(1, null);
                                    return;
                                }

                                SignVideoAdvConfig config = new SignVideoAdvConfig();
                                config.setText(adBusinessRule.getText());
                                mTodayDigestDialog.onSignStatus(3, config);
                            }
                        });

                    } else if (2 == typs) {
                        AdRuleLoader.loadRule(33L, new AdRuleCallback() {
                            @Override
                            public void onSuccess(AdBusinessRule adBusinessRule) {
                                if (adBusinessRule == null) {
                                    mTodayDigestDialog.onSignStatus(1, null);
                                    return;
                                }

                                mTodayDigestDialog.onSignStatus(2, null);
                            }
                        });
                    } else {
                        mTodayDigestDialog.onSignStatus(1, null);
                    }
                }
            });

        } catch (JSONException e) {
            // The new empty MakeUpInfo replaces any info set before the parse failed.
            mTodayDigestDialog.setSignInfo(new MakeUpInfo());
            mTodayDigestDialog.onSignStatus(1, null);
            e.printStackTrace();
        }
    }

    /**
     * 设置是否是沉浸式模式
     * 1:黑
     * 2:白
     * @param immerseConfig
     * {
     *      isImmerse:true,//boolean 是否是沉浸式
     *      isShowTitle:true,//boolean 是否显示titlebar
     *      style:1//int 状态栏字体颜色
     *  }
     */
    public void setImmerseMode(String immerseConfig) {
        // Missing keys default to false or 0, so an empty object changes nothing.
        try {
            JSONObject configJson = new JSONObject(immerseConfig);
            boolean isImmerse = configJson.optBoolean("isImmerse");
            boolean isShowTitle = configJson.optBoolean("isShowTitle");
            int style = configJson.optInt("style");
            // Applies only when hosted by WebBrowserForContents and isImmerse is true; turning
            // immersion off is not handled here.
            if(mActivity instanceof WebBrowserForContents){
                if(isImmerse){
                    ((WebBrowserForContents) mActivity).setImmerse(isImmerse,isShowTitle,style);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overloads; both pass isBack as false, so a non-null item is required.
     */
    private void loadAndSetIcon(final String iconName,final ToolbarItem item, boolean isFromMenuItem) {
        loadAndSetIcon(iconName,item,false,isFromMenuItem);
    }

    private void loadAndSetIcon(final String iconName, final ToolbarItem item) {
        loadAndSetIcon(iconName,item,false,false);
    }
    /**
     * Resolves the icon URL and loads it asynchronously. When it is ready, it becomes the
     * navigation icon (isBack), a bottom menu icon (isFromMenuItem) or the item's icon. On load
     * failure nothing changes, so the item keeps its previous state.
     */
    private void loadAndSetIcon(final String iconName,final ToolbarItem item,final boolean isBack,final boolean isFromMenuItem) {
        String url;
        if(!(iconName.startsWith("http")||iconName.startsWith("https"))) {
            String path = OfflinePaths.webContentDir+ iconName;
            File file = new File(path);
            if(file.exists()){
                url = "file://"+path;
            }else{
                url = OfflineConfig.baseDir + iconName;
            }
        }else{
            url = iconName;
        }
        // Returning false from both listener methods lets Glide continue its normal handling of
        // the result.
        ImageLoaderUtil.preloadImage(mActivity,url, new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = new BitmapDrawable(mActivity.getResources(), resource);
                if(isBack){
                    mActivity.getReaderActionBar().setNavigationIcon(drawable);
                }else{
                    if(isFromMenuItem){
                        setBottomMenuItemIcon(item,drawable);
                    }else{
                        item.setIcon(drawable);
                    }
                    // Items hidden earlier are shown only once their icon has loaded.
                    item.setVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * 设置底部menu的icon
     * @param item
     * @param drawable
     */
    private void setBottomMenuItemIcon(ToolbarItem item, Drawable drawable) {
        // Maps a toolbar item id to the tag string CommonUtility uses; an id outside these five
        // keeps tag as initialized.
        String tag = "";
        switch (item.getId()) {
            case com.oppo.book.R.id.action_share:
                tag = "action_share";
                break;
            case com.oppo.book.R.id.action_collection:
                tag = "action_collection";
                break;
            case com.oppo.book.R.id.menu3:
                tag = "menu3";
                break;
            case com.oppo.book.R.id.menu4:
                tag = "menu4";
                break;
            case com.oppo.book.R.id.menu5:
                tag = "menu5";
                break;
        }
        CommonUtility.setMenuItemIcon(mActivity,tag,drawable);
    }

    /**
     * option is either a bare integer such as "2", or JSON such as {"type":1,"callback":"cb"}.
     * Type 1 and type 2 select two different drawables and show the end icon with the callback.
     * Type 0, unparsable text or any other value hides it.
     */
    public void setTitleRightIcon(String option) {

        Drawable rightIcon = null;
        int type = 0;
        String callback = null;

        if (!TextUtils.isEmpty(option)) {
            try {
                type = Integer.parseInt(option);
            } catch (NumberFormatException e) {
                // Reached only when option is not a plain integer; if it is not JSON either, type
                // stays 0 and the icon is hidden.
                try {
                    JSONObject jsonObj = new JSONObject(option);

                    type = jsonObj.optInt("type");
                    callback = jsonObj.optString("callback");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        switch (type)
        {
            case 0:
                ((WebBrowserForContents) mActivity).setActionBarEndIconVisible(false);
                break;
            case 1:
                rightIcon =  mActivity.getResources().getDrawable(com.oppo.book.R.drawable.icon_movie_stack);
                break;
            case 2:
                rightIcon =  mActivity.getResources().getDrawable(com.oppo.book.R.drawable.titlebar_icon_share_selector);
                break;
            default:
                ((WebBrowserForContents) mActivity).setActionBarEndIconVisible(false);
                break;
        }

        // Only types 1 and 2 set a drawable, so only they show the icon, store the type and
        // callback, and report an exposure event.
        if (rightIcon != null) {
            ((WebBrowserForContents) mActivity).setRightIconType(type);
            ((WebBrowserForContents) mActivity).setRightIconCallback(callback, rightIcon);
            ((WebBrowserForContents) mActivity).setActionBarEndIconVisible(true);
            // 曝光
            new ShownEventBuilder("").build().report();

        }
    }

    /**
     * 调用广告播放视频接口
     *
     * @param posId       广告位
     * @param type
     * @param callbackId callbackId
     */

    public void showAdVideo(String posId, String type , String callbackId) {

      // On the ROM checked by RomUtils, a true result from the permission request ends the call
      // before any ad is shown.
      if(RomUtils.isOppo() && PermissionManager.getInstance().requestPermissions(mActivity,true,PermissionManager.EMPTY_PERMISSIONS,false)){
          return;
      }

      // posId must be a decimal long; otherwise Long.valueOf throws NumberFormatException out of
      // this method.
      final long posIdAdv = Long.valueOf(posId);
      Integer.parseInt(type);
      AdRequestParam adRequestParam = new AdRequestParam(posIdAdv,
              2, null, null);
      // The reward flow chains three async steps: the video reaches its reward point, the play
      // count is increased, and then the reward is fetched and shown as a toast. callbackId is run
      // on the page once the chain ends, whatever its outcome.
      AdManager.getInstance().showRewardVideo(mActivity, adRequestParam, new RewardVideoCallback() {
          @Override
          public void onShow() {
          }

          @Override
          public void onPlayToReward() {

              // The reward is requested only after the play count update succeeds.
              AdvLogicManager.getInstance().increaseVideoAdvPlayTimes(posIdAdv, new AdLogicCallback<String>() {
                  @Override
                  public void onAdLogicSuccess(String success) {

                      AdvLogicManager.getInstance().getAdvReward(posIdAdv, new AdLogicCallback<String>() {
                          @Override
                          public void onAdLogicSuccess(String success) {
                              try {
                                  JSONObject jsonObject = new JSONObject(success);
                                  int code = jsonObject.optInt("code");
                                  String msg = jsonObject.optString("message");
                                  // code 0 reads body.coinsNum for the toast, e.g. 10 coins gives
                                  // the formatted get_coin_nums text.
                                  if (code == 0) {
                                      JSONObject body = jsonObject.optJSONObject("body");
                                      int coinsNum = body.optInt("coinsNum");
                                      showToastOnUIThread(Utility.formatStringById(com.oppo.book.R.string.get_coin_nums, coinsNum));
                                  } else {
                                      // These three codes show the "no more coins" message; any
                                      // other non-zero code shows the generic failure.
                                      if (code == -201 || code == -202 || code == -203) {
                                          showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.coin_no_more));
                                      } else {
                                          showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.get_reward_fail));
                                      }
                                  }
                              } catch (Exception e) {
                                  showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.get_reward_fail));
                                  e.printStackTrace();
                              } finally {
                                  // In finally so the page is refreshed even when parsing the
                                  // reward response throws.
                                  refreshH5(callbackId);
                              }
                          }

                          @Override
                          public void onAdLogicError(int errorCode, Exception exception) {
                              showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.get_reward_fail));
                              refreshH5(callbackId);
                          }
                      });
                  }

                  @Override
                  public void onAdLogicError(int errorCode, Exception exception) {
                      showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.get_reward_fail));
                      refreshH5(callbackId);
                  }
              });
          }

          @Override
          public void onFail(String errorMsg) {
              //do nothing
          }

          @Override
          public void onClose(boolean rewarded){
            // A close without reward shows an exit toast; onFail and onPlayComplete do nothing
            // here.
            if(!rewarded){
                showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.paypage_watch_video_exit));
            }
          }

          @Override
          public void onPlayComplete() {
              //do nothing
          }
      });
    }


    /**
     * 播放激励视频
     * @param configStr
     * {"positionId":"123","callback":"123"}
     */
    public void showNormalVideo(String configStr) {
        // Reports the outcome to the page through webViewLoadUrl: 0 after the play count update
        // succeeds, 1 when the video fails, and 2 when it is closed unrewarded. A parse error of
        // configStr is only logged.
        try {
            JSONObject configJson = new JSONObject(configStr);
            // A missing positionId becomes 0, and a missing callback becomes "".
            final long posIdAdv = configJson.optLong("positionId");
            final String callBack = configJson.optString("callback");
            AdRequestParam adRequestParam = new AdRequestParam(posIdAdv,
                    2, null, null);
            AdManager.getInstance().showRewardVideo(mActivity, adRequestParam, new RewardVideoCallback() {
                @Override
                public void onShow() {
                    // do nothing
                }

                @Override
                public void onPlayToReward() {
                    // If the play count update fails, the page gets no result call, only a failure
                    // toast.
                    AdvLogicManager.getInstance().increaseVideoAdvPlayTimes(posIdAdv, new AdLogicCallback<String>() {
                        @Override
                        public void onAdLogicSuccess(String success) {
                            webViewLoadUrl(callBack, 0);
                        }

                        @Override
                        public void onAdLogicError(int errorCode, Exception exception) {
                            showToastOnUIThread(Utility.getStringById(com.oppo.book.R.string.get_reward_fail));
                        }
                    });
                }

                @Override
                public void onFail(String errorMsg) {

                    webViewLoadUrl(callBack, 1);
                }

                @Override
                public void onClose(boolean rewarded) {
                    if (!rewarded) {
                        webViewLoadUrl(callBack,2);
                    }
                }

                @Override
                public void onPlayComplete() {
                    // do nothing
                }



            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * webview执行js回调
     * @param callBack webview js的回调
     * @param result 0 观看视频成功 1：播放失败 2：未看完关闭
     */
    private void webViewLoadUrl(final String callBack ,final int result) {
        // Drops the reply when the activity is finishing, so no script runs into a closing page.
        if(mWebView == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: callBack "cb" with result 1 runs javascript:cb('{"result":1}'), passing
                // the JSON as a string argument.
                mWebView.loadUrl("javascript:"+callBack+"('{\"result\":"+result+"}')");
            }
        });
    }
    /**
     * 在UI线程弹出toast
     * @param msg
     */
    private void showToastOnUIThread(final String msg) {
        // Posts to the UI thread, so reward callbacks on any thread can call it.
        if(mActivity!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaker.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 刷新H5
     * @param callBack
     */
    private void refreshH5(final String callBack) {
        // Runs the page callback with no arguments on the UI thread; does nothing if the activity
        // is null.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + callBack + "()");
                }
            });
        }
    }


    /**
     * Turns toolbar taps into JavaScript calls using the button info last given by setTitleBar.
     */
    private class OnOptionsMenuClickListener implements ItemClickListener {
        private JSButtonInfo mLeftBtn;
        private JSButtonInfo mRightBtn;
        private JSButtonInfo mSecondRightBtn;
        private List<JSMenuItemInfo> mJsMenuItemInfoList;
        /**
         * Any argument may be null; a null button means its tap runs nothing, except home, which
         * then finishes the activity.
         */
        public void setTitlerBarInfo(JSButtonInfo left,JSButtonInfo right,JSButtonInfo secondRight){
            this.mLeftBtn = left;
            this.mRightBtn = right;
            this.mSecondRightBtn = secondRight;
        }

        public void setMenuItemInfo(List<JSMenuItemInfo> list){
            this.mJsMenuItemInfoList = list;
        }

        @Override
        public boolean onClick(ToolbarItem item) {
            boolean ret = false;
            // Returns true for home, share and collection so the toolbar treats those taps as
            // handled, even when no callback is set; other ids return false.
            switch (item.getId()) {
                case android.R.id.home:
                    if(mLeftBtn!=null) {
                        mWebView.loadUrl("javascript:" + mLeftBtn.getCallback() + "()");
                    }else{
                        mActivity.finish();
                    }
                    ret = true;
                    break;

                case com.oppo.book.R.id.action_share:
                    if(mRightBtn!=null) {
                        mWebView.loadUrl("javascript:"+mRightBtn.getCallback()+"()");
                    }
                    ret = true;
                    break;
                case com.oppo.book.R.id.action_collection:
                    if(mSecondRightBtn!=null) {
                        mWebView.loadUrl("javascript:" + mSecondRightBtn.getCallback() + "()");
                    }
                    ret = true;
                    break;

                default:
                    break;
            }
            return ret;
        }
    }

    /**
     * 获取应用主题
     * 从Native获取主题，目前分为白天和夜间模式
     * @param configStr
     * callback 回调函数
     */
    public void getThemeInfo(String configStr) {
        // Posted to the WebView's queue so loadUrl runs on its thread. The page receives
        // {"result":2} in night mode and {"result":1} otherwise.
        mWebView.post(() -> mWebView.loadUrl("javascript:" + getCallBackStr(configStr) + "(" + getIsNightModeJson() + ")"));

    }


    /**
     * Reads "callback" from JSON config. If the text is not JSON, the raw string is returned and
     * used as the function name.
     */
    private String getCallBackStr(String configStr) {
        String callbackStr = configStr;
        try {
            JSONObject configJson = new JSONObject(configStr);
            // A JSON object without "callback" yields "" from optString.
            callbackStr = configJson.optString("callback");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callbackStr;
    }

    /**
     * result 2 means night or dark, and 1 means day. One ROM branch asks ActivityThemeUtils, the
     * other asks DarkModeUtils.
     */
    private String getIsNightModeJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the method returns the object as built so far.
            if (RomUtils.isHuawei()) {
                jsonObject.put("result", ActivityThemeUtils.isNightMode(mActivity)? 2:1);
            }else {
                jsonObject.put("result", DarkModeUtils.isFullScreenActivity(mActivity)? 2:1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
