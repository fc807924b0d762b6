package com.qq.reader.common.mark;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Reads a book's download information (the "downloadinfo" object of the server), for example
 * {"type":2,"format":"qteb","version":"3","trial":{"key":"t3","format":"trial"},
 * "full":{"key":"f3","format":"qteb"}}: how the book is read (1 online, 2 as a downloaded file)
 * and the key and file format of its trial and full downloads.
 */
public class BookTypeDetector {

    private int bookType = -1;
    private String resFrom = "";
    private String version = "";
    private String trialKey = "";
    private String trialFormat = "";
    private String fullKey = "";
    private String fullFormat = "";

    public void parse(String downloadInfo) {
        if (TextUtils.isEmpty(downloadInfo)) {
            return;
        }
        try {
            parse(new JSONObject(downloadInfo));
        } catch (Exception e) {
            Log.e("BookTypeDetector", "bad download info: " + e.getMessage());
        }
    }

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        bookType = json.optInt("type", -1);
        resFrom = json.optString("format");
        version = json.optString("version");
        JSONObject trial = json.optJSONObject("trial");
        if (trial != null) {
            trialKey = trial.optString("key");
            trialFormat = trial.optString("format", "trial");
        }
        JSONObject full = json.optJSONObject("full");
        if (full != null) {
            fullKey = full.optString("key");
            fullFormat = full.optString("format", resFrom);
        }
    }

    /** 1: read online, 2: downloaded as a file, -1: not known. */
    public int getBookType() {
        return bookType;
    }

    /** The book is read from a downloaded file. */
    public boolean isDownloadBook() {
        return bookType == 2 || !TextUtils.isEmpty(fullKey);
    }

    /** The file format of the book's download. */
    public String getResFrom() {
        return resFrom;
    }

    public String getVersion() {
        return version;
    }

    public String getTrialKey() {
        return trialKey;
    }

    /** The file format of the trial download ("trial"). */
    public String getTrialUrl() {
        return trialFormat;
    }

    public String getFullKey() {
        return fullKey;
    }

    /** The file format of the full download. */
    public String getFullUrl() {
        return fullFormat;
    }
}
