/*
 * Provides the "vip" page style. The fragment inflates a toolbar, app bar and WebView and hands
 * its root, WebView and status layer to the WebExt framework. It configures the toolbar, text zoom
 * and background from fragment arguments, falling back to the fragment URI's query. It exposes
 * setTitle and setPrevData to the page and lets stacked fragments talk through target-fragment
 * onActivityResult calls with two negative codes: a child sends data back with CODE_SET_BACK_DATA
 * and reports its destruction with CODE_EXIT_FRAGMENT, and the parent forwards both to its page's
 * JavaScript. On destroy it can send a broadcast described by jsonArguments, and it reapplies the
 * status bar mode on resume, configuration change and child exit.
 */
package com.heytap.vip.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.vip.sdk.R;
import com.heytap.webview.extension.activity.BaseStyleFragment;
import com.heytap.webview.extension.activity.Style;
import com.heytap.webview.extension.activity.WebExtActivity;
import com.heytap.webview.extension.fragment.IStateViewAdapter;
import com.heytap.webview.extension.fragment.ViewReceiver;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.common.device.LanguageHelper;
import com.platform.usercenter.common.lib.util.VersionUtils;
import com.synerel.PageStateViewAdapter;
import com.synerel.PayHelper;
import com.synerel.ToolbarUpdateTask;
import com.synerel.WebViewScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

@Style(name = "vip")
public class VipFragment extends BaseStyleFragment {
    /**
     * In this class these codes travel only through direct getTargetFragment().onActivityResult
     * calls between fragments, not through activity results.
     */
    public static final int CODE_SET_BACK_DATA = -9;
    public static final int CODE_EXIT_FRAGMENT = -10;
    public Toolbar mToolbar;
    public FadingWebView mWebView;
    public NearAppBarLayout mColorAppBarLayout;
    /**
     * The three flags below are filled by dealArguments; each is true only for the string "true".
     */
    public boolean mIsHideToolbar;
    public boolean mIsbigfont;
    public boolean mIsGradualBar;
    /**
     * Passed to setVipStatusBarModel on resume, configuration change and child exit; it starts
     * false and this class only reads it.
     */
    public boolean mIsLightStatusModel;
    public View mRootView;
    public MenuItem mMenuItemNext;
    /**
     * Set in onAttach; onDestroy reads it to tell whether the whole activity is finishing.
     */
    public WebExtActivity mActivity;
    public View mSpace;
    /**
     * Raw JSON from the "jsonArguments" argument, parsed in onDestroy to decide on a broadcast.
     */
    public String mJsonArguments;
    /**
     * The toolbar's first navigation icon, kept so setScrollToolbar(true) can restore it after the
     * inverse arrow has been set.
     */
    public Drawable originBackArrow;

    @Override
    public void onCreateView(final ViewGroup container, Bundle savedInstanceState, ViewReceiver receiver) {
        // Inflated with no parent; the receiver chain below hands the view to the framework
        // instead of attaching it here.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_vip_style_layout, null);
        mRootView = rootView;
        mWebView = rootView.findViewById(R.id.webext_webview);
        ViewGroup statusLayer = rootView.findViewById(R.id.default_status_Layer);
        receiver.receiveRoot(rootView)
                .receiveWebView(mWebView)
                .receiveStatusLayer(statusLayer);
        // initView runs before initListener and ends by parsing the arguments, so toolbar state is
        // set before scroll events can arrive.
        initView(rootView);
        initListener();

    }

    private void initListener() {
        // The listener receives this fragment, so it can reach the fragment's public toolbar state
        // and setScrollToolbar.
        mWebView.setScrollListener(new WebViewScrollListener(this));
    }

    @Override
    public IStateViewAdapter onCreateStateViewAdapter() {
        return new PageStateViewAdapter(this);
    }

