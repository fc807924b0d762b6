/*
 * Keeps web resources available offline. start() requests the offline info JSON through
 * OfflineCheckVersionTask and stores it in offlineInfoJson; updateIfNewer then compares its
 * version with OfflineConfig and, when it is newer, rewrites the checksum table and the stored
 * version. The result code (0 new version, 1 nothing newer, 2 failure) drives prefetchResources.
 * For 0 or 1 it gathers the pages of prefetch modules plus their dependencies and queues a
 * download for each one FileVerifier rejects. Every parse step rereads offlineInfoJson, so it must
 * be set before updateIfNewer runs.
 */
package com.qq.reader.web.offline.resource;

import android.text.TextUtils;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDownloadListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.web.offline.resource.config.OfflinePaths;
import com.qq.reader.web.offline.resource.config.OfflineConfig;
import com.qq.reader.web.offline.resource.db.OfflineDbHelper;
import com.qq.reader.web.offline.resource.utils.FileVerifier;
import com.qq.reader.web.offline.resource.task.OfflineCheckVersionTask;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线资源管理
 *
 */
public class OfflineResourceManager {

    private static volatile OfflineResourceManager instance;

    /**
     * 从服务器上下载的离线信息
     */
    private String offlineInfoJson;

    public static OfflineResourceManager getInstance() {
        if (instance == null) {
            synchronized (OfflineResourceManager.class) {
                if (instance == null) {
                    instance = new OfflineResourceManager();
                }
            }
        }
        return instance;
    }


    /**
     * 开始离线资源的获取
     */
    public void start() {
        Log.i("OFFLINE_TEST_TAG", "新版离线方案 开始");
        // The lambda runs from the version request's callback, so prefetching starts only after
        // that request completes or fails.
        checkVersion(requestCode -> {
            prefetchResources(requestCode);
        });
    }

    /**
     * 检查版本回调
     */
    interface FinishCallback {
        /**
         * Receives 0 when a newer version's checksums and version were saved, 1 when nothing newer
         * was found, and 2 when the request or the checksum save failed.
         */
        void requestFinish(int resultCode);
    }

    private void prefetchResources(int requestcode) {

        // Code 2 skips prefetching entirely; with 1, local files are still rechecked through
        // FileVerifier and missing or rejected ones are downloaded.
        if (requestcode == 0 || requestcode == 1) {

            //收集下载列表
            List<String> urls = getPrefetchUrls();
            // A set merges resources shared by several pages, so each is checked and queued once
            // per run.
            Set<String> resources = new HashSet<>();
            for (int i = 0; urls != null && i < urls.size(); i++) {
                // getDependencies returns null for a page absent from the dependencies list, so
                // such a page adds nothing, not even itself.
                List<String> dsURLs = getDependencies(urls.get(i));
                if (dsURLs != null) {
                    resources.addAll(dsURLs);
                }
            }
            Log.i("OFFLINE_TEST_TAG", "需要下载的资源有：" + resources.size() + "条");
            for (String resource : resources) {
                Log.i("OFFLINE_TEST_TAG", "resource：" + resource);
                // Entries with a ".." segment are skipped, because rootDir + resource and
                // webContentDir + resource would otherwise point outside those roots.
                if (!isRelativeInside(resource)) {
                    continue;
                }
                if (!FileVerifier.verifyFile(resource)) {
                    Log.i("OFFLINE_TEST_TAG", "资源" + resource + "本地不存在或不合法，去下载");
                    // Remote URL and local path use the same relative name, matching how
                    // OfflineLoadManager maps a request back to a file.
                    downloadResource(OfflinePaths.rootDir + resource, OfflinePaths.webContentDir + resource);
                } else {
                    Log.i("OFFLINE_TEST_TAG", "资源" + resource + "本地已存在且合法");
                }
            }
        }
    }

