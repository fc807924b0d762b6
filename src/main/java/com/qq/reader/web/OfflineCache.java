package com.qq.reader.web;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.web.offline.paths.OfflinePaths;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * What pages can have without the network: a local file (a packaged page) is there when the file
 * is, and the answers that pages asked the app to keep (JSOfflineInterface) are kept in
 * OfflinePaths.dataCacheDir, one file per address.
 */
public class OfflineCache {
    private static final String TAG = "OfflineCache";

    private static volatile OfflineCache instance;

    public static OfflineCache getInstance() {
        if (instance == null) {
            synchronized (OfflineCache.class) {
                if (instance == null) {
                    instance = new OfflineCache();
                }
            }
        }
        return instance;
    }

    /**
     * Whether url can be shown from the device: an existing local file (path or file: address,
     * without its query), or a kept answer.
     */
    public boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String local = localPath(url);
        if (local != null) {
            return new File(local).isFile();
        }
        return cacheFile(url).isFile();
    }

    /**
     * Keeps the answer of url.
     */
    public synchronized boolean put(String url, String data) {
        File file = cacheFile(url);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "put " + url + ": " + e.getMessage());
            file.delete();
            return false;
        }
    }

    /**
     * The kept answer of url, or null.
     */
    public synchronized String get(String url) {
        File file = cacheFile(url);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "get " + url + ": " + e.getMessage());
            return null;
        }
    }

    private static String localPath(String url) {
        if (url.startsWith("/")) {
            int query = url.indexOf('?');
            return query < 0 ? url : url.substring(0, query);
        }
        Uri uri = Uri.parse(url);
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static File cacheFile(String url) {
        return new File(OfflinePaths.dataCacheDir, MD5Utils.md5(url));
    }
}
