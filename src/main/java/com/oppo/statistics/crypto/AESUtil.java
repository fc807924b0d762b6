/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The constructor
 * derives a key and IV from a seed string once, and the object keeps them for its whole life.
 * getInstance lazily creates one shared object from a built-in seed. encrypt and decrypt each
 * build a new Cipher from that same key and IV, so data encrypted by one object decrypts only with
 * an object made from the same seed.
 */
package com.oppo.statistics.crypto;

import com.oppo.statistics.util.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String TAG = "com.android.statistics";

    private static AESUtil instance = null;

    private SecretKeySpec secretKey = null;

    private IvParameterSpec iv = null;

    public AESUtil(String seed) {
        // getBytes uses the platform default charset, so a non-ASCII seed can give different key
        // and IV bytes under different defaults.
        byte[] seedBytes = seed.getBytes();
        // The key is always 16 bytes (AES-128). A shorter seed's bytes are followed by zeros and a
        // longer seed is cut, so a 20-byte seed keeps only bytes 0 to 15.
        byte[] seedKey = new byte[16];
        for (int i = 0; i < seedBytes.length && i < seedKey.length; i++) {
            seedKey[i] = seedBytes[i];
        }
        secretKey = new SecretKeySpec(seedKey, "AES");
        // The raw seed bytes double as the IV.
        iv = new IvParameterSpec(seedBytes);
    }

    public static AESUtil getInstance() {
        if (instance == null) {
            instance = new AESUtil("AES_KEY_16_BYTES");
        }
        return instance;
    }

    /**
     * Encrypt bytes with AES, returns null on failure.
     */
    public byte[] encrypt(byte[] text) {
        byte[] encryptedText = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV. With a seed of any other byte length, init throws
            // InvalidAlgorithmParameterException, so every call logs it and returns null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            encryptedText = cipher.doFinal(text);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        } catch (NoSuchPaddingException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        } catch (InvalidKeyException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        } catch (IllegalBlockSizeException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        } catch (BadPaddingException e) {
            LogUtil.d(TAG, "encrypt()--Exception:" + e);
        }
        return encryptedText;
    }

    /**
     * Decrypt bytes with AES, returns null on failure.
     */
    public byte[] decrypt(byte[] cipher) {
        byte[] plainText = null;
        try {
            Cipher cipherObj = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipherObj.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // Input whose length is not a multiple of 16, or whose final padding does not check
            // out under this key, makes doFinal throw; the exception is logged and plainText stays
            // null.
            plainText = cipherObj.doFinal(cipher);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        } catch (NoSuchPaddingException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        } catch (InvalidKeyException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        } catch (IllegalBlockSizeException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        } catch (BadPaddingException e) {
            LogUtil.d(TAG, "decrypt()--Exception:" + e);
        }
        return plainText;
    }

}
