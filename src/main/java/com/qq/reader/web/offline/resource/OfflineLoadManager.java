/*
 * Serves offline web resources from local storage. getOfflineResource turns a URL under
 * OfflinePaths.rootDir into a relative file name and, if FileVerifier accepts that file, returns a
 * WebResourceResponse streaming it from OfflinePaths.webContentDir. Every other outcome returns
 * null. When the file is rejected or cannot be opened, it first asks OfflineResourceManager to
 * download the same relative path into that same local location.
 */
package com.qq.reader.web.offline.resource;

import android.webkit.WebResourceResponse;

import com.qq.reader.web.offline.resource.config.OfflinePaths;
import com.qq.reader.web.offline.resource.utils.FileVerifier;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 离线资源管理
 *
 */
public class OfflineLoadManager{

    private static volatile OfflineLoadManager instance;

    /**
     * Creates the shared instance lazily; the volatile field and the second null check inside the
     * lock stop concurrent first callers from building two.
     */
    public static OfflineLoadManager getInstance() {
        if (instance == null) {
            synchronized (OfflineLoadManager.class) {
                if (instance == null) {
                    instance = new OfflineLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取离线资源文件
     * @param url 离线资源地址
     * @return 本地文件的响应，不可用时为 null
     */
    public WebResourceResponse getOfflineResource(String url) {
        Log.i("OfflineLoadManager","getOfflineResource："+url);
        if(!url.startsWith(OfflinePaths.rootDir)){//不是离线包资源
            return null;
        }

        String fileName=getFileName(url);
        Log.i("OfflineLoadManager","getOfflineResource fileName："+fileName);
        // A name with a ".." segment could resolve outside webContentDir, so it is refused before
        // any file is opened or downloaded.
        if (!isRelativeInside(fileName)) {
            return null;
        }
        String localPath = OfflinePaths.webContentDir + fileName;
        File localFile = new File(localPath);

        if (FileVerifier.verifyFile(fileName)) {
            try {
                String mimeType = getMimeType(localFile);
                String encoding = getEncoding(localFile);
                WebResourceResponse response = new WebResourceResponse(
                        mimeType,
                        encoding,
                        new FileInputStream(OfflinePaths.webContentDir+ fileName));
                Log.i("OFFLINE_TEST_TAG","走本地文件："+fileName);

                return response;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        //文件验证失败，走线上并下载
        OfflineResourceManager.getInstance().downloadResource(OfflinePaths.rootDir+fileName, OfflinePaths.webContentDir+fileName);
        Log.i("OFFLINE_TEST_TAG","接着走线上并下载："+fileName);
        return null;
    }

    private String getFileName(String url) {
        // Strips rootDir, then the query string, then leading slashes; for rootDir +
        // "//js/app.js?v=3" the loop stops at index 2 and yields "js/app.js".
        String fileName=url.replace(OfflinePaths.rootDir,"");
        String[] nameAry=fileName.split("\\?");
        fileName = nameAry[0];
        int begin=0;
        for(int i=0;i<fileName.length();i++){
            if(fileName.charAt(i)=='/'){
                begin = i+1;
            }else{
                break;
            }
        }
        //去掉开头的/
        fileName=fileName.substring(begin);
        return fileName;
    }

    private static boolean isRelativeInside(String name) {
        if (name == null) {
            return false;
        }
        // Splits on both / and \ so either separator is checked; only an exact ".." segment fails,
        // so "a..b/c" passes.
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取HTML5 Cache的MimeType
     *
     * @param file 本地文件
     * @return MimeType，如 text/html
     */
    private String getMimeType(File file) {
        // The type comes from the file name's extension; an unknown extension gives null, which
        // goes straight into the response.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getAbsolutePath());
    }

    private String getEncoding(File file) {
         // Every file is declared UTF-8 whatever its type.
         return "UTF-8";
    }
}
