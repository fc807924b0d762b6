/*
 * Holds the parameters of a package-channel lookup as a mutable bean built on BaseRequest: callers
 * fill it through setters and read it back through getters or toString, and no value is validated
 * or converted. sdkVer has no plain setter. Only setDefaultSdkVer writes it, and until that call
 * it reads 0.
 */
package com.ixtavio.mobad.biz.tasks.request;

/**
 * 包渠道请求参数实体类
 *
 */
public final class FetchPkgChannelRequest extends BaseRequest {

    /**
     * 下载包名
     */
    private String downloadPkgName;

    /**
     * 当前包名
     */
    private String srcPkgName;

    /**
     * sdk版本
     */
    private int sdkVer;

    /**
     * 手机型号
     */
    private String model;

    /**
     * imei
     */
    private String imei;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 屏幕尺寸
     */
    private String screenSize;

    /**
     * 手机的UA
     */
    private String ua;

    /**
     * Android版本名
     */
    private String anVerName;

    /**
     * Android版本号
     */
    private int anVerCode;

    /**
     * 网络类型
     */
    private int netType;

    /**
     * 运营商
     */
    private int operator;

    /**
     * 签名
     */
    private String sign;

    /**
     * 上报的ouid
     */
    private String ouId;

    /**
     * 上报的duid
     */
    private String duId;

    /**
     * 上报的guid
     */
    private String guId;

    /**
     * ouIdStatus
     */
    private boolean ouIdStatus;

    public String getDownloadPkgName() {
        return this.downloadPkgName;
    }
    public void setAnVerCode(int anVerCode) {
         this.anVerCode = anVerCode;
    }
    public void setDownloadPkgName(String downloadPkgName) {
        this.downloadPkgName = downloadPkgName;
    }
    /**
     * ouIdStatus is stored independently of ouId, duId and guId; none of these setters updates
     * another field.
     */
    public void setOuIdStatus(boolean ouIdStatus) {
    this.ouIdStatus = ouIdStatus;
    }
    public String getSrcPkgName() {
         return this.srcPkgName;
    }
    public void setNetType(int netType) {
    this.netType = netType;
    }
    public void setSrcPkgName(String srcPkgName) {
        this.srcPkgName = srcPkgName;
    }
    public int getSdkVer() {
         return sdkVer;
    }
    public void setOperator(int operator) {
         this.operator = operator;
    }
    public void setImei(String imei){
         this.imei = imei;
    }
    /**
     * This is the only writer of sdkVer. It stores the fixed 356 and overwrites any earlier value,
     * and the number matches FetchAdRequest.setDefaultSdkVerCode.
     */
    public void setDefaultSdkVer(){
        this.sdkVer = 356;
    }
    public void setModel(String model){
         this.model = model;
    }
    public String getImei() {
        return imei;
    }
    public void setBrand(String brand){
         this.brand = brand;
    }
    public String getModel() {
         return model;
    }
    /**
     * Unlike the separate int width and height fields of FetchAdRequest, the screen size here is a
     * single string, kept in whatever format the caller builds.
     */
    public void setScreenSize(String screenSize) {
         this.screenSize = screenSize;
    }
    public String getBrand() {
        return brand;
    }
    public void setUa(String ua) {
         this.ua = ua;
    }
    public String getScreenSize() {
        return screenSize;
   }
   public void setAnVerName(String anVerName) {
        this.anVerName = anVerName;
    }
    public String getUa() {
        return ua;
    }
    /**
     * The signature is stored exactly as supplied. This class does not compute or check it, so it
     * must be set after the fields it covers are final.
     */
    public void setSign(String sign) {
         this.sign = sign;
    }
    public String getAnVerName() {
        return anVerName;
    }
    public void setOuId(String ouId) {
        this.ouId = ouId;
    }
    public int getAnVerCode() {
         return anVerCode;
    }
    public void setDuId(String duId) {
         this.duId = duId;
    }
    public int getNetType() {
        return netType;
    }
    public void setGuId(String guId) {
         this.guId = guId;
    }
    public int getOperator() {
         return operator;
    }
    public String getSign() {
        return sign;
    }
    public String getOuId() {
         return ouId;
    }
    public String getDuId() {
         return duId;
    }
    public String getGuId() {
         return guId;
    }
    public boolean isOuIdStatus() {
         return ouIdStatus;
    }

    /**
     * Prints all seventeen fields; imei comes before model, unlike the declaration order. Strings
     * and the boolean ouIdStatus are quoted, and null strings print as null.
     */
    @Override
    public String toString() {
        return "FetchPkgChannelRequest{" +
                "downloadPkgName='" + downloadPkgName + '\'' +
                ", srcPkgName='" + srcPkgName + '\'' +
                ", sdkVer=" + sdkVer +
                ", imei='" + imei + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", screenSize='" + screenSize + '\'' +
                ", ua='" + ua + '\'' +
                ", anVerName='" + anVerName + '\'' +
                ", anVerCode=" + anVerCode +
                ", netType=" + netType +
                ", operator=" + operator +
                ", sign='" + sign + '\'' +
                ", ouId='" + ouId + '\'' +
                ", duId='" + duId + '\'' +
                ", guId='" + guId + '\'' +
                ", ouIdStatus='" + ouIdStatus + '\'' +
                '}';
    }
}
