/*
 * Runs one load of a page, first from the cached JSON when allowed (posted as MSG_CACHE_DATA),
 * then from the server (posted as MSG_SERVER_DATA). A cached page that has not expired ends the
 * load; an expired one is shown and then replaced by the server's page. Both answers go through
 * parse, which asks the page for a new page of its kind and fills it from the JSON, so the page
 * given to the constructor is only read. MSG_FAILED goes out only when neither the cache nor the
 * server gave a page.
 */
package com.qq.reader.module.bookstore.qnative.storage.task;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Loads a page's JSON: from the disk cache when the page may be cached and a normal load asks for
 * it, then from the server (the page's address, GET or POST). Each answer fills a new page of the
 * same kind that goes to the screen; a server answer is kept in the cache.
 */
public class LoadNativePageDataTask extends BaseNativeDataTask {
    private static final String TAG = "LoadNativePageDataTask";

    private final Context context;
    private final NativePage2 page;

    public LoadNativePageDataTask(Context context, NativePage2 page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public void run() {
        super.run();
        boolean fromCache = false;
        boolean cacheable = page.isCacheable();
        // A refresh skips the cache, so the screen gets the server's answer or, if that fails,
        // MSG_FAILED.
        if (cacheable && useCache && page.getLoadMode() != NativePage2.LOAD_MODE_REFRESH) {
            NativePage2 cached = loadFromCache();
            if (cached != null) {
                fromCache = true;
                notifyResult(MSG_CACHE_DATA, cached, cached.getCardList());
                // An expired cached page stays on screen while the server is asked. fromCache then
                // keeps a failed request from sending MSG_FAILED over it.
                if (!cached.isExpired()) {
                    return;
                }
            }
        }
        String url = page.getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "no address for " + page.getClass().getSimpleName());
            if (!fromCache) {
                notifyResult(MSG_FAILED, null, null);
            }
            return;
        }
        // One-element arrays let the anonymous listener hand back the answer or the error; they
        // are read once request.run() has returned.
        final String[] answer = new String[1];
        final Exception[] error = new Exception[1];
        ReaderProtocolJSONTask request = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String json, long length) {
                answer[0] = json;
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                error[0] = e;
            }
        });
        request.setUrl(url);
        // A null body leaves the request without content. The method and content type come from
        // the page.
        String body = page.buildRequestBody();
        if (body != null) {
            request.setRequestContent(body);
        }
        request.setRequestMethod(page.getRequestMethod());
        if (page.getContentType() != null) {
            request.setContentType(page.getContentType());
        }
        request.run();
        NativePage2 loaded = null;
        // A null answer counts as a failure whether or not an error was reported.
        if (answer[0] != null) {
            // kept before the page is made from it, so that a page that rewrites its data
            // (saveData) keeps its own copy
            if (cacheable) {
                saveToCache(answer[0]);
            }
            loaded = parse(answer[0]);
        } else {
            Log.e(TAG, "load failed " + url + " " + error[0]);
        }
        if (loaded == null) {
            if (!fromCache) {
                notifyResult(MSG_FAILED, null, null);
            }
            return;
        }
        notifyResult(MSG_SERVER_DATA, loaded, loaded.getCardList());
    }

    private NativePage2 parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A null from createLoadPage counts as a parse failure, as does any exception thrown
            // by the JSON parsing or by parseJson.
            NativePage2 loaded = page.createLoadPage();
            if (loaded == null) {
                return null;
            }
            loaded.parseJson(json);
            return loaded;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        }
    }

    private NativePage2 loadFromCache() {
        try {
            File file = PageDataLoader.getInstance().getCacheFile(page.getPageKey());
            // With no cache file there is no cached page, and the load goes on to the server.
            if (file == null || !file.exists()) {
                return null;
            }
            return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        }
    }

    private void saveToCache(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return;
        }
        // The entry is keyed by the page's key, the same key loadFromCache reads, so a page only
        // finds data saved under an equal key.
        PageDataLoader.getInstance().saveToCache(page.getPageKey(), new ByteArrayInputStream(out.toByteArray()), null);
    }
}
