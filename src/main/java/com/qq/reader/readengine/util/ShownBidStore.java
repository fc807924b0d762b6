/*
 * Keeps a comma-separated record of shown bids in hasShowBid.txt under EPUB_FONT_PATH:
 * saveShownBid appends "bid," and hasShownBid searches the file's first line for a whole entry.
 * Both methods use the same path. getFileNameWithoutExtension is a separate path helper.
 */
package com.qq.reader.readengine.util;

import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ShownBidStore {

    /**
     * Only the first line of the file is read, and a bid matches only a whole "bid," entry. Because
     * of that, "12" does not match a stored "123,".
     */
    public static boolean hasShownBid(String newBid) {
        //首先判断这个bid是否展现过
        File currentFile = new File(ReadEngineConfig.EPUB_FONT_PATH + "hasShowBid.txt");
        StringBuffer sb = new StringBuffer();
        if (currentFile.exists()) {
            FileReader fr = null;
            BufferedReader bf = null;
            try {
                fr = new FileReader(currentFile);
                bf = new BufferedReader(fr);
                // Saves never add a line break, so all entries stay on the first line unless a bid
                // contains one. A read failure leaves the buffer empty, which makes the result
                // false.
                String str = bf.readLine();
                if (str != null) sb.append(str);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) fr.close();
                    if (bf != null) bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //如果没有这个文件，直接返回false
            return false;
        }
        // An empty bid matches only if an empty entry was saved.
        int index = ("," + sb).indexOf("," + newBid + ",");
        if (index != -1) {
            return true;
        } else {
            return false;
        }
    }


    public static void saveShownBid(String newBid) {
        File emptyFile = new File(ReadEngineConfig.EPUB_FONT_PATH);
        if (!emptyFile.exists()) {
            emptyFile.mkdirs();//创建文件夹
        }
        File currentFile = new File(ReadEngineConfig.EPUB_FONT_PATH + "hasShowBid.txt");
        if (!currentFile.exists()) {
            try {
                currentFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fw = null;

        try {
            // Append mode keeps earlier entries. No duplicate check is made, so saving a bid twice
            // stores it twice.
            fw = new FileWriter(currentFile, true);
            fw.write(newBid + ",");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取剥去后缀后的文件名
     *
     * @param CurApkPath String
     */
    public static String getFileNameWithoutExtension(String CurApkPath) {
        // Takes everything after the last slash and then drops the extension, so "/a/b/book.epub"
        // gives "book". A path without a slash is used whole, and a null path is caught and
        // returns null.
        String fileName = null;
        try {
            fileName = CurApkPath.substring(CurApkPath.lastIndexOf("/") + 1, CurApkPath.length());//路径里面最后的名字
            if (fileName != null) {
                fileName = ReadEngineUtils.stripExtension(fileName);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }
        return fileName;
    }
}
