/*
 * Reads the asset qapmdomain.json as JSON on every call and returns its "host" string. Any read or
 * parse failure leaves an empty JSONObject, so getHost returns an empty string instead of
 * throwing.
 */
package com.qq.reader.monitor.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainConfig {

    public static String getHost(Context context) {
        JSONObject globalConfig = readConfig(context);
        // readConfig never returns null, and optString gives "" when the key is missing.
        return globalConfig.optString("host");
    }

    private static JSONObject readConfig(Context context) {
        JSONObject configJSON;
        String filePath = "qapmdomain.json";

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            // Lines are joined without separators, which JSON tolerates because raw line breaks
            // can only be whitespace between tokens.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(filePath)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            //结果
            configJSON = new JSONObject(stringBuilder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            configJSON = new JSONObject();
        } catch (Throwable e) {
            configJSON = new JSONObject();
        } finally {
            // bf stays null when opening the asset failed, so close runs only for a reader that
            // was actually opened.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configJSON;
    }
}
