/*
 * Base fragment that hosts one WebView and routes its events. Subclasses build the views; the
 * fragment then turns on JavaScript and DOM storage and adds a bridge for native API calls. Its
 * clients pass link loads, errors and console messages to the WebExtManager configuration, and
 * page progress to the state view adapter. A WebViewManager tags each page load with an instance
 * id, so answers reach only the page that asked. The Builder makes instances with the uri and
 * extras as arguments.
 */
package com.heytap.webview.extension.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.heytap.webview.extension.WebExtConfiguration;
import com.heytap.webview.extension.WebExtManager;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiManager;

import org.json.JSONObject;

/**
 * A fragment showing one web page whose scripts call the app's JS APIs:
 * {@code window.HeytapJsApi.callNativeApi(method, jsonArguments, callbackId)} runs the API
 * registered as method, whose answer comes back through
 * {@code window.HeytapJsApiCallback(callbackId, result)}. Subclasses build the views.
 */
public abstract class WebExtFragment extends Fragment implements IJsApiFragmentInterface {

    /**
     * The name under which JsApiBridge is added to the page, so scripts reach it as
     * window.HeytapJsApi.
     */
    private static final String JS_API_NAME = "HeytapJsApi";

    private WebView webView;
    private IStateViewAdapter stateViewAdapter;
    private JsApiManager jsApiManager;
    /**
     * Shared with every SimpleCallback this fragment hands out, so an answer finds the current
     * WebView and page instance.
     */
    private final WebViewManager webViewManager = new WebViewManager();
    private final ThemeManger themeManger = new ThemeManger();

    /**
     * Builds the fragment's views in container and hands the root, the WebView and the status
     * layer to receiver.
     */
    public abstract void onCreateView(ViewGroup container, Bundle savedInstanceState, ViewReceiver receiver);

