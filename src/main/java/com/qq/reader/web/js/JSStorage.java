/*
 * Gives page scripts a key-value store backed by JSStorageHandler. insert, update, delete and
 * clear each wrap their work in a ReaderDBTask queued on ReaderTaskManager. select reads on the
 * calling thread and returns the value by loading a javascript: URL that calls a named function.
 * An empty string and the text "null" count as no stored value everywhere.
 */
package com.qq.reader.web.js;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.webview.WebView;

public class JSStorage extends JsBridge.JsHandler {
    public static final String REGISTER_NAME = "JSStorage";
    private static final String NAME = "JSStorage";


    private final WebView mWebView;

    public JSStorage(WebView webView) {
        mWebView = webView;
    }

    public void insert(final String key, final String value) {

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                super.run();

                // Works as an upsert: an absent key is inserted, and an existing one is updated
                // only when the value differs.
                String origin = JSStorageHandler.getInstance().selectKV(key);
                if (isNull(origin)) {
                    JSStorageHandler.getInstance().insertKV(key, value);
                } else {
                    if (!origin.equals(value))
                        JSStorageHandler.getInstance().updateKV(key, value);

                }

            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void select(String key, String callfuncname) {

        // The callback must be a dotted JavaScript name such as "app.onValue"; anything else, such
        // as "f();g", returns without loading a URL.
        if (callfuncname == null || !callfuncname.matches("[A-Za-z_$][\\w$.]*")) {
            return;
        }
        String result = JSStorageHandler.getInstance().selectKV(key);
        // A missing key reaches the page as the text 'null', since String.valueOf(null) gives
        // "null".
        String builder = "javascript:" + callfuncname + "('" + escapeJs(String.valueOf(result)) + "')";
        mWebView.loadUrl(builder);
    }

    public void update(final String key, final String value) {

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                super.run();
                String origin = JSStorageHandler.getInstance().selectKV(key);
                // Update never creates a key; an absent key stays absent.
                if (!isNull(origin)) {
                    JSStorageHandler.getInstance().updateKV(key, value);

                }
            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void clear() {

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                super.run();
                JSStorageHandler.getInstance().clearKV();
            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void delete(final String key) {

        ReaderDBTask task = new ReaderDBTask() {

            @Override
            public void run() {
                super.run();
                String origin = JSStorageHandler.getInstance().selectKV(key);
                if (!isNull(origin)) {
                    JSStorageHandler.getInstance().deleteKV(key);

                }

            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || c == ' ')) {
                sb.append(c);
            } else {
                String h = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = h.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(h);
            }
        }
        return sb.toString();
    }

    private boolean isNull(String str) {
        return null == str || str.equals("null") || str.equals("");
    }

}
