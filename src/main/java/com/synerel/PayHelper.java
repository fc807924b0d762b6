/*
 * Gathers static helpers for a payment flow: posting a request body to a URL, turning a JSON
 * payload into a PayRequest, setting status-bar flags, and RSA block encryption and decryption
 * with a Base64 X.509 public key. The RSA pair works together. rsaEncrypt splits the
 * UTF-8-or-default-charset bytes into blocks that fit the modulus, encrypts each one and joins the
 * results as uppercase hex. rsaDecrypt reverses this by parsing the hex, cutting it into
 * modulus-sized blocks and decrypting each. Checked exceptions are passed on unchanged through
 * rethrow, so none of these methods declares them.
 */
package com.synerel;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.platform.usercenter.common.device.DeviceHelper;
import com.platform.usercenter.common.helper.AppInfoHelper;
import com.platform.usercenter.common.lib.util.VersionUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class PayHelper {
    public static String cachedSign;
    public static String cachedToken;
    public static String cachedPublicKey;
    /**
     * The whole param string is sent as the POST body, and the response or failure is delivered to
     * callback.
     */
    public static void postRequest(String url, String param, Callback callback) {
        OKHttpUtils.post()
                .url(url)
                .content(param)
                .build()
                .execute(callback);
    }
    /**
     * Each block comes out as modulus-length ciphertext. A 1024-bit key gives blocks of 117
     * plaintext bytes, and each becomes 128 bytes, or 256 hex characters. rsaDecrypt depends on
     * this fixed width when it splits the input.
     */
    public static String rsaEncrypt(String content, String key) {
        try {
            PublicKey pubKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // 分段使用模(modulus)进行加密，不然会抛出异常：javax.crypto.IllegalBlockSizeException: Data must not be longer than 117 bytes
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // The 11 bytes are what PKCS#1 v1.5 padding needs. For a 2048-bit modulus this gives
            // 256 - 11 = 245 bytes per block.
            int split_len = ((RSAPublicKey) pubKey).getModulus().bitLength() / 8 - 11;
            byte[][] splitB = splitBytes(content.getBytes(), split_len);
            StringBuffer sb = new StringBuffer();
            for (byte[] splitByte : splitB) {
                byte[] enByte = cipher.doFinal(splitByte);
                // bin to hex
                {
                    StringBuffer sHex = new StringBuffer(enByte.length);
                    String sTmp = "";
                    for (int i = 0; i < enByte.length; i++) {
                        // Masking with 0xFF stops a negative byte from sign-extending. For
                        // example, -1 gives "ff" instead of "ffffffff". A single digit is padded
                        // with 0, so 0x0A becomes "0A" and every byte takes exactly two
                        // characters.
                        sTmp = Integer.toHexString(0xFF & enByte[i]);
                        if (sTmp.length() < 2) {
                            sHex.append(0);
                        }
                        sHex.append(sTmp.toUpperCase());
                    }
                    sb.append(sHex.toString());
                }
            }
            return sb.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Cuts byteArray into consecutive chunks of size bytes, and only the last chunk may be
     * shorter. An empty array gives an empty result. A size of 0 throws ArithmeticException from
     * the modulo.
     */
    public static byte[][] splitBytes(byte[] byteArray, int size) {
        int length;
        // Rounds the chunk count up. With 300 bytes and size 117, 300 % 117 = 66, so there are 3
        // chunks, of 117, 117 and 66 bytes.
        if (byteArray.length % size != 0) {
            length = byteArray.length / size + 1;
        } else {
            length = byteArray.length / size;
        }
        byte[][] results = new byte[length][];
        byte[] splitBytes;
        for (int i = 0; i < results.length; i++) {
            // Only the last chunk takes the remainder length. When the length divides evenly,
            // every chunk is a full size copy.
            if (i == results.length - 1 && byteArray.length % size != 0) {
                splitBytes = new byte[byteArray.length % size];
                System.arraycopy(byteArray, i * size, splitBytes, 0, byteArray.length % size);
            } else {
                splitBytes = new byte[size];
                System.arraycopy(byteArray, i * size, splitBytes, 0, size);
            }
            results[i] = splitBytes;
        }
        return results;
    }

    /**
     * A null object returns null instead of an empty map. An empty object returns an empty map.
     */
    public static Map<String, String> jsonToMap(JSONObject json) throws org.json.JSONException {
        try {
            if (null == json) {
                return null;
            }
            Map<String, String> result = new HashMap<>();
            Iterator<String> iterable = json.keys();
            while (iterable.hasNext()) {
                String key = iterable.next();
                // getString throws if a key holds JSON null or a value it cannot return as a
                // string. That exception reaches the caller through rethrow.
                String value = json.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static PublicKey parsePublicKey(String key) {
        try {
            // The key must be plain Base64 of an X.509 SubjectPublicKeyInfo encoding. Bad Base64
            // or a non-RSA key throws, and the exception passes through unchanged.
            byte[] publicKeyBytes = Base64.decode(key.getBytes(), Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    /**
     * Reads everything from the nested "pay_params" object.
     */
    public static PayRequest buildPayRequest(Context context, JSONObject json, String token) {
        try {
            PayRequest payRequest = new PayRequest();
            JSONObject jsonObject = json.getJSONObject("pay_params");
            // amount, product_name, partner_order and notify_url are required. A missing key
            // throws JSONException, and a non-string value, such as a numeric amount, fails the
            // String cast. The remaining fields use opt reads with defaults.
            payRequest.mAmount = Double.parseDouble((String) jsonObject.get("amount"));
            payRequest.mAppVersion = AppInfoHelper.getAppVersion(context);
            payRequest.mProductName = (String) jsonObject.get("product_name");
            payRequest.mPartnerOrder = (String) jsonObject.get("partner_order");
            payRequest.mNotifyUrl = (String) jsonObject.get("notify_url");
            payRequest.mChannelId = jsonObject.optString("channel_id");
            payRequest.mProductDesc = jsonObject.optString("product_desc", "");
            payRequest.mSource = jsonObject.optString("source", "uc");
            payRequest.mAttach = jsonObject.optString("attach", "");
            payRequest.mCount = 1;
            // paytype defaults to 2, and only 2 selects the first currency name. Any other value,
            // such as 1, selects the second one.
            payRequest.mType = jsonObject.optInt("paytype", 2);
            payRequest.mCurrencyName = payRequest.mType == 2 ? "人民币" : "可币";
            payRequest.mExchangeRatio = 1;
            payRequest.mChargeLimit = 0.01f;
            payRequest.mAppCode = jsonObject.optString("app_code", "3012");
            payRequest.mPartnerId = jsonObject.optString("partner_id");
            payRequest.mIsSinglePay = jsonObject.optBoolean("singlepay", false);
            // Falls back to the caller's own package when package_name is absent.
            payRequest.mPackageName = jsonObject.optString("package_name", context.getPackageName());
            payRequest.mToken = token;
            payRequest.mSign = jsonObject.optString("sign");
            payRequest.mCountryCode = DeviceHelper.getRegion();
            payRequest.mCurrencyCode = "CNY";
            payRequest.mAppKey = jsonObject.optString("app_key");
            payRequest.mAutoOrderChannel = jsonObject.optString("auto_order_channel");
            payRequest.mAutoRenew = jsonObject.optInt("auto_renew");
            payRequest.isAutoRenewToPayCenter = jsonObject.optBoolean("auto_renew_to_pay_center");
            payRequest.signAgreementNotifyUrl = jsonObject.optString("sign_agreement_notify_url");
            payRequest.renewalExtra = jsonObject.optString("renewalExtra");
            return payRequest;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    /**
     * 设置状态栏
     */
    public static void setStatusBarFlags(Window window) {

        // Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar. Clearing
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR then requests light status bar icons. All other
        // visibility bits are kept by the AND with the complement.
        if (VersionUtils.isSupportLightStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (VersionUtils.isSupportLightStatusBar()) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                        .getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                        .getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

        }

    }

    /**
     * Expects the hex output of rsaEncrypt made with the matching key. Upper or lower case both
     * work because the text is uppercased before parsing.
     */
    public static String rsaDecrypt(String content, String key) {
        try {
            PublicKey pubKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            // There is no padding allowance here because each ciphertext block is exactly the
            // modulus length. That is 128 bytes for a 1024-bit key.
            int split_len = ((RSAPublicKey) pubKey).getModulus().bitLength() / 8;
            // An odd-length string loses its last character here, because the integer division
            // drops it.
            int byteCount = content.length() / 2;
            content = content.toUpperCase();
            byte[] bytes = new byte[byteCount];
            char[] chars = content.toCharArray();
            byte b0;
            byte b1;
            for (int i = 0; i < byteCount; i++) {
                // The high digit is shifted into the top nibble and ORed with the low digit, so
                // "3F" becomes 0x30 | 0x0F = 0x3F.
                b0 = hexCharToByte(chars[i * 2]);
                b0 = (byte) (b0 << 4);
                b1 = hexCharToByte(chars[i * 2 + 1]);
                bytes[i] = (byte) (b0 | b1);
            }
            // Cuts the bytes back into the same fixed-width blocks that rsaEncrypt produced. A
            // short final block means the input was not whole ciphertext, and doFinal will fail on
            // it.
            byte[][] splitB = splitBytes(bytes, split_len);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] bytes1 : splitB) {
                // Blocks are joined before decoding, so a multibyte character split across blocks
                // stays intact.
                out.write(cipher.doFinal(bytes1));
            }
            return new String(out.toByteArray());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    /**
     * Returns the digit's position in the uppercase hex alphabet. Any character not found,
     * including a lowercase one, gives -1, which becomes the byte 0xFF.
     */
    public static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write "throw rethrow(t)", so the compiler sees the catch block end. The cast is
        // unchecked, so the original exception is thrown as it is.
        throw (T) thrown;
    }

}
