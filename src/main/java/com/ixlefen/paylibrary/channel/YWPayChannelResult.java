package com.ixlefen.paylibrary.channel;

/**
 * What a pay channel reports: resultCode 0 paid, negative failures; the rest as the channel
 * sends it.
 */
public class YWPayChannelResult implements java.io.Serializable {
    public int resultCode;
    public String resultMsg;
    public String errorCode;
    public String errorMsg;
    public String orderNum;
    public String realRechargeNum;
    public String userName;
    public String time;
}
