package com.qq.reader.bookhandle.util;

import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.core.utils.crypto.AesUtils;
import com.qq.reader.core.utils.crypto.Base64Utils;
import com.qq.reader.core.utils.crypto.ByteUtils;
import com.qq.reader.core.utils.crypto.RsaKeys;
import com.qq.reader.core.utils.crypto.RsaUtils;
import com.qq.reader.entity.EncryptKVBean;

import java.io.UnsupportedEncodingException;

public class ParamEncryptor {

    /**
     * RSA-encrypts the UTF-8 bytes of the value and encodes the result.
     *
     * @return null for empty input or on failure
     */
    public static String encryptRsa(String value) {
        String enValue = null;
        if (TextUtils.isEmpty(value)) {
            return enValue;
        }
        // If UTF-8 conversion failed, the empty array would still be encrypted.
        byte[] data = new byte[0];
        try {
            data = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {

            byte[] key = RsaUtils.encryptByPublicKey(data, RsaKeys.PUBLIC_KEY);
            enValue = Base64Utils.encode(key);
            Log.d(AesUtils.TAG, "RSA 加密后的数据为=====" + enValue);
        } catch (Exception e) {
            Log.d(AesUtils.TAG, "encrypt e = " + e.toString());
            e.printStackTrace();
        }
        return enValue;
    }

    /**
     * encrypt param with aes
     * @return 含加密值及经 RSA 加密的密钥的对象
     */
    public static EncryptKVBean encryptParams(String orignal) {
        EncryptKVBean encyptKeyValue = new EncryptKVBean();
        if (TextUtils.isEmpty(orignal)) {
            return encyptKeyValue;
        }
        // Key and IV come from the shared key map; both must be non-empty or an empty bean is
        // returned.
        byte[] key = (byte[]) AesUtils.getKeyMap().get("dkey");
        byte[] iv = (byte[]) AesUtils.getKeyMap().get("iv");

        if (ByteUtils.isEmpty(key) || ByteUtils.isEmpty(iv)) {
            return encyptKeyValue;
        }
        String encryptValue = null;
        try {
            // On AES failure the encrypted value stays unset but the key is still RSA-encrypted
            // and set below.
            encryptValue = AesUtils.encrypt(orignal, key, iv);
            encyptKeyValue.setEncryptValue(encryptValue);
            Log.d("ParamEncryptHelper", "AES encryptValue = "
                    + encryptValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ParamEncryptHelper", "AES Exception = " + e.toString());
        }

        if (!ByteUtils.isEmpty(key) && !ByteUtils.isEmpty(iv)) {
            // The payload is key hex and IV hex joined by "_", sent RSA-encrypted so the receiver
            // can recover both.
            String toEncr = ByteUtils.toHexString(key) + "_"
                    + ByteUtils.toHexString(iv);
            // Returns null when RSA encryption fails, leaving the key unset.
            encyptKeyValue.setEncryptKey(encryptRsa(toEncr));
        }

        return encyptKeyValue;
    }
}
