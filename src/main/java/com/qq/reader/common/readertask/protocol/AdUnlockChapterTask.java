/*
 * Builds the request that reports an ad-based chapter unlock for one book and chapter. The book id
 * and chapter id are stored at construction, and the request body is produced on demand by
 * getRequestContent through getJsonString. That body is never sent as plain fields: the fields are
 * first run through ParamEncryptor, and only the returned key and value are sent, as a JSON POST.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.bookhandle.util.ParamEncryptor;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.entity.EncryptKVBean;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnlockChapterTask extends ReaderProtocolJSONTask {
    private static final String TAG = "AdUnlockChapterTask";
    private long mBookId;
    private long mChapterUUid;

    public AdUnlockChapterTask(long bookId, long chapterUuid, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "ad-report/release";
        mBookId = bookId;
        mChapterUUid = chapterUuid;
    }

    /**
     * Builds the plain JSON object, encrypts its text with ParamEncryptor.encryptParams, and
     * returns a second JSON object holding only encryptKey and encryptValue. If a JSONException is
     * thrown, it returns an empty string instead.
     */
    private String getJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookId", mBookId);
            jsonObject.put("currentChapterUUid", mChapterUUid);
            // The count is read from AdSettings each time the body is built, not at construction,
            // so it reflects the setting at send time.
            jsonObject.put("count", AdSettings.getPayInfoViewChapterNum());
            String originContent = jsonObject.toString();
            EncryptKVBean encryptKVBean =  ParamEncryptor.encryptParams(originContent);

            JSONObject encryptJsonObject = new JSONObject();
            encryptJsonObject.put("encryptKey", encryptKVBean.getEncryptKey());
            encryptJsonObject.put("encryptValue", encryptKVBean.getEncryptValue());
            String encryptContent = encryptJsonObject.toString();

            Log.d(TAG, "getRequestContent originContent: " + originContent);
            Log.d(TAG, "getRequestContent encryptContent: " + encryptContent);
            BuglyLog.i(TAG, "getRequestContent originContent: " + originContent);
            return encryptContent;
        } catch (JSONException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public String getRequestContent() {
        // The body is rebuilt and re-encrypted on every call rather than cached.
        return getJsonString();
    }


    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
