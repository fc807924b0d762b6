package com.qq.reader.bookhandle.module.bookchapter.online;

import org.json.JSONObject;

/**
 * The book package (a bundle of books sold together) that a book belongs to, as its chapter list
 * names it ("package": id and name).
 */
public class OnlineBookDetail {
    private int packageId;
    private String packageName;

    /** Null when the book is in no package. */
    static OnlineBookDetail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        OnlineBookDetail detail = new OnlineBookDetail();
        detail.packageId = json.optInt("id");
        detail.packageName = json.optString("name", null);
        return detail;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }
}
