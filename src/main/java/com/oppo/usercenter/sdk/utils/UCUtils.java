/*
 * Shared helpers for MD5 hex digests, null-tolerant reads of typed JSON fields, and hiding the
 * soft keyboard. Each getjson reader first calls checkJsonUnAvail and returns its type's default
 * (0, 0, "" or false) when the object, key or value is missing or JSON null. Otherwise it
 * delegates to the JSONObject getter, which can still throw JSONException when the value has the
 * wrong type.
 */
package com.oppo.usercenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class UCUtils {

    /**
     * Hashes the UTF-8 bytes of the string and returns the digest as lowercase hex via okio's
     * ByteString.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(message.getBytes("UTF-8"));
            if (result != null && result.length > 0) {
                return ByteString.of(result).hex();
            } else {
                return null;
            }

        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so its absence is raised as an Error
            // rather than returned as null.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 encoding is reported unsupported.
        return null;
    }

    /**
     * Returns null for null or empty input rather than the digest of empty data.
     */
    public static String getMD5(byte[] source) {
        if (source != null && source.length > 0) {
            String hex = "";
            try {
                java.security.MessageDigest md = java.security.MessageDigest
                        .getInstance("MD5");
                byte digest[] = md.digest(source);
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < digest.length; i++) {
                    // The 0xFF mask turns signed bytes into 0–255, so -1 gives "ff"; values below
                    // 16 get a leading zero, so 0x0A gives "0a", keeping the output at two
                    // characters per byte.
                    if ((digest[i] & 0xFF) < 0x10)
                        sb.append("0");
                    sb.append(Integer.toHexString(digest[i] & 0xFF));
                }
                hex = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Stays "" if MD5 is unavailable.
            return hex;
        }

        return null;

    }


    /**
     * 解析json中的整型数据
     *
     * @param data
     * @param index
     * @return
     * @throws JSONException
     */
    public static int getjsonInt(JSONObject data, String index)
            throws JSONException {
        int ret = 0;
        if (checkJsonUnAvail(data, index))
            return ret;
        // A present value that cannot be read as an int throws JSONException to the caller.
        ret = data.getInt(index);
        return ret;
    }

    /**
     * 解析json中的long型数据
     * @param data
     * @param index
     * @return
     * @throws JSONException
     */
    public static long getjsonLong(JSONObject data, String index)
            throws JSONException {
        long ret = 0;
        if (checkJsonUnAvail(data, index))
            return ret;
        ret = data.getLong(index);
        return ret;
    }

    /**
     * 解析json中的String型数据
     *
     * @param data
     * @param index
     * @return
     * @throws JSONException
     */
    public static String getjsonString(JSONObject data, String index)
            throws JSONException {
        String ret = "";
        if (checkJsonUnAvail(data, index))
            return ret;
        ret = data.getString(index);
        return ret;
    }

    /**
     * 解析json中的布尔型数据
     *
     * @param data
     * @param index
     * @return
     * @throws JSONException
     */
    public static boolean getjsonBoolean(JSONObject data, String index)
            throws JSONException {
        boolean ret = false;
        if (checkJsonUnAvail(data, index))
            return ret;
        ret = data.getBoolean(index);
        return ret;
    }

    /**
     * 检查data中的index是否有效
     *
     * @param data
     * @param index
     * @return  index是无效的则返回true 否则false
     * @throws JSONException
     */
    public static boolean checkJsonUnAvail(JSONObject data, String index) throws JSONException {
        // The null object and empty key are checked before any lookup so the later calls never
        // dereference null; isNull covers both an absent key and a JSON null value.
        if (data == null
                || TextUtils.isEmpty(index)
                || data.isNull(index)
                || data.get(index) == JSONObject.NULL) {

            return true;

        }
        return false;
    }


    /**
     * 隐藏软键盘 ,将软键盘隐藏在view中，调用场景:view包含edittext，在clear edittext时候
     * @param view
     */
    public static void hideSoftKeyboard(View view) {
        if(view!=null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is attempted only when the input method manager reports itself active; flag 0
            // asks for no special hide behaviour.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } 
    }
    
    /**
     * 获取界面上当前的输入的window,并将其隐藏
     * @param act
     */
    public static void hideSoftInput(Activity act){
        if (act != null) {
            InputMethodManager inputManger = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManger.isActive()) {
                // peekDecorView returns null if the window has no decor yet, and a detached view
                // has no token; both cases skip hiding instead of failing.
                View v = act.getWindow().peekDecorView();
                if (v != null && v.getWindowToken() != null) {
                    inputManger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }
}
