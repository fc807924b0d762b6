/*
 * Keeps the server's gene tag list JSON in a file-based disk cache under one key and refreshes it
 * on request. fetchFromNet reads the cached version and sends it with QueryReadGeneListTask. On a
 * code-0 reply with a different version, it passes the JSON to GeneTagResolver.cacheTags and
 * overwrites the file; a matching version leaves the cache alone. The cache is created lazily on
 * the first read or write. If creation fails, cache stays null, reads return null and writes are
 * skipped.
 */
package com.qq.reader.mygene;

import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.imageloader.cache.disk.DiskCacheDirs;
import com.qq.reader.core.imageloader.cache.disk.impl.file.FileDiskCache;
import com.qq.reader.core.imageloader.cache.disk.naming.DefaultFileNameGenerator;
import com.qq.reader.core.imageloader.core.ImageCacheFactory;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.mygene.data.GeneTagResolver;
import com.qq.reader.mygene.protocol.QueryReadGeneListTask;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class GeneListHandler {

    private GeneListHandler() {
    }

    /**
     * A single file name for the whole list, so each save replaces the previous list.
     */
    static String KEY = "genelist";
    private FileDiskCache cache;

    private static GeneListHandler instance;


    /**
     * On IOException cache stays null, and readCache and saveCache call this again on their next
     * use.
     */
    private void initCache() {
        File file = new File(DiskCacheDirs.geneListDir);
        try {
            cache = (FileDiskCache) ImageCacheFactory.createDiskCache(BaseApplication.getInstance(), new DefaultFileNameGenerator(), 10 * 1024 * 1024, 0, file
                    .getAbsolutePath());
        } catch (IOException e) {
            Log.printErrStackTrace("GeneListHandler", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and decodes it as UTF-8. Returns null when there is no
     * cache, no file, or an I/O error.
     */
    private String readCache() {
        String retStr = null;
        try {
            if (cache == null)
                initCache();
            if (cache != null) {
                File geneList = cache.getFile(KEY);
                if (geneList == null || !geneList.exists()) {
                    // With no file, getLocalVersion falls back to "0", so the next fetch treats
                    // any server version as new.
                    return null;
                }
                FileInputStream fi = new FileInputStream(geneList);
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                retStr = new String(buffer, "UTF-8");
                fi.close();
            }
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("GeneListHandler", e, null, null);
            e.printStackTrace();
        } catch (IOException e) {
            Log.printErrStackTrace("GeneListHandler", e, null, null);
            e.printStackTrace();
        }
        return retStr;
    }

    public static GeneListHandler getInstance() {
        if (instance == null) {
            synchronized (GeneListHandler.class) {
                if (instance == null) {
                    instance = new GeneListHandler();
                }
            }
        }
        return instance;
    }

    /**
     * In the paths below, each fetch reports one boolean: true for an unchanged or newly stored
     * list, false for a non-zero code, a network error or an exception.
     */
    public interface Callback2 {
        void onResult(boolean suc);
    }

    public void fetchFromNet(final Callback2 callback) {
        Log.d("testGene", "getGeneListFromNet callback " + (callback != null));
        final String localVersion = getLocalVersion();
        QueryReadGeneListTask queryReadGeneListTask = new QueryReadGeneListTask(new ReaderNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String json, long elapsed) {
                // Marks that the callback has already run, so an exception thrown from inside
                // onResult is not followed by a second onResult(false).
                boolean delivered = false;
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("code", -1);
                    // A reply with no version gets "-1". That differs from the "0" of an empty
                    // cache, so the reply is treated as new and stored.
                    String version = object.optString("version", "-1");
                    if (code != 0) {
                        if (callback != null) {
                            delivered = true;
                            callback.onResult(false);
                        }
                        return;
                    }
                    Log.d("testGene", "version " + localVersion + " " + version);
                    //version相同说明已经缓存过, 就不重复缓存
                    if (localVersion.equals(version)) {
                        if (callback != null) {
                            delivered = true;
                            callback.onResult(true);
                        }
                        return;
                    }
                    //获取到了新的标签, 缓存到本地
                    GeneTagResolver.cacheTags(json);
                    saveCache(json);

                    Log.d("testGene", "callback != null " + (callback != null));
                    if (callback != null) {
                        delivered = true;
                        callback.onResult(true);
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("GeneListHandler", e, null, null);
                    e.printStackTrace();
                    if (!delivered && callback != null) {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                exception.printStackTrace();
                // A network failure reports false and leaves the cached list as it was.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, localVersion);
        // The task is queued on ReaderTaskManager and fetchFromNet returns at once; the callback
        // runs later from the listener.
        ReaderTaskManager.getInstance().addTask(queryReadGeneListTask);
    }

    /**
     * Returns "0" when the cache is empty, unreadable or not JSON, and when the JSON has no
     * "version".
     */
    private String getLocalVersion() {
        String cachedTags = readCache();
        if (!TextUtils.isEmpty(cachedTags)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedTags);
                return jsonObject.optString("version", "0");
            } catch (Exception e) {
                Log.printErrStackTrace("GeneListHandler", e, null, null);
                e.printStackTrace();
            }
        }
        return "0";
    }

    public String getCachedContent() {
        return readCache();
    }

    private void saveCache(String json) {
        ByteArrayInputStream stream = new ByteArrayInputStream(
                json.getBytes());
        try {
            // Same lazy creation as readCache. If it fails, nothing is saved and no error reaches
            // the caller.
            if (cache == null)
                initCache();
            if (cache != null)
                cache.put(KEY, stream, null);
        } catch (IOException e) {
            Log.printErrStackTrace("GeneListHandler", e, null, null);
            e.printStackTrace();
        }
    }

}