    private void initView(View rootView) {
        mColorAppBarLayout = (NearAppBarLayout) rootView.findViewById(R.id.appBarLayout);
        mToolbar = rootView.findViewById(R.id.default_style_toolbar);
        // The toolbar must become the support action bar before the getSupportActionBar() calls
        // below, which rely on it.
        getWebExtActivity().setSupportActionBar(mToolbar);
        getWebExtActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the "DefaultStyle.title" argument; this read sits outside any try,
        // so it needs getArguments() to be non-null.
        String title = getArguments().getString("DefaultStyle.title");
        getWebExtActivity().getSupportActionBar().setTitle(title);
        // Captured before any setHomeAsUpIndicator call, so it holds the toolbar's original arrow.
        originBackArrow = mToolbar.getNavigationIcon();
        mToolbar.setTitleTextSize(16f);
        mSpace = rootView.findViewById(R.id.space);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Runs last because it may hide mToolbar, hide mSpace or call setScrollToolbar(false),
        // which need originBackArrow and the app bar.
        dealArguments();
    }

    private void dealArguments() {
        try {
            // Each option below is read from the arguments first and, only when empty there, from
            // the query parameter of the same name on this URI.
            Uri fragmentUri = getArguments().getParcelable("webext_fragment_uri");
            // isHideToolbar
            String isHideToolbar = getArguments().getString("isHideToolbar");
            if (TextUtils.isEmpty(isHideToolbar) && fragmentUri != null) {
                isHideToolbar = fragmentUri.getQueryParameter("isHideToolbar");
            }

            // The match ignores case, so "TRUE" hides the toolbar while "1" or an absent value
            // leaves it shown.
            mIsHideToolbar = "true".equalsIgnoreCase(isHideToolbar);
            if (mIsHideToolbar) {
                mToolbar.setVisibility(View.GONE);
            }

            //isGradualToolbar
            String isGradualToolbar = getArguments().getString("isGradualToolbar");
            if (TextUtils.isEmpty(isGradualToolbar) && fragmentUri != null) {
                isGradualToolbar = fragmentUri.getQueryParameter("isGradualToolbar");
            }

            mIsGradualBar = "true".equalsIgnoreCase(isGradualToolbar);
            // A gradual bar removes the spacer and starts with a transparent app bar and the
            // inverse back arrow.
            if (mIsGradualBar) {
                mSpace.setVisibility(View.GONE);
                setScrollToolbar(false);
            }

            String isbigfontTemp = getArguments().getString("isbigfont");
            if (TextUtils.isEmpty(isbigfontTemp) && fragmentUri != null) {
                isbigfontTemp = fragmentUri.getQueryParameter("isbigfont");
            }

            mIsbigfont = "true".equalsIgnoreCase(isbigfontTemp);
            // Zoom is pinned to 100 unless isbigfont is true and the language tag is zh-CN;
            // isbigfont=true under en-US still gets 100, so only that pair keeps the WebView's
            // existing zoom.
            if (!mIsbigfont || !"zh-CN".equalsIgnoreCase(LanguageHelper.getLanguageTag())) {
                if (null != mWebView) {
                    mWebView.getSettings().setTextZoom(100);
                }
            }

            String backColorTemp = getArguments().getString("setBackColor");

            if (TextUtils.isEmpty(backColorTemp) && fragmentUri != null) {
                backColorTemp = fragmentUri.getQueryParameter("setBackColor");
            }

            if (!TextUtils.isEmpty(backColorTemp)) {
                // A missing "#" is added, so "ff0000" and "#ff0000" both parse to the same red.
                if (!backColorTemp.startsWith("#")) {
                    backColorTemp = "#" + backColorTemp;
                }
                // The inner try keeps a colour that Color.parseColor rejects from skipping the
                // jsonArguments read below.
                try {
                    int backColor = Color.parseColor(backColorTemp);
                    if (null != mRootView) {
                        mRootView.setBackgroundColor(backColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Read last, so if an earlier step throws, the outer catch leaves it null and
            // onDestroy sends no broadcast.
            mJsonArguments = getArguments().getString("jsonArguments");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true restores the saved arrow on a white app bar; passing false sets the inverse
     * arrow on a transparent app bar.
     */
    public final void setScrollToolbar(boolean isScrollToolbar) {
        if (isScrollToolbar) {
            getWebExtActivity().getSupportActionBar().setHomeAsUpIndicator(originBackArrow);
            mColorAppBarLayout.setBackgroundColor(getResources().getColor(R.color.vip_color_white));
        } else {
            getWebExtActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.color_back_arrow_inverse_selector);
            mColorAppBarLayout.setBackgroundColor(getResources().getColor(R.color.vip_color_transparent));
        }
    }

    /**
     * Night mode and an explicit light request both go to PayHelper.setStatusBarFlags. Only in day
     * mode without that request, and where VersionUtils reports light-bar support, does it add its
     * own flags, OR-ing into the current system UI visibility rather than replacing it.
     */
    public final void setVipStatusBarModel(boolean isLightMode) {
        Configuration mConfiguration = getActivity().getResources().getConfiguration();
        boolean dayMode = (mConfiguration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        Window window = getWebExtActivity().getWindow();

        if (!dayMode) {
            PayHelper.setStatusBarFlags(window);
        } else if (isLightMode) {
            PayHelper.setStatusBarFlags(window);
        } else if (VersionUtils.isSupportLightStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From API 24 up the light status bar flag is added; on API 20 to 23 the light
            // navigation bar flag is added instead; below that, only the system-bar-background
            // window flag is set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes come from a child VipFragment whose target fragment is this one.
        switch (requestCode) {
            case CODE_EXIT_FRAGMENT:
                // When the child closes, the page is told through prevExit and this fragment's
                // status bar mode is reapplied.
                callJsFunction("prevExit", null);
                setVipStatusBarModel(mIsLightStatusModel);
                break;
            case CODE_SET_BACK_DATA:
                if (data != null) {
                    String json = data.getStringExtra("json");
                    try {
                        // A null or malformed json string throws and is only logged, so the page
                        // then receives no receivedPrevData call.
                        JSONObject dataJson = new JSONObject(json);
                        callJsFunction("receivedPrevData", dataJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setVipStatusBarModel(mIsLightStatusModel);
        // The page's onResume hook runs only when isTop() reports this fragment as the top one,
        // but the status bar is reapplied either way.
        if (isTop()) {
            callJsFunction("onResume", null);
        }
    }

    @JsApi(method = "setTitle", product ="vip")
    public void vipTitle(JsApiObject fragmentInterface, IJsApiCallback javascriptCallback) {
        // The toolbar update is posted to the UI thread, and success is sent at once, before the
        // update has necessarily run.
        getActivity().runOnUiThread(new ToolbarUpdateTask(this,fragmentInterface));

        VipExecutorResponse.invokeSuccess(javascriptCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @JsApi(method = "setPrevData", product ="vip")
    public void setPrevData(JsApiObject fragmentInterface, IJsApiCallback javascriptCallback) {
        // The whole argument object is passed on as text; the target parses it under
        // CODE_SET_BACK_DATA and forwards it to receivedPrevData. Success is reported even when
        // there is no target fragment.
        String json = fragmentInterface.toString();
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("json", json);
            getTargetFragment().onActivityResult(CODE_SET_BACK_DATA, 0, intent);
        }
        VipExecutorResponse.invokeSuccess(javascriptCallback);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setVipStatusBarModel(mIsLightStatusModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a WebExtActivity; any other host throws
        // ClassCastException here.
        mActivity = (WebExtActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit signal goes out only while the activity is not finishing, so a parent is
        // notified when this fragment leaves on its own rather than with the whole activity.
        if (!mActivity.isFinishing()) {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(CODE_EXIT_FRAGMENT, 0, null);
            }
        }

        // A broadcast is sent only when jsonArguments holds a non-empty "action". For example,
        // {"action":"x","localBroadcast":true} is delivered synchronously through
        // LocalBroadcastManager, while a missing or false localBroadcast uses the activity's
        // sendBroadcast.
        if (!TextUtils.isEmpty(mJsonArguments)) {
            try {
                JSONObject jsonObject = new JSONObject(mJsonArguments);
                String action = jsonObject.optString("action");
                if (!TextUtils.isEmpty(action)) {
                    boolean localBroadcast = jsonObject.optBoolean("localBroadcast");
                    Intent intent = new Intent(action);
                    // optString turns an absent packageName into "", and that value is handed to
                    // setPackage as it stands.
                    String packageName = jsonObject.optString("packageName");
                    intent.setPackage(packageName);
                    if (localBroadcast) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
                    } else {
                        getActivity().sendBroadcast(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
