/*
 * Keeps a host allowlist in memory and decides whether a URL's host is on it. The single instance
 * loads the list once when it is built. It prefers a JSON file under AppConstant.ROOT_PATH and
 * falls back to the bundled asset, which is used only if its digest equals a fixed value. The JSON
 * holds a "debug" and a "release" array, and HttpEnvironment.isTestEnv picks which one both
 * mergeWhiteList and isUrlInWhiteList use. saveWhiteList passes new data to MultiProcessJsHelper,
 * merges it into memory and rewrites the file.
 */
package com.qq.reader.web;

import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.netconfig.HttpEnvironment;
import com.qq.reader.web.multiprocess.MultiProcessJsHelper;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile WhiteListManager sInstance = null;
    /**
     * Stays null when neither the file nor the asset loaded; every lookup then returns false until
     * mergeWhiteList creates an object.
     */
    private JSONObject whiteListJson;
    private static final String TAG = "WhiteList";

    public static WhiteListManager getInstance() {
        if (sInstance == null) {
            synchronized (WhiteListManager.class) {
                if (sInstance == null) {
                    sInstance = new WhiteListManager();
                }
            }
        }
        return sInstance;
    }


    private WhiteListManager() {
        loadWhiteList();
    }


    private void loadWhiteList() {
        if (whiteListJson != null) {
            return;
        }
        String path = AppConstant.ROOT_PATH + "whitelist.json";
        File whiteListFile = new File(path);
        try {
            // A file that exists and parses returns here, so the asset is skipped; a missing file
            // or one with invalid JSON falls through to the asset.
            if (whiteListFile.exists()) {
                InputStream in = new FileInputStream(whiteListFile);
                try {
                    String whiteListStr = new String(FileUtils2.readStream(in, "UTF-8"));
                    whiteListJson = new JSONObject(whiteListStr);
                } finally {
                    in.close();
                }
                return;
            }
        }catch (FileNotFoundException e){
            Log.e("WhiteList","error:"+e.getMessage());
            e.printStackTrace();
        } catch (JSONException e){
            Log.e("WhiteList","error:"+e.getMessage());
            e.printStackTrace();
        } catch (IOException ie){
            ie.printStackTrace();
        }
        try {
            BaseApplication application = BaseApplication.Companion.getInstance();
            InputStream InputStream = application.getResources().getAssets().open("whitelist.json");
            byte[] buff = new byte[InputStream.available()];
            InputStream.read(buff);
            String json = new String(buff,"UTF-8");
            String md5 = MD5Utils.digest(json);
            if(md5.equals("e03517a4100b85d79c50f94fc92b2e46f7fe9b16b8129c488ad7f1e815c0a388")){
                whiteListJson = new JSONObject(json);
            }
            InputStream.close();
            Log.i(TAG,"whitelist = "+whiteListJson);
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (JSONException je){
            je.printStackTrace();
        }

    }


    public void saveWhiteList(String wlStr){
        // Other processes are updated first, before the local merge and write, and whether or not
        // that write later fails.
        MultiProcessJsHelper.updateWhiteList(wlStr);
        try {
            String path = AppConstant.ROOT_PATH + "whitelist.json";
            File whiteListFile = new File(path);
            if(!whiteListFile.exists()){
                whiteListFile.createNewFile();
            }
            mergeWhiteList(wlStr);
            // Writes the whole in-memory object, so the other environment's array is kept; if
            // wlStr did not parse, the file gets the previous content unchanged.
            byte[] buff = whiteListJson.toString().getBytes();
            FileOutputStream fos = new FileOutputStream(whiteListFile);
            try {
                fos.write(buff);
                fos.flush();
            } finally {
                fos.close();
            }
        }catch (FileNotFoundException fe){
            fe.printStackTrace();
        }catch (IOException ie){
            ie.printStackTrace();
        }

    }

    /**
     * Expects JSON like {"whiteList":["a.example.com"]} and replaces, rather than extends, the
     * current environment's array: in release that input sets "release" to that one host and
     * leaves "debug" alone. A missing key, an empty array or invalid JSON changes nothing, apart
     * from creating an empty object when none was loaded.
     */
    public void mergeWhiteList(String wlStr){
        if(whiteListJson == null){
            whiteListJson = new JSONObject();
        }
        try {
            JSONObject keyObj = new JSONObject(wlStr);
            if(!keyObj.has("whiteList")){
                return;
            }
            JSONArray array = keyObj.optJSONArray("whiteList");
            if(array == null||array.length()<=0){
                return;
            }
            if(HttpEnvironment.isTestEnv()){
                whiteListJson.putOpt("debug",array);
            }else {
                whiteListJson.putOpt("release",array);
            }
        }catch (JSONException je){
            je.printStackTrace();
        }

    }


    public boolean isUrlInWhiteList(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (whiteListJson == null) {
            return false;
        }
        JSONArray whiteListArray = null;
        if(HttpEnvironment.isTestEnv()){
             whiteListArray = whiteListJson.optJSONArray("debug");
        }else {
             whiteListArray = whiteListJson.optJSONArray("release");
        }
        if (whiteListArray == null) {
            return false;
        }
        int size = whiteListArray.length();
        // Returns true at the first matching entry; an empty array falls through to false.
        for(int i=0;i<size;i++) {
            if (isHostMatch(url, whiteListArray.optString(i))) {
                return true;
            }

        }
        return false;
    }

    public boolean isHostMatch(String url, String keyUrl) {
        String host = getHostByURI(url);
        if (TextUtils.isEmpty(host)||TextUtils.isEmpty(keyUrl)) {
            Log.i(TAG,"url or whitelist is null");
            return false;
        }
        String kHost = getWhiteListHost(keyUrl);
        if (TextUtils.isEmpty(kHost)) {
            Log.e(TAG,"white list host is null");
            return false;
        }
        // Example: entry "example.com" matches host "example.com" here and "m.example.com" below,
        // while "badexample.com" fails because its prefix "bad" does not end with a dot.
        if (kHost.equals(host)) {
            return true;
        }
        if (host.endsWith(kHost)) {
            try {
                String regex = host.substring(0, host.length() - kHost.length());
                if (!regex.endsWith(".")) {
                    return false;
                }
                // The prefix may hold only ASCII letters, digits, dots and hyphens, so deeper
                // subdomains such as "a.b." still pass.
                return regex.matches("^[A-Za-z0-9.-]+$");
            } catch (IndexOutOfBoundsException ioe) {
                Log.e(TAG,"IndexOutOfBoundsException"+ioe.getMessage());
                return false;
            } catch (Exception e) {
                Log.e(TAG,"Exception : "+e.getMessage());
                return  false;
            }
        } else {
            return false;
        }
    }

    public String getHostByURI(String url){
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG,"url is null");
            return null;
        }
        String host = null;
        try {
            // Percent escapes are decoded first, then spaces and '#' are escaped again so URI
            // reads them as plain characters instead of failing on a space or starting a fragment;
            // the scheme check is case-sensitive and runs on the decoded text.
            String decodedUrl = URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20").replaceAll("#", "%23");
            if (!decodedUrl.startsWith("http://") && !decodedUrl.startsWith("https://")) {
                Log.e(TAG,"url don't starts with http or https");
                return null;
            }
            // getHost returns null when URI finds no host; callers treat that as no match.
            host =  new URI(decodedUrl).getHost();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG,"getHostByURI error : "+e.getMessage());
        } catch (URISyntaxException e) {
            Log.e(TAG,"getHostByURI error : "+e.getMessage());
        }
        return host;
    }

    private String getWhiteListHost(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG,"white list url is null");
            return null;
        }

        // Entries may be full URLs, which are reduced to their host, or bare hosts such as
        // "example.com", which are compared as written.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return getHostByURI(url);
        }
        return url;
    }

}