    /**
     * The view showing loading and errors of the page, in the status layer; null for none.
     */
    public IStateViewAdapter onCreateStateViewAdapter() {
        return null;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, the subclass still gets a bare FrameLayout as a parent to build into.
        ViewGroup parent = container != null ? container : new FrameLayout(inflater.getContext());
        ViewReceiver receiver = new ViewReceiver();
        onCreateView(parent, savedInstanceState, receiver);
        webView = receiver.webView;
        // Made before any page loads; onDestroyView sets it to null, so a late bridge call is
        // dropped.
        jsApiManager = new JsApiManager(this);
        if (webView != null) {
            setupWebView(webView);
        }
        stateViewAdapter = onCreateStateViewAdapter();
        // Without a status layer, the adapter is kept and still gets page events, but onCreate is
        // never called on it.
        if (stateViewAdapter != null && receiver.statusLayer != null) {
            stateViewAdapter.onCreate(receiver.statusLayer, getArguments());
        }
        return receiver.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (webView == null) {
            return;
        }
        // After recreation, the saved history is restored instead of loading the uri. restoreState
        // returns null when the bundle held no WebView state, and then the uri loads fresh.
        if (savedInstanceState != null && webView.restoreState(savedInstanceState) != null) {
            return;
        }
        // The uri comes from the arguments the Builder sets under ArgumentKey.URI; with none, no
        // page loads.
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable(ArgumentKey.URI) : null;
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webViewManager.attach(webView);
        themeManger.onCreate(webView);
        webView.addJavascriptInterface(new JsApiBridge(), JS_API_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request variant defers to the string variant, so old and new API levels go
                // through the one interceptor check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebExtConfiguration configuration = WebExtManager.INSTANCE.getConfiguration();
                // With no configuration from WebExtManager.init, every link loads in the page.
                // Otherwise, true from the interceptor group stops the page from loading it.
                return configuration != null
                        && configuration.getUrlInterceptor().intercept(WebExtFragment.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start bumps the instance id, so WebViewManager.callback drops an
                // answer to a request made by the previous page.
                webViewManager.newInstance();
                if (stateViewAdapter != null) {
                    stateViewAdapter.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (stateViewAdapter != null) {
                    stateViewAdapter.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebExtConfiguration configuration = WebExtManager.INSTANCE.getConfiguration();
                if (configuration != null) {
                    // Every error handler of the configuration is told before the state view shows
                    // the error.
                    configuration.getErrorHandler().onReceivedError(WebExtFragment.this, errorCode, description, failingUrl);
                }
                if (stateViewAdapter != null) {
                    stateViewAdapter.onReceivedError(errorCode, description);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (stateViewAdapter != null) {
                    stateViewAdapter.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                WebExtConfiguration configuration = WebExtManager.INSTANCE.getConfiguration();
                // Returning false leaves the message to the WebView's default handling when no
                // messager took it.
                return configuration != null && configuration.getConsoleMessager().onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * The object pages reach as window.HeytapJsApi; calls arrive on a binder thread and run on the
     * main thread.
     */
    private class JsApiBridge {
        @JavascriptInterface
        public void callNativeApi(final String method, final String arguments, final String callbackId) {
            // The instance is read when the call arrives. If a new page starts before the posted
            // run, the answer is already stale and is dropped.
            final int instanceId = webViewManager.currentInstance();
            if (webView == null) {
                return;
            }
            // Posting moves the call onto the main thread, where jsApiManager and the views may be
            // used.
            webView.post(() -> {
                // The fragment may be detached, or its view destroyed, before the posted run; then
                // the call is dropped without an answer.
                if (jsApiManager != null && isAdded()) {
                    jsApiManager.execute(method, arguments, new SimpleCallback(instanceId, callbackId, webViewManager));
                }
            });
        }
    }

    /**
     * The fragment's WebView as the given WebView class, or null when it has none or another one.
     */
    public <T extends WebView> T getWebView(Class<T> clazz) {
        // For example, getWebView(WebView.class) returns any WebView subclass, while a narrower
        // class returns null when the view is not one.
        return clazz.isInstance(webView) ? clazz.cast(webView) : null;
    }

    /**
     * Calls the page's global function name with data (may be null) as its argument.
     */
    public void callJsFunction(String name, JSONObject data) {
        webViewManager.callJsFunction(name, data);
    }

    /**
     * Goes back in the page's history; false when there is none.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (stateViewAdapter != null) {
            stateViewAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (stateViewAdapter != null) {
            stateViewAdapter.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The history goes into the same bundle that onViewCreated later reads with
            // restoreState.
            webView.saveState(outState);
        }
        if (stateViewAdapter != null) {
            stateViewAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        themeManger.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stateViewAdapter != null) {
            stateViewAdapter.onDestroy();
            stateViewAdapter = null;
        }
        themeManger.onDestroy();
        // Detaching before destroy means a late answer finds no WebView and is dropped.
        webViewManager.detach();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        jsApiManager = null;
    }

    /**
     * Makes a web fragment for a page: its uri and extra arguments.
     */
    public static class Builder {
        private Uri uri;
        private final Bundle bundle = new Bundle();

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder addBundle(Bundle bundle) {
            if (bundle != null) {
                this.bundle.putAll(bundle);
            }
            return this;
        }

        public Fragment build(Context context, String fragmentClassName) {
            Fragment fragment = Fragment.instantiate(context, fragmentClassName);
            fragment.setArguments(arguments());
            return fragment;
        }

        public Fragment build(Context context, Class<? extends Fragment> fragmentClass) {
            return build(context, fragmentClass.getName());
        }

        private Bundle arguments() {
            // A copy of the collected extras, so one Builder can build several fragments that
            // share no bundle.
            Bundle args = new Bundle(bundle);
            if (uri != null) {
                args.putParcelable(ArgumentKey.URI, uri);
                // The uri is stored twice: as a Uri, which onViewCreated reads, and as its string
                // under ArgumentKey.URL.
                args.putString(ArgumentKey.URL, uri.toString());
            }
            return args;
        }
    }
}
