/*
 * Creates random AES keys and IVs and encrypts strings with AES in CBC mode with PKCS5 padding,
 * returning uppercase hex. generateKeyIvMap calls generateRandomBytes twice to get a key stored
 * under "dkey" and an IV stored under "iv". encryptToHex passes those into aesCbcEncrypt and then
 * HexUtil.toHex.
 */
package com.qq.reader.crypto;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    public static final String TAG = "a";

    /**
     * 生成密钥和向量
     * @return 创建的密钥dkey和向量iv
     */
    public static HashMap<String,byte[]> generateKeyIvMap() {
        byte[] dkey =generateRandomBytes();
        byte[] iv = generateRandomBytes();
        HashMap<String,byte[]> result = new HashMap<String,byte[]>();
        result.put("dkey", dkey);
        result.put("iv", iv);
        return result;
    }

    /**
     * 创建16字节的随机字节数组
     */
    public static byte[] generateRandomBytes() {
        SecureRandom random = new SecureRandom();
        // generateSeed(16) returns 16 bytes, so the key is AES-128 and the IV matches the 16-byte
        // AES block size.
        return random.generateSeed(16);
    }

    /**
     * 使用密钥和向量进行加密
     *
     * @param toEncrypt 待加密的字符串
     * @param dkeyBytes 密钥
     * @param ivBytes   iv信息
     * @return 加密后的16进制字符串
     * @throws Exception 加密异常
     */
    public static String encryptToHex(String toEncrypt, byte[] dkeyBytes, byte[] ivBytes) throws Exception {
        byte[] enResult;
        // A null or empty text, key or IV returns null instead of throwing; getBytes encodes the
        // text with the platform default charset.
        if (!TextUtils.isEmpty(toEncrypt) && !HexUtil.isEmpty(dkeyBytes) && !HexUtil.isEmpty(ivBytes)) {
            enResult = aesCbcEncrypt(dkeyBytes, toEncrypt.getBytes(), ivBytes);
        } else {
            return null;
        }

        return HexUtil.toHex(enResult);
    }

    private static byte[] aesCbcEncrypt(byte[] keyBytes, byte[] content, byte[] iv) throws Exception {


        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        //生成AES/CBC加密的Cipher
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));

        // Padding makes the output a multiple of 16 bytes: a 5-byte input gives 16 bytes, which
        // toHex turns into 32 characters.
        return c.doFinal(content);
    }
}
