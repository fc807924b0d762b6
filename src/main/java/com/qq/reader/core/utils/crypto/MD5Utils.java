/*
 * Turns text or a file into a hex digest string: md5 and digest both go through hash, which hashes
 * the UTF-8 bytes of the text, while getFileMd5 streams the file into an MD5 digest. All three
 * format the raw digest bytes through toHex, which uses the shared HEX table.
 */
package com.qq.reader.core.utils.crypto;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex: MD5 of text and files, SHA-256 of text (digest).
 */
public class MD5Utils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        return hash("MD5", text);
    }

    /** SHA-256 of the UTF-8 text, e.g. to check a bundled file against its known hash. */
    public static String digest(String text) {
        return hash("SHA-256", text);
    }

    /** MD5 of the file's bytes; null when it can't be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 8 KB at a time, so a large file is never held in memory whole; only the n
            // bytes read are fed in.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure is logged and returns null, like a missing file.
            Log.printErrStackTrace("MD5Utils", e, null, null);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String hash(String algorithm, String text) {
        // Null text hashes the same as empty text.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm, e);
        }
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes the sign extension that the shift gives a negative byte, e.g. 0xAB
            // (-85) >> 4 is -6, which masks to 10 ("a"); the low nibble 11 gives "b", so the
            // result is "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
