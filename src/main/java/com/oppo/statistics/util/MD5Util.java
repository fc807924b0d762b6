/*
 * Hashes the text's UTF-8 bytes with MD5 into 32 lower-case hex characters; a null text or any
 * exception gives an empty string.
 */
package com.oppo.statistics.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text as lower-case hex ("" when it can't be made). */
public class MD5Util {
    public static String getMD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking widens a negative byte such as -1 to 255, so it prints as "ff" rather
                // than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
