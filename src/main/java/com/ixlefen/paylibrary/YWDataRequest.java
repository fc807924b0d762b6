/*
 * Carries one pay request through YWPayManager. The setters fill it, toJson turns the identity,
 * product and channel fields into the server body, and the remaining fields steer the flow on the
 * device. The activity and pay channel are used when the order is paid, and the link callback
 * draws the dialogs and takes the end in place of the plain callback. ywEnv picks the host, and
 * the cancel flag makes pending results be dropped. handleUserCancel ends the request through the
 * manager's finish like any other result.
 */
package com.ixlefen.paylibrary;

import android.app.Activity;

import com.ixlefen.paylibrary.channel.YWPayBaseChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything one pay request carries: who pays (app, area, user, keys), what (amount, product,
 * extend info), through which channel, and where the result goes.
 */
public class YWDataRequest {
    /**
     * Needed by the pay step: without it the order ends with -5 instead of reaching the channel.
     * It is also used to look up error texts.
     */
    private Activity activity;
    private YWPayCallback callback;
    /**
     * When set, finish hands the end to its payFinish and does not call the plain callback; it
     * also draws the product and pay dialogs.
     */
    private YWLinkCallback linkCallback;
    /**
     * Receives the order's payDataStr; null ends the order with -5.
     */
    private YWPayBaseChannel payChannel;
    /**
     * Passed to UrlManager.getHost to choose the server each post goes to.
     */
    private int ywEnv;
    private int waitProductTime;
    private boolean sendProductRequest;
    private int channelType;
    private int channelId;
    private int appId;
    private int areaId;
    private String userGuid;
    private String accessToken;
    private String ywKey;
    private String openId;
    /**
     * Sent as a double; toJson throws for NaN or infinite values, which the post turns into a -5
     * failure.
     */
    private double amount;
    private int ywAmount;
    private String imei;
    private String source;
    private int productType;
    private int userType;
    private String deviceType;
    private String appVersion;
    private String contractType;
    private String extendInfo;
    private String couponsJson;
    /**
     * Only "toSign" changes the flow: launchPay then shows the prompt first when a link callback
     * is set.
     */
    private String tradeType;
    /**
     * Volatile so a cancel written on one thread is seen by the result handlers. When it is true,
     * the server and channel results are dropped without calling finish.
     */
    private volatile boolean cancel;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public YWPayCallback getCallback() {
        return callback;
    }

    public void setCallback(YWPayCallback callback) {
        this.callback = callback;
    }

    public YWLinkCallback getLinkCallback() {
        return linkCallback;
    }

    public void setLinkCallback(YWLinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    public YWPayBaseChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(YWPayBaseChannel payChannel) {
        this.payChannel = payChannel;
    }

    /** 0 the test servers, 1 the release servers. */
    public int getYwEnv() {
        return ywEnv;
    }

    public void setYwEnv(int ywEnv) {
        this.ywEnv = ywEnv;
    }

    public int getWaitProductTime() {
        return waitProductTime;
    }

    public void setWaitProductTime(int waitProductTime) {
        this.waitProductTime = waitProductTime;
    }

    public boolean isSendProductRequest() {
        return sendProductRequest;
    }

    public void setSendProductRequest(boolean sendProductRequest) {
        this.sendProductRequest = sendProductRequest;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setYwKey(String ywKey) {
        this.ywKey = ywKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setYwAmount(int ywAmount) {
        this.ywAmount = ywAmount;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setCouponsJson(String couponsJson) {
        this.couponsJson = couponsJson;
    }

    /** "toSign" for products that sign a renewal contract. */
    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /** The user left the waiting dialog: the request ends as cancelled (-13). */
    public void handleUserCancel(String message) {
        // Leaves cancel as it is, so a server or channel result still pending is dropped only if
        // setCancel(true) was also called.
        YWPayManager.getInstance().finish(new YWPayResponse(YWPayManager.CODE_USER_CANCEL, message), this);
    }

    /** The body sent to the pay server for this request. */
    public JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so unset strings are left out of the body
        // rather than sent as null; unset numbers go as 0.
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("areaId", areaId);
        json.put("userGuid", userGuid);
        json.put("accessToken", accessToken);
        json.put("ywKey", ywKey);
        json.put("openId", openId);
        json.put("amount", amount);
        json.put("ywAmount", ywAmount);
        json.put("imei", imei);
        json.put("source", source);
        json.put("productType", productType);
        json.put("userType", userType);
        json.put("deviceType", deviceType);
        json.put("appVersion", appVersion);
        json.put("contractType", contractType);
        json.put("extendInfo", extendInfo);
        json.put("couponsJson", couponsJson);
        json.put("tradeType", tradeType);
        // The channel fields go in too, while activity, callbacks, channel object, env and cancel
        // stay on the device.
        json.put("channelType", channelType);
        json.put("channelId", channelId);
        return json;
    }
}
