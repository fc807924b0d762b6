/*
 * Turns a key into a file name: the key's UTF-8 bytes are hashed with MD5 and written in base 36
 * (digits and lower-case letters, at most 25 characters). If MD5 is unavailable the key's
 * non-negative hashCode is used instead.
 */
package com.qq.reader.core.imageloader.cache.disk.naming;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names a cache file by the MD5 of its key (36 radix).
 */
public class DefaultFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(key.getBytes(Charset.forName("UTF-8")));
            // Signum 1 reads the digest as a positive number, so the name never starts with a
            // minus sign; leading zeros vanish, so lengths vary.
            return new BigInteger(1, digest).toString(36);
        } catch (NoSuchAlgorithmException e) {
            // Masking the sign bit keeps the name free of a minus sign.
            return String.valueOf(key.hashCode() & 0x7fffffff);
        }
    }
}
