package com.ixlefen.paylibrary;

/**
 * The end of a pay request: resultCode 0 is paid, negative codes are failures (-13 and -23 the
 * user cancelled); errorCode and errorMsg come from the pay channel.
 */
public class YWPayResponse {
    public int resultCode;
    public String resultMsg;
    public String errorCode;
    public String errorMsg;
    public int productCode;
    public String orderNum;

    public YWPayResponse() {
    }

    public YWPayResponse(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public String toString() {
        return "YWPayResponse{resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + ", productCode=" + productCode + ", orderNum=" + orderNum + "}";
    }
}