    private static boolean isRelativeInside(String name) {
        if (name == null) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取依赖资源
     */
    private List<String> getDependencies(final String pageUrl) {
        Log.i("OfflineResourceManager", "getDependencies:" + pageUrl);
        // Uses the first entry whose url equals pageUrl: for "a.html" with resources
        // ["a.js","a.css"] the result is [a.html, a.js, a.css], and an empty or missing resources
        // array gives just [a.html]. No match or a parse error returns null.
        List<String> list = null;
        try {
            JSONObject offlineInfo = new JSONObject(getOfflineInfo());
            JSONArray dependencies = offlineInfo.optJSONArray("dependencies");

            for (int i = 0; dependencies != null && i < dependencies.length(); i++) {
                JSONObject object = dependencies.getJSONObject(i);
                if (object.optString("url").equals(pageUrl)) {
                    JSONArray resources = object.optJSONArray("resources");
                    if (resources == null || resources.length() == 0) {
                        list = new ArrayList<>();
                        list.add(pageUrl);//把自己本身也加进去
                        return list;
                    }
                    list = new ArrayList<>();
                    list.add(pageUrl);//把自己本身也加进去
                    for (int k = 0; k < resources.length(); k++) {
                        list.add(resources.optString(k));
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 检查版本号，如果有新版就更新离线包
     */
    private void checkVersion(FinishCallback callback) {
        Log.i("OFFLINE_TEST_TAG", "请求离线信息协议");
        OfflineCheckVersionTask task = new OfflineCheckVersionTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.i("OFFLINE_TEST_TAG", "离线信息协议 请求成功");
                // Stored before updateIfNewer because every parse method below reads the JSON back
                // from offlineInfoJson.
                setOfflineInfo(response);
                updateIfNewer(callback);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.i("OFFLINE_TEST_TAG", "离线信息协议 请求失败:" + e.toString());
                // A failed request reports 2, which skips prefetching.
                callback.requestFinish(2);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * 更新离线包(如果有新版)
     */
    private void updateIfNewer(FinishCallback callback) {
        // getNewerVersion also returns -1 when the JSON cannot be parsed or lacks version, so such
        // a response is reported as 1, not as a failure.
        long newerVersion = getNewerVersion();
        if (newerVersion == -1) {
            //已是最新版
            Log.i("OFFLINE_TEST_TAG", "无新版本");
            callback.requestFinish(1);
            return;
        }

        // Checksums are written before the version, so the stored version advances only once its
        // checksum table is in place; if the save fails the old version remains and the next check
        // tries again.
        boolean isSaved = saveChecksums();
        if (!isSaved) {
            //保存sha256失败
            Log.i("OFFLINE_TEST_TAG", "有新版本 保存sha256失败");
            callback.requestFinish(2);
            return;
        } else {
            //保存sha256成功
            Log.i("OFFLINE_TEST_TAG", "有新版本 保存sha256成功");
        }


        OfflineConfig.setOfflineVersion(newerVersion);

        //有新版
        callback.requestFinish(0);
    }

    /**
     * 获取最新版本信息
     *
     * @return 有新版时返回接口获取到的版本号，否则返回 -1
     */
    private long getNewerVersion() {
        long currentVersionCode;
        long lastestVersion;
        try {
            JSONObject jsonObject = new JSONObject(getOfflineInfo());
            // getLong throws when version is missing or not numeric, and the catch turns that into
            // -1.
            lastestVersion = jsonObject.getLong("version");
            currentVersionCode = OfflineConfig.getOfflineVersion();
            Log.i("OFFLINE_TEST_TAG", "lastestVersion：" + lastestVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Newer means strictly greater: with 5 stored, a response of 6 returns 6, while 5 or 4
        // return -1.
        return currentVersionCode < lastestVersion ? lastestVersion : -1;
    }

    /**
     * 新版本的sha256值保存到数据库
     *
     * @return 是否成功
     */
    private boolean saveChecksums() {
        Log.i("OfflineResourceManager", "saveSha256ToDB");
        // The table is cleared before parsing, so if parsing throws the method returns false with
        // the old checksums already gone.
        OfflineDbHelper.getInstance().clear();
        try {
            JSONObject jsonObject = new JSONObject(getOfflineInfo());
            JSONArray checkSums = jsonObject.optJSONArray("checksums");
            for (int i = 0; checkSums != null && i < checkSums.length(); i++) {
                JSONObject object = checkSums.getJSONObject(i);
                String url = object.optString("url");
                String sha256 = object.optString("sha256");
                // Entries lacking url or sha256 are dropped and do not make the save fail.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sha256)) {
                    OfflineDbHelper.getInstance().insertKv(url, sha256);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 解析json，提取离线资源包url
     */
    private List<String> getPrefetchUrls() {
        Log.i("OfflineResourceManager", "parseOfflineInfo");
        try {
            JSONObject jsonObject = new JSONObject(getOfflineInfo());

            JSONArray modules = jsonObject.optJSONArray("modules");
            Log.i("OfflineResourceManager", "parseOfflineInfo modules.size():" + (modules == null ? "null" : modules.length()));

            List<String> result = new ArrayList<>();

            for (int i = 0; modules != null && i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                boolean isPrefetch = module.optBoolean("prefetch", false);
                if (isPrefetch) {
                    JSONArray pages = module.optJSONArray("pages");
                    if (pages == null || pages.length() == 0) {
                        continue;
                    }
                    for (int w = 0; w < pages.length(); w++) {
                        // A page entry that is not an object throws ClassCastException, which the
                        // catch turns into a null result for the whole list.
                        JSONObject webPage = (JSONObject) pages.get(w);
                        result.add(webPage.optString("url"));
                        Log.i("OFFLINE_TEST_TAG", "需要离线的html网页有：" + webPage.optString("url"));
                    }
                }
            }
            Log.i("OfflineResourceManager", "parseOfflineInfo result.size():" + result.size());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Null means nothing is prefetched; prefetchResources handles it like an empty list.
            return null;
        }
    }


    /**
     * 下载资源
     *
     * @param url         下载的url
     * @param destPath    保存的文件路径(绝对路径)
     */
    protected synchronized void downloadResource(String url, String destPath) {
        // The lock covers only creating and queuing the task; the file write happens later in
        // onDataReceived.
        ReaderProtocolTask task = new ReaderProtocolTask();
        task.registerNetTaskListener(new ReaderDownloadListener() {
            @Override
            public void onDataReceived(ReaderProtocolTask task, InputStream inputStream, long contentlength) {
                Log.i("OFFLINE_TEST_TAG", "开始下载：" + url);
                // The stream is written to destPath as received; FileVerifier judges the file on
                // its next lookup.
                if (writeStreamToFile(inputStream, destPath)) {
                    Log.i("OFFLINE_TEST_TAG", "下载成功：" + destPath);
                }
            }

            @Override
            public void onError(ReaderProtocolTask task, Exception ex) {
                // Failures are only logged; the next verification miss queues another download.
                Log.i("OFFLINE_TEST_TAG", "下载失败：" + ex.getMessage());
            }
        });
        task.setUrl(url);
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * 写流到文件
     */
    private boolean writeStreamToFile(InputStream in, String filePath) {
        File f = new File(filePath);
        // Any old copy is deleted first, and a failed write below deletes the partial file, so a
        // failure leaves no file at filePath.
        if (f.exists()) f.delete();

        boolean result = true;
        try {
            // A failure creating the directories or the file is only logged; a missing directory
            // then makes the FileOutputStream constructor throw FileNotFoundException, returning
            // false.
            if (FileUtils2.createDirs(f.getParentFile())) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("OfflineResourceManager", "下载错误日志：" + e.getMessage());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // Reads at most 40960 bytes at a time until read returns -1; only count bytes are
            // written, so a short final read of 18 080 bytes writes exactly those.
            byte[] data = new byte[1024 * 40];
            int count = 0;
            while (count != -1) {
                count = in.read(data, 0, data.length);
                if (count != -1) {
                    out.write(data, 0, count);
                }
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            f.delete();
            result = false;
            Log.d("OfflineResourceManager", "下载错误日志：" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            f.delete();
            result = false;
            Log.d("OfflineResourceManager", "下载错误日志：" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // Closing here covers the exception paths, where the close inside try was
                    // skipped.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("OfflineResourceManager", "下载错误日志：" + e.getMessage());
                }
            }
        }
        return result;
    }


    //------getter , setter----------

    private void setOfflineInfo(String jsonInfo) {
        this.offlineInfoJson = jsonInfo;
    }

    private String getOfflineInfo() {
        return offlineInfoJson;
    }


}
