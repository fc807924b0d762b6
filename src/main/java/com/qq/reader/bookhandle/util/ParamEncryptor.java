/*
 * Encrypts a request parameter in two layers: the value is AES-encrypted to hex with a newly
 * generated key and IV, then the key and IV, hex-encoded and joined as "<key>_<iv>", are
 * RSA-encrypted with the bundled public key and Base64 encoded. Both results are stored in an
 * EncryptKVBean, and encryptRsa can also be used on its own for single values.
 */
package com.qq.reader.bookhandle.util;

import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.crypto.AesCipherUtil;
import com.qq.reader.crypto.Base64Util2;
import com.qq.reader.crypto.HexUtil;
import com.qq.reader.crypto.RsaConstants;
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
        byte[] data = new byte[0];
        try {
            data = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {

            byte[] key = RsaUtils.encryptByPublicKey(data, RsaConstants.PUBLIC_KEY);
            enValue = Base64Util2.encodeBase64(key);
            Log.d(AesCipherUtil.TAG, "RSA 加密后的数据为=====" + enValue);
        } catch (Exception e) {
            Log.d(AesCipherUtil.TAG, "encrypt e = " + e.toString());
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
            // Empty input yields a bean with neither field set.
            return encyptKeyValue;
        }
        // Key and IV are newly generated random bytes; both must be non-empty or an empty bean is
        // returned.
        byte[] key = (byte[]) AesCipherUtil.generateKeyIvMap().get("dkey");
        // Key and IV come from two separate calls to generateKeyIvMap, each taking one entry from
        // its own map.
        byte[] iv = (byte[]) AesCipherUtil.generateKeyIvMap().get("iv");

        if (HexUtil.isEmpty(key) || HexUtil.isEmpty(iv)) {
            return encyptKeyValue;
        }
        String encryptValue = null;
        try {
            encryptValue = AesCipherUtil.encryptToHex(orignal, key, iv);
            encyptKeyValue.setEncryptValue(encryptValue);
            Log.d("ParamEncryptHelper", "AES encryptValue = "
                    + encryptValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ParamEncryptHelper", "AES Exception = " + e.toString());
        }

        if (!HexUtil.isEmpty(key) && !HexUtil.isEmpty(iv)) {
            String toEncr = HexUtil.toHex(key) + "_"
                    + HexUtil.toHex(iv);
            // The key field holds encryptRsa's result, so it is null if RSA encryption fails.
            encyptKeyValue.setEncryptKey(encryptRsa(toEncr));
        }

        return encyptKeyValue;
    }
}
