/*
 * Builds one POST request that reports listening time for a book chapter. Either constructor reads
 * the bid, the chapter id and the month-VIP and allow-month-pay flags from an AudioTimeReport. The
 * listening time comes from the record itself or from an explicit duration. These values are
 * serialized to JSON and handed to ParamEncryptor. The resulting encryptKey/encryptValue wrapper
 * is computed once in the constructor and stored, so getRequestContent returns that same body each
 * time it is asked.
 */
package com.qq.reader.audiobook.player.reporttime;

import com.qq.reader.audiobook.player.reporttime.db.AudioTimeReport;
import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.bookhandle.util.ParamEncryptor;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.entity.EncryptKVBean;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听书时长记录
 *
 */
public class AudioTimeReportTask extends ReaderProtocolJSONTask {
    /**
     * Encrypted JSON body, set once in the constructor. It is an empty string when building or
     * encrypting the JSON failed.
     */
    private String mRequestContent;
    public AudioTimeReportTask(AudioTimeReport audioTimeReport, ReaderProtocolTaskListener taskListener) {
        super(taskListener);
        mUrl = ProtocolUrls.listenTimeReportUrl;
        Log.d("AudioTimeReportLog", "mUrl = " + mUrl + " adid = " + audioTimeReport
                .getBid()
                +" chapterId = " + audioTimeReport.getChapterId() +" listenTime = " + audioTimeReport.getTime());
        // Encryption runs here, on the thread that constructs the task, not when the task is later
        // executed.
        mRequestContent = encryptParams(buildRequestContent(audioTimeReport));
    }

    /**
     * Reports the given duration instead of the record's stored time. sendReportWithDuration uses
     * this so reportInChunks can send a long total as slices of at most 2,400,000 ms.
     */
    public AudioTimeReportTask(AudioTimeReport audioTimeReport, long duration, ReaderProtocolTaskListener taskListener) {
        super(taskListener);
        mUrl = ProtocolUrls.listenTimeReportUrl;
        Log.d("AudioTimeReportLog", "mUrl = " + mUrl + " adid = " + audioTimeReport
                .getBid()
                +" chapterId = " + audioTimeReport.getChapterId() +" listenTime = " + duration);
        mRequestContent = encryptParams(buildRequestContent(audioTimeReport, duration));
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestContent() {
        return mRequestContent;
    }

    /**
     * Returns null when any put throws JSONException, and encryptParams turns that null into an
     * empty body.
     */
    private JSONObject buildRequestContent(AudioTimeReport audioTimeReport){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("listenTime", audioTimeReport.getTime());
            jsonObject.put("bid", audioTimeReport.getBid());
            jsonObject.put("chapterId", audioTimeReport.getChapterId());
            jsonObject.put("isMonthVip", audioTimeReport.getMonthVip());
            jsonObject.put("isAllowMonthPay", audioTimeReport.getAllowMonthPay());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Same fields as the one-argument builder, except that listenTime is the passed duration, for
     * example 2400000 for a full slice.
     */
    private JSONObject buildRequestContent(AudioTimeReport audioTimeReport, long duration){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("listenTime", duration);
            jsonObject.put("bid", audioTimeReport.getBid());
            jsonObject.put("chapterId", audioTimeReport.getChapterId());
            jsonObject.put("isMonthVip", audioTimeReport.getMonthVip());
            jsonObject.put("isAllowMonthPay", audioTimeReport.getAllowMonthPay());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Wraps the encrypted payload as {"encryptKey": ..., "encryptValue": ...}. A null input or a
     * JSONException yields "", so the constructor still completes and the task is still created.
     */
    private String encryptParams(JSONObject jsonObject) {
        String encryptContent = null;
        if (jsonObject == null) {
            encryptContent = "";
            return encryptContent;
        }
        try {
            EncryptKVBean bean = ParamEncryptor.encryptParams(jsonObject.toString());
            JSONObject jsonObjectTemp = new JSONObject();
            jsonObjectTemp.put("encryptKey", bean.getEncryptKey());
            jsonObjectTemp.put("encryptValue", bean.getEncryptValue());
            encryptContent = jsonObjectTemp.toString();
            Log.d("AudioTimeReportLog", "encryptContent = " + encryptContent);
        } catch (JSONException e) {
            e.printStackTrace();
            encryptContent = "";
        }
        return encryptContent;
    }
}
