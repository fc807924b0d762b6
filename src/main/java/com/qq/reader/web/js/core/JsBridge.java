package com.qq.reader.web.js.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.web.multiprocess.MultiProcessJsHelper;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls from a page's scripts into the app. A page calls
 * {@code prompt("jsbridge://<handler name>/<method>?p=" + encodeURIComponent(JSON.stringify([args])))};
 * the handler registered under that name runs its public method of that name taking that many
 * String arguments, and the method's result (as a string) is the prompt's answer. Handlers answer
 * later through the JsBridgeListener, which runs script in the page.
 */
public class JsBridge {

    private static final String TAG = "JsBridge";

    public static final String SCHEME = "jsbridge";

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Context context;
    private final JsBridgeListener listener;

    public JsBridge(Context context, JsBridgeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void registerHandler(String name, JsHandler handler) {
        if (!TextUtils.isEmpty(name) && handler != null) {
            handlers.put(name, handler);
        }
    }

    public void release() {
        handlers.clear();
    }

    public static boolean isBridgeCall(String message) {
        return message != null && message.startsWith(SCHEME + "://");
    }

    /**
     * Runs one bridge call; the result is null when the handler or method is unknown or the
     * method returns nothing.
     */
    public String invoke(String message) {
        Uri uri = Uri.parse(message);
        String name = uri.getHost();
        List<String> segments = uri.getPathSegments();
        JsHandler handler = name == null ? null : handlers.get(name);
        if (handler == null || segments.isEmpty()) {
            Log.w(TAG, "no handler for " + message);
            return null;
        }
        List<String> args = new ArrayList<>();
        String p = uri.getQueryParameter("p");
        if (!TextUtils.isEmpty(p)) {
            try {
                JSONArray array = new JSONArray(p);
                for (int i = 0; i < array.length(); i++) {
                    args.add(array.isNull(i) ? null : array.get(i).toString());
                }
            } catch (Exception e) {
                Log.e(TAG, "bad arguments " + p);
                return null;
            }
        }
        handler.call(context, segments.get(0), args, listener);
        return handler.takeResult();
    }

    /**
     * Runs script in the page a handler belongs to, e.g. "callback('{...}')".
     */
    public interface JsBridgeListener {
        void onCustomCallback(String script);
    }

    /**
     * Base of the objects a page's scripts can call: every public method whose parameters are all
     * Strings can be called by name.
     */
    public static class JsHandler {

        private String result;

        public void call(Context context, String functionName, List<String> params,
                         JsBridgeListener listener) {
            result = MultiProcessJsHelper.getResult(this, context, getClass().getName(), functionName,
                    params);
        }

        String takeResult() {
            String r = result;
            result = null;
            return r;
        }

        /**
         * Calls the method of handler (or, when handler is null, of a new instance of the class
         * cls) named method that takes args.size() Strings.
         */
        public static String getResultImpl(JsHandler handler, String cls, String method, List<String> args) {
            int count = args == null ? 0 : args.size();
            try {
                Object target = handler != null ? handler : Class.forName(cls).newInstance();
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(method) || m.getParameterTypes().length != count) {
                        continue;
                    }
                    boolean allStrings = true;
                    for (Class<?> type : m.getParameterTypes()) {
                        allStrings &= type == String.class;
                    }
                    if (!allStrings) {
                        continue;
                    }
                    Object value = m.invoke(target, count == 0 ? new Object[0] : args.toArray());
                    return value == null ? null : String.valueOf(value);
                }
                Log.w(TAG, "no method " + cls + "." + method + " with " + count + " arguments");
            } catch (InvocationTargetException e) {
                Log.printErrStackTrace(TAG, e.getCause() != null ? e.getCause() : e, null, null);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
            return null;
        }
    }
}
