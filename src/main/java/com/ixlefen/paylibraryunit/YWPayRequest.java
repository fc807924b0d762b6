/*
 * Plain data object filled in by the caller through public fields. PayDispatcher checks it and
 * copies the fields into a YWDataRequest. appId, areaId and productType default to -1, the text
 * fields to "", and the numbers to 0.
 */
package com.ixlefen.paylibraryunit;

import java.io.Serializable;

/**
 * 支付请求的封装
 * 
 */
public class YWPayRequest implements Serializable {
    /**
     * Fixed, so serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = -1381730703649898186L;

    public String ywGift;

    /**
     * 应用的ID
     */
    public int appId = -1;
    /**
     * 分区
     */
    public int areaId = -1;

    /**
     * 标记你的应用里某个用户
     */
    public String openId = "";

    /**
     * 用户的userGuid
     */
    public String userGuid = "";

    /**
     * 用户登录的凭证
     */
    public String accessToken = "";

    /**
     * 支付针对商品的加密串
     */
    public String ywkey = "";

    /**
     * 人民币的数量
     */
    public double amount = 0D;

    /**
     * 阅币的数量（包月类产品不使用）
     */
    public int ywAmount = 0;

    /**
     * 外部应用的标识
     */
    public String source = "";

    /**
     * 设备标识
     */
    public String imei = "";

    /**
     * 设备类型
     */
    public String deviceType = "";

    /**
     * 应用的版本名称
     */
    public String appVersion = "";

    /**
     * SDK渠道，写入extendInfo的sdkChannel
     */
    public int sdkSource = 1;

    /**
     * 产品类型，2、3、4为包月类产品，3、4需要签约
     */
    public int productType = -1;

    /**
     * 仅用于包月类产品
     */
    public int gearId = 0;

    /**
     * 仅用于包月类产品，开月包的数量
     */
    public int months = 0;

    /**
     * 仅用于包月类产品，开天的数量，同时作为阅币数量
     */
    public int days = 0;

    /**
     * 使用券
     */
    public String couponsJson = "";

    /**
     * Copied as it is into the data request by fillRequest.
     */
    public String contractType = "";

}
