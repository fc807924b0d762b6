/*
 * Prepares values for the log signing request: encryptParams AES-encrypts a string to hex and
 * RSA-wraps the AES key and IV, and encryptRsa does the RSA step with a fixed public key,
 * returning Base64. Failures are logged and leave values null instead of throwing.
 */
package com.qq.reader.upload;

import android.text.TextUtils;

import com.qq.reader.crypto.AesCipherUtil;
import com.qq.reader.crypto.Base64Util2;
import com.qq.reader.crypto.CryptoParams;
import com.qq.reader.crypto.HexUtil;
import com.qq.reader.crypto.RsaConstants;
import com.qq.reader.core.utils.crypto.RsaUtils;
import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;

public class ParamCrypto {

    public static String encryptRsa(String sourceData){

        // Null or empty input returns null, and a failed RSA call also ends in null.
        if (TextUtils.isEmpty(sourceData)){
            return null;
        }
        byte[] binaryData = new byte[0];
        try {
            // Java guarantees UTF-8 support, so the empty-array fallback is not reached.
            binaryData = sourceData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String encryptedStr = null;
        try {
            encryptedStr = Base64Util2.encodeBase64(RsaUtils.encryptByPublicKey(binaryData, RsaConstants.PUBLIC_KEY));
            Log.d(AesCipherUtil.TAG,"RSA 加密后的数据为====="+encryptedStr);
        } catch (Exception e) {
            Log.d(AesCipherUtil.TAG, "encrypt e = " + e.toString());
            e.printStackTrace();
        }

        return encryptedStr;
    }

    // AES-encrypts the data, then RSA-encrypts the hex key and IV
    public static CryptoParams encryptParams(String sourceData){
        // Returned as is on empty input or missing key material, with both fields unset.
        CryptoParams encryptParams = new CryptoParams();
        if (TextUtils.isEmpty(sourceData)){
            return encryptParams;
        }

        // The key and the IV each come from a separate generateKeyIvMap call.
        byte[] aesKey   = (byte[]) AesCipherUtil.generateKeyIvMap().get("dkey");
        byte[] aesIv = (byte[]) AesCipherUtil.generateKeyIvMap().get("iv");

        if (HexUtil.isEmpty(aesKey) || HexUtil.isEmpty(aesIv)){
            return encryptParams;
        }

        try {
            String encryptValue = AesCipherUtil.encryptToHex(sourceData,aesKey,aesIv);
            // The IV field carries the AES ciphertext; the real IV travels inside the RSA-wrapped
            // key.
            encryptParams.setIv(encryptValue);
            Log.d("ParamEncryptHelper","AES encryptValue = " + encryptValue);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("ParamEncryptHelper","AES Exception = " + e.toString());
        }

        if (!HexUtil.isEmpty(aesKey) && !HexUtil.isEmpty(aesIv)){

            String hexKey = HexUtil.toHex(aesKey);
            String hexIv = HexUtil.toHex(aesIv);

            // The plaintext is the hex key, an underscore, then the hex IV; if RSA fails the key
            // field is set to null.
            String encryptKey = encryptRsa(hexKey +"_"+hexIv);
            encryptParams.setKey(encryptKey);
        }

        return encryptParams;
    }

}
