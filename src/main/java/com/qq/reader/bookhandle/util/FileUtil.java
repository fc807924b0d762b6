/*
 * File helpers: write a string to a path as UTF-8, read a whole stream into one string, and delete
 * a cached file under BookPaths.EPUB_DIR whose name is derived from a URL.
 */
package com.qq.reader.bookhandle.util;

import android.util.Log;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.core.utils.FileUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    public static void writeFile(String fileFullPath, String text) {
        try {
            File file=new File(fileFullPath);
            // Creates missing parent directories before opening, and the stream replaces any
            // existing content because append is false.
            if(!file.exists()){
                file.getParentFile().mkdirs();
            }
            FileOutputStream out=new FileOutputStream(file,false);
            try {
                out.write(text.getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }
        }catch(Exception e){
            // Any failure, including a null path or text, is only logged, and callers get no
            // result to check.
            Log.e("Error",e.getMessage());
        }
    }

    public static String readStream(InputStream is) throws Exception{
        BufferedInputStream bufferedInputStream=new BufferedInputStream(is);
        StringBuilder stringBuilder=new StringBuilder();
        // Decodes with the platform default charset, and readLine drops line breaks, so lines are
        // joined with no separator; e.g. "a\nb" becomes "ab". The stream is not closed here.
        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(bufferedInputStream));
        String buffer;
        while((buffer=bufferedReader.readLine())!=null){
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * 删除该地址对应的缓存文件（路径由地址的 hashCode 与文件名组成）
     */
    public static void deleteCachedFile(String OfflinePathUrl) {
        if(OfflinePathUrl!=null) {
            // The cache file name is the URL's hashCode followed by its last path segment minus
            // the extension; e.g. ".../book/abc.epub" gives the hash digits followed by "abc".
            int cacheUrlid = OfflinePathUrl.hashCode();
            int patIndex = OfflinePathUrl.lastIndexOf("/");
            if(patIndex==-1) //防止数组出界
            {
                return;
            }
            String fileUrlId = OfflinePathUrl.substring(patIndex + 1);
            // The dot is searched only in the last segment, so a URL whose last segment has no
            // extension is skipped.
            int index=fileUrlId.lastIndexOf(".");
            if(index==-1) //防止数组出界
            {
                return;
            }
            fileUrlId=fileUrlId.substring(0,index);
            String path = BookPaths.EPUB_DIR + cacheUrlid+fileUrlId;
            File file = new File(path);
            if (file.exists()){
                FileUtils2.deleteFile(file);
            }
        }
    }

}
