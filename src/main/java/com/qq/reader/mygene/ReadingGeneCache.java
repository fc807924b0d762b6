/*
 * Caches the user's reading gene data per account. requestUserGene fetches it with
 * QueryUserReadGeneTask, stores the raw response in a disk cache keyed by the current uid and
 * hands a ReadingGeneData to the pending callback. On a non-zero code, an exception or a network
 * error, it falls back to the cached copy. Loading cached JSON also pushes its "sex" value into
 * CommonConfig. One callback field is shared by all requests; each request overwrites it, so a
 * reply calls whichever callback was set last, then clears it.
 */
package com.qq.reader.mygene;

import android.text.TextUtils;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.imageloader.cache.disk.impl.file.FileDiskCache;
import com.qq.reader.core.imageloader.cache.disk.naming.DefaultFileNameGenerator;
import com.qq.reader.core.imageloader.core.ImageCacheFactory;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderNetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.mygene.data.GeneTagResolver;
import com.qq.reader.mygene.data.ReadingGeneData;
import com.qq.reader.mygene.data.ReadingGeneData.GeneCategory;
import com.qq.reader.mygene.protocol.QueryUserReadGeneTask;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingGeneCache extends ReaderCacheBase {

    private ReadingGeneData geneData = null;
    private FileDiskCache cache;
    /**
     * volatile, together with the local result copy in getInstance, supports the double-checked
     * creation.
     */
    private static volatile ReadingGeneCache instance = null;

    public static ReadingGeneCache getInstance() {
        ReadingGeneCache result = instance;
        if (result == null) {
            // Locks CloudConfigManager.class, the same monitor release uses, so creating and
            // resetting the instance never overlap.
            synchronized (CloudConfigManager.class) {
                result = instance;
                if (result == null) {
                    result = new ReadingGeneCache();
                    instance = result;
                }
            }
        }
        return result;
    }

    private ReadingGeneCache() {
        // The cache is built eagerly here. If that fails, readCache and saveToCache retry creation
        // on their next use.
        initCache();
    }

    private void saveToCache(String json) {
        ByteArrayInputStream stream = new ByteArrayInputStream(
                json.getBytes());
        // The uid is read at save time, so callers that save late must check the account first.
        String uid = LoginAccount.getUid();
        try {
            if (cache == null)
                initCache();
            if (cache != null) {
                // A false put is only logged; there is no retry and the previous entry for the uid
                // may remain.
                if (!cache.put(uid, stream, null)) {
                    Log.d("ReadingGeneCache",
                            "PerferenceCache save Data Error ");
                }
            }
        } catch (IOException e) {
            Log.printErrStackTrace("ReadingGeneCache", e, null, null);
            e.printStackTrace();
        }
    }

    private String readCache() {
        String retStr = null;
        // The file is looked up by the uid current at call time, so after an account switch it
        // reads that account's entry, or returns null.
        String uid = LoginAccount.getUid();
        try {
            if (cache == null)
                initCache();
            if (cache != null) {
                File cacheFile = cache.getFile(uid);
                if (cacheFile == null || !cacheFile.exists()) {
                    return null;
                }
                FileInputStream fi = new FileInputStream(cacheFile);
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                retStr = new String(buffer, "UTF-8");
                fi.close();
            }
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("ReadingGeneCache", e, null, null);
            e.printStackTrace();
        } catch (IOException e) {
            Log.printErrStackTrace("ReadingGeneCache", e, null, null);
            e.printStackTrace();
        }
        return retStr;
    }

    private void initCache() {
        // Same disk cache setup as the tag list, rooted at FilePaths.selectedTagPath. On
        // IOException cache stays null.
        File file = new File(FilePaths.selectedTagPath);
        try {
            cache = (FileDiskCache) ImageCacheFactory.createDiskCache(BaseApplication.getInstance(),
                    new DefaultFileNameGenerator(), 10 * 1024 * 1024, 0,
                    file.getAbsolutePath());
        } catch (IOException e) {
            Log.printErrStackTrace("ReadingGeneCache", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached or the JSON is invalid. Otherwise it also stores "sex",
     * which is 0 when missing, through CommonConfig.setWebUserLike.
     */
    public ReadingGeneData getCachedUserGene() {
        String cachedData = readCache();
        // 先读本地
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedData);
                CommonConfig.setWebUserLike(jsonObject.optInt("sex"));
                return new ReadingGeneData(jsonObject);
            } catch (JSONException e) {
                Log.printErrStackTrace("ReadingGeneCache", e, null, null);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When nothing usable is cached, the callback neither runs nor is cleared, so the caller gets
     * no answer until a later request replaces the callback.
     */
    private void loadLocalData() {
        //数据获取失败, 读取缓存
        String cachedData = readCache();
        // 先读本地
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedData);
                CommonConfig.setWebUserLike(jsonObject.optInt("sex"));
                geneData = new ReadingGeneData(jsonObject);
                if (callback != null) {
                    callback.onResult(geneData);
                    callback = null;
                }
            } catch (JSONException e) {
                Log.printErrStackTrace("ReadingGeneCache", e, null, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * The single pending callback. It is overwritten by each requestUserGene call and set to null
     * after it fires.
     */
    private Callback2 callback;

    public interface Callback2 {
        void onResult(ReadingGeneData data);
    }

    public void requestUserGene(Callback2 resultCallback) {
        this.callback = resultCallback;
        // The uid is captured when the request starts and compared with the current uid when the
        // reply arrives.
        final String requestUid = LoginAccount.getUid();
        QueryUserReadGeneTask task = new QueryUserReadGeneTask(new ReaderNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long time) {
                Log.d("ccc", "str " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code", -1);
                    if (code != 0) {
                        loadLocalData();
                        return;
                    }
                    //获取到用户当前的阅读类型
                    int gtype = object.optInt("gtype");
                    if (gtype != -1) {
                        CommonConfig.setWebUserGtype(gtype);
                    }
                    //保存用户的性别在本地
                    CommonConfig.setWebUserLike(object.optInt("sex"));

                    geneData = new ReadingGeneData(object);

                    // The response is saved before the callback, so a caller that reads the cache
                    // finds it there.
                    if (TextUtils.equals(requestUid, LoginAccount.getUid())) {
                        saveToCache(response);
                    }

                    if (callback != null) {
                        callback.onResult(geneData);
                        callback = null;
                    }

                } catch (Exception e) {
                    Log.printErrStackTrace("ReadingGeneCache", e, null, null);
                    e.printStackTrace();
                    // Any exception here, including a JSON parse failure, falls back to the cached
                    // copy for the current uid.
                    loadLocalData();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                e.printStackTrace();
                // A network error delivers only cached data, and only when some is cached.
                loadLocalData();
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Replaces the cached data's geneCategories with one entry per selected tag, each named
     * through GeneTagResolver.findTag. With nothing cached, userGene is null, so the assignment
     * throws; the exception is logged and nothing is written.
     */
    public void saveTags(ArrayList<String> selectTags) {
        try {
            ReadingGeneData userGene = getCachedUserGene();
            ArrayList<GeneCategory> categories = new ArrayList<>();
            // A null selectTags yields an empty list. For example, saveTags(null) writes the
            // cached data back with no categories.
            for (int i = 0; selectTags != null && i < selectTags.size(); i++) {
                JSONObject tagObject = new JSONObject();
                tagObject.put("tag", selectTags.get(i));
                tagObject.put("tagName", GeneTagResolver.findTag(selectTags.get(i)).name);
                categories.add(new GeneCategory(tagObject));
            }
            userGene.geneCategories = categories;

            // Written through saveToCache, so it is stored under the uid that is current at this
            // moment.
            saveToCache(userGene.toString());
        } catch (Exception e) {
            Log.printErrStackTrace("ReadingGeneCache", e, null, null);
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        synchronized (CloudConfigManager.class) {
            geneData = null;
            Log.d("ReadingGeneCache", "onChangeAccount");
            instance = null;
        }
    }
}
