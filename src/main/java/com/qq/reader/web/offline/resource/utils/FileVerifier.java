/*
 * Checks offline web files against hashes stored by OfflineDbHelper. A relative name is resolved
 * under the web content directory, and the file is streamed through MessageDigest and hex-encoded.
 * The result is then compared with the row keyed by that same name.
 */
package com.qq.reader.web.offline.resource.utils;

import android.text.TextUtils;

import com.qq.reader.web.offline.resource.config.OfflinePaths;
import com.qq.reader.web.offline.resource.db.OfflineDbHelper;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileVerifier {

    private static char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    /**
     * Returns true only for an existing file whose hash matches; a file that exists but fails is
     * deleted, so the next check sees it as missing.
     */
    public static boolean verifyFile(String fileName) {
        String localFileName = OfflinePaths.webContentDir + fileName;

        File file = new File(localFileName);
        boolean exist = file.exists();
        if (!exist) {
            Log.i("OFFLINE_TEST_TAG", fileName + "：文件不存在");
            return false;
        }

        boolean sha256Result = checkSha256(fileName);
        if (sha256Result) {
            return true;
        } else {
            Log.i("OFFLINE_TEST_TAG", fileName + "：sha256验证未通过，删除文件");
            // 验证失败，删除文件
            file.delete();
        }

        return false;
    }

    public static boolean checkSha256(String file) {
        String filPath = OfflinePaths.webContentDir + file;
        String sha256FromDB = OfflineDbHelper.getInstance().querySha256(file);
        String fileSha256 = fileSha256(filPath);
        // An empty stored or computed hash counts as a mismatch, so a failed lookup or read never
        // passes.
        return !(TextUtils.isEmpty(sha256FromDB) || TextUtils.isEmpty(fileSha256)) && sha256FromDB.equals(fileSha256);
    }

    public static String fileSha256(String filePath) {
        String sha256 = "";
        try {
            sha256 = digestFile(filePath, "SHA256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha256;
    }

    private static String digestFile(final String filePath, String algorithm) throws Exception {
        InputStream in = new FileInputStream(filePath);
        try {
            byte[] bytes = new byte[1024];

            MessageDigest digester = MessageDigest.getInstance(algorithm);

            int byteCount;
            // Feeds only the bytes actually read on each pass and stops at end of stream, where
            // read returns -1.
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }

            return toHex(digester.digest());
        } finally {
            in.close();
        }
    }

    private static String toHex(byte[] raw) {
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            // Masking before the shift removes sign extension: byte 0xAB is int -85, & 0xF0 gives
            // 0xA0, >>> 4 gives 10 and so 'a', and the low nibble 11 gives 'b'.
            hex.append(hexChars[(raw[i] & 0xF0) >>> 4]);
            hex.append(hexChars[raw[i] & 0x0F]);
        }
        return hex.toString();
    }
}
