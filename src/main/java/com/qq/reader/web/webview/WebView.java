/*
 * Extends the platform web view so that page scripts can call registered JsBridge handlers through
 * prompt(), and so that requests made for the page deliver their answers back as script. Every
 * chrome client set on the view is wrapped in BridgeChromeClient, which takes bridge prompts
 * itself and forwards all other callbacks. Answers from handlers and from OfflineRequestManager
 * are posted to the view's thread and run as javascript: URLs. The view can also clip its drawing
 * to rounded corners and tell scroll listeners of each scroll; destroy drops handlers and
 * listeners before the platform teardown.
 */
package com.qq.reader.web.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.offline.request.OfflineRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WebView: pages reach the JS handlers registered with registerJsHandler (see JsBridge),
 * the corners can be rounded, and scroll listeners are told of scrolling.
 */
public class WebView extends android.webkit.WebView {

    /**
     * Told of every scroll of the page.
     */
    public interface ScrollListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    /**
     * Created in init from every constructor, so it is never null after construction; its handlers
     * live until release or destroy.
     */
    private JsBridge jsBridge;
    private OfflineRequestManager offlineRequestManager;
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Corner radius in pixels; zero or less draws the view unclipped.
     */
    private float radius;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Handler answers may come from any thread, so post puts loading the script on the view's
        // thread; each script runs as a javascript: URL in the current page.
        jsBridge = new JsBridge(getContext(), script -> post(() -> loadUrl("javascript:" + script)));
        // Installs the bridge even if the app never sets a client; a null inner client makes the
        // wrapper fall back to default behaviour.
        super.setWebChromeClient(new BridgeChromeClient(null));
    }

    /**
     * Runs the requests this page asks the app to make (JSOfflineInterface); their answers run as
     * script in the page.
     */
    public OfflineRequestManager getOfflineRequestManager() {
        if (offlineRequestManager == null) {
            // Made on first use and kept, so all requests of this view share one manager whose
            // answers run in this page.
            offlineRequestManager = new OfflineRequestManager(script -> post(() -> loadUrl("javascript:" + script)));
        }
        return offlineRequestManager;
    }

    public void registerJsHandler(JsBridge.JsHandler handler, String name) {
        jsBridge.registerHandler(name, handler);
    }

    /**
     * Drops the registered handlers, so they are no longer reachable from the page.
     */
    public void releaseJsBridge() {
        jsBridge.release();
    }

    /**
     * The client gets every callback; bridge calls from the page are answered before it.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Wrapping here means a client set later replaces the previous one but never removes
        // bridge handling; passing null keeps the bridge with default behaviour.
        super.setWebChromeClient(new BridgeChromeClient(client));
    }

    /**
     * Forgets the pages before the current one (after the page came back from the error page).
     */
    public void resetHistory() {
        clearHistory();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws so the new clip takes effect at once.
        invalidate();
    }

    public void addScrollListener(ScrollListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per scroll.
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates a copy so a listener may add or remove listeners during the callback without a
        // ConcurrentModificationException.
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        // The clip follows the visible area, which moves with the page's scroll position.
        clipPath.reset();
        // The canvas is in scrolled content coordinates, so the rectangle is offset by the scroll:
        // at scroll (0, 300) with a 1080 by 1920 view it spans 0,300 to 1080,2220.
        clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        // Saving first and restoring to that count afterwards keeps the clip from affecting
        // whatever draws after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void destroy() {
        // Clearing the handlers first means any later bridge prompt from this page gets the empty
        // answer.
        releaseJsBridge();
        scrollListeners.clear();
        super.destroy();
    }

    /**
     * Answers the page's bridge calls (prompt messages of JsBridge's scheme) and hands everything
     * else on to the client set by the app.
     */
    private class BridgeChromeClient extends WebChromeClient {
        /**
         * The app's client, or null; every override checks it before forwarding.
         */
        private final WebChromeClient client;

        BridgeChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Bridge prompts are consumed here and never reach the app's client; the answer is
            // computed synchronously while the page script waits on prompt().
            if (JsBridge.isBridgeCall(message)) {
                String value = jsBridge.invoke(message);
                // A null result becomes the empty string, so the page's prompt() sees "" for
                // unknown handlers, unknown methods and void methods alike.
                result.confirm(value == null ? "" : value);
                return true;
            }
            // Any other prompt goes to the app's client, or to the platform default when none is
            // set.
            return client != null ? client.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (client != null) {
                client.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            if (client != null) {
                client.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (client != null) {
                client.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (client != null) {
                client.onHideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // With no client, new windows are refused by returning false.
            return client != null && client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            if (client != null) {
                client.onCloseWindow(window);
            }
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
            return client != null ? client.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
            return client != null ? client.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult result) {
            return client != null ? client.onJsBeforeUnload(view, url, message, result)
                    : super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (client != null) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (client != null) {
                client.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (client != null) {
                client.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (client != null) {
                client.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client != null ? client.onConsoleMessage(consoleMessage)
                    : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning false with no client tells the web view that no file chooser was shown.
            return client != null && client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return client != null ? client.getDefaultVideoPoster() : super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client != null ? client.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
        }
    }
}
