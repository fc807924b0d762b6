/*
 * Holds the parameters of one ad fetch as a mutable bean built on BaseRequest: callers fill it
 * through setters, and readers take the values back through getters or toString. No method
 * validates, converts or copies a value, so what a setter receives is exactly what a getter
 * returns. Two fields have no plain setter. apiVer and sdkVerCode are written only by
 * setDefaultApiVer and setDefaultSdkVerCode, which store fixed constants, so both read 0 until
 * those methods run. There is no synchronization, so an instance shared across threads needs an
 * external safe hand-off.
 */
package com.ixtavio.mobad.biz.tasks.request;

/**
 * 广告请求参数实体类
 *
 */
public final class FetchAdRequest extends BaseRequest {

    /**
     * api版本号
     */
    private int apiVer;

    /**
     * 媒体的包名
     */
    private String appPkgName;

    /**
     * app 版本名
     */
    private String appVerName;

    /**
     * sdk版本号
     */
    private int sdkVerCode;

    /**
     * sdk版本号
     */
    private String sdkVerName;

    /**
     * app id
     */
    private String appId;

    /**
     * 广告位id
     */
    private String posId;

    /**
     * 广告位尺寸类型
     */
    private int posType;

    /**
     * 广告位高度
     */
    private int posHeight;

    /**
     * 广告位宽度
     */
    private int posWidth;

    /**
     * 手机型号
     */
    private String model;

    /**
     * imei
     */
    private String imei;

    /**
     * androidID
     */
    private String anId;

    /**
     * mac
     */
    private String mac;

    /**
     * android OS 版本号
     */
    private String osVerName;

    /**
     * rom版本号
     */
    private String romVerName;

    /**
     * android 版本号
     */
    private String anVerName;

    /**
     * 网络类型
     */
    private int netType;

    /**
     * 运营商
     */
    private int operator;

    /**
     * ori
     */
    private int ori;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 请求时间
     */
    private long timestamp;

    /**
     * 屏幕高
     */
    private int screenHeight;

    /**
     * 屏幕宽
     */
    private int screenWidth;

    /**
     * 屏幕像素密度
     */
    private float density;

    /**
     * 额外信息
     */
    private String ext;

    /**
     * 渠道版本
     */
    private String marketVerName;

    /**
     * 渠道版本号
     */
    private int marketVerCode;

    /**
     * 小平台是否已安装
     */
    private boolean instantPlatformInstalled;

    /**
     * 小平台版本
     */
    private String instantPlatformVersion;

    /**
     * 小平台Sdk版本
     */
    private String instantSdkVersion;

    /**
     * xgame 是否已安装
     */
    private boolean xgameInstalled;

    /**
     * xgame 版本
     */
    private String xgameVersion;

    /**
     * xgame 内sdk版本
     */
    private String xgameSdkVersion;

    /**
     * 网速
     */
    private int linkSpeed;

    /**
     * 手机的UA
     */
    private String ua;

    /**
     * 手机品牌
     */
    private String brand;

    /**
     * 加密经度
     */
    private String cryptLon;

    /**
     * 加密纬度
     */
    private String cryptLat;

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

    /***
     * 请求的类型
     */
    private int requestType;

    /**
     * Returns the width stored by setScreenWidth, or 0 if it was never set, because no constructor
     * or initializer here assigns it.
     */
    public int getScreenWidth() {
        return this.screenWidth;
    }

    /**
     * The density is 0.0f until setDensity is called, so a caller that scales by it should make
     * sure it was filled first.
     */
    public float getDensity() {
        return this.density;
    }

    /**
     * ext and extraInfo are two separate fields with separate accessors. toString prints ext but
     * not extraInfo.
     */
    public String getExt() {
        return this.ext;
    }

    public String getMarketVerName() {
        return this.marketVerName;
    }

    public int getMarketVerCode() {
        return this.marketVerCode;
    }

    /**
     * This is false by default; it turns true only through setInstantPlatformInstalled.
     */
    public boolean isInstantPlatformInstalled() {
        return this.instantPlatformInstalled;
    }

    public String getInstantPlatformVersion() {
        return this.instantPlatformVersion;
    }

    public String getInstantSdkVersion() {
        return this.instantSdkVersion;
    }

    public int getLinkSpeed() {
        return this.linkSpeed;
    }

    public String getUa() {
        return this.ua;
    }

    public String getBrand() {
        return this.brand;
    }

    /**
     * Returns the string exactly as passed to setCryptLon. This class performs no encryption or
     * decoding of its own.
     */
    public String getCryptLon() {
        return this.cryptLon;
    }

    public String getCryptLat() {
        return this.cryptLat;
    }

    public String getOuId() {
        return this.ouId;
    }

    public String getDuId() {
        return this.duId;
    }

    public String getGuId() {
        return this.guId;
    }

    public boolean isXgameInstalled() {
        return this.xgameInstalled;
    }

    public String getXgameVersion() {
        return this.xgameVersion;
    }

    /**
     * This flag is stored independently of ouId; nothing here keeps the two consistent.
     */
    public boolean isOuIdStatus() {
        return this.ouIdStatus;
    }

    // 加载广告其它信息

    private String extraInfo;

    /**
     * This is null until setExtraInfo is called. The value is left out of toString, so it will not
     * show when the object is logged.
     */
    public String getExtraInfo() {
        return extraInfo;
    }
    
    
    public void setDensity(float density) {
        this.density = density;
    }
    /**
     * requestType is not part of toString, so its value is visible only through getRequestType.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
    /**
     * No clock is read here; the caller supplies the time, and the value keeps whatever unit the
     * caller used.
     */
    public void setTimestamp(long timestamp) {
         this.timestamp = timestamp;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public void setInstantPlatformInstalled(boolean instantPlatformInstalled) {
        this.instantPlatformInstalled = instantPlatformInstalled;
    }
    public int getRequestType() {
      return requestType;
    }
    
    public void setPosType(int posType) {
        this.posType = posType;
    }
    public void setAppId(String appId) {
         this.appId = appId;
    }
    public void setXgameInstalled(boolean xgameInstalled) {
      this.xgameInstalled = xgameInstalled;
    }
    
    public int getApiVer() {
      return apiVer;
    }
    public void setPosHeight(int posHeight) {
        this.posHeight = posHeight;
    }
    public void setAppPkgName(String appPkgName) {
         this.appPkgName = appPkgName;
    }
    /**
     * Setting the status does not touch ouId, duId or guId, and setting those ids does not change
     * this flag.
     */
    public void setOuIdStatus(boolean ouIdStatus) {
         this.ouIdStatus = ouIdStatus;
    }
    /**
     * This is the only writer of apiVer. It overwrites any earlier value with the fixed 131, so
     * calling it twice is harmless, and skipping it leaves getApiVer returning 0.
     */
    public void setDefaultApiVer() {
         this.apiVer = 131;
    }
    public void setPosWidth(int posWidth) {
        this.posWidth = posWidth;
    }
    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }
    public String getAppId() {
      return appId;
    }
    public void setNetType(int netType) {
    this.netType = netType;
    }
    /**
     * sdkVerName is independent of sdkVerCode, which only setDefaultSdkVerCode writes; nothing
     * checks that the two agree.
     */
    public void setSdkVerName(String sdkVerName) {
         this.sdkVerName = sdkVerName;
    }
    public String getAppPkgName() {
      return appPkgName;
    }
    public void setOperator(int operator) {
        this.operator = operator;
    }
    public void setPosId(String posId) {
         this.posId = posId;
    }
    public String getAppVerName() {
         return appVerName;
    }
    public void setOri(int ori) {
        this.ori = ori;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public int getSdkVerCode() {
      return sdkVerCode;
    }
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    /**
     * This is the only writer of sdkVerCode and stores the fixed 356. That is the same value
     * FetchPkgChannelRequest.setDefaultSdkVer stores, so changing one without the other makes the
     * two requests report different codes.
     */
    public void setDefaultSdkVerCode() {
         this.sdkVerCode = 356;
    }
    public void setScreenWidth(int screenWidth) {
         this.screenWidth = screenWidth;
    }
    public void setAnId(String anId) {
        this.anId = anId;
    }
    public String getSdkVerName() {
      return sdkVerName;
    }
    public void setMarketVerCode(int marketVerCode) {
         this.marketVerCode = marketVerCode;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getPosId() {
         return posId;
    }
    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }
    public void setOsVerName(String osVerName) {
        this.osVerName = osVerName;
    }
    public int getPosType() {
      return posType;
    }
    public void setRomVerName(String romVerName) {
        this.romVerName = romVerName;
    }
    public int getPosHeight() {
         return posHeight;
    }
    /**
     * anVerName is kept apart from osVerName and romVerName; each setter writes only its own
     * field.
     */
    public void setAnVerName(String anVerName) {
        this.anVerName = anVerName;
    }
    public int getPosWidth() {
         return posWidth;
    }
    public void setExt(String ext) {
         this.ext = ext;
    }
    public String getModel() {
         return model;
    }
    public void setMarketVerName(String marketVerName) {
         this.marketVerName = marketVerName;
    }
    public String getImei() {
         return imei;
    }
    public void setInstantPlatformVersion(String instantPlatformVersion) {
         this.instantPlatformVersion = instantPlatformVersion;
    }
    public String getAnId() {
         return anId;
    }
    public void setInstantSdkVersion(String instantSdkVersion) {
         this.instantSdkVersion = instantSdkVersion;
    }
    public String getMac() {
         return mac;
    }
    public void setUa(String ua) {
         this.ua = ua;
    }
    public String getOsVerName() {
         return osVerName;
    }
    public void setBrand(String brand) {
         this.brand = brand;
    }
    public String getRomVerName() {
         return romVerName;
    }
    public void setCryptLon(String cryptLon) {
         this.cryptLon = cryptLon;
    }
    public String getAnVerName() {
         return anVerName;
    }
    public void setCryptLat(String cryptLat) {
         this.cryptLat = cryptLat;
    }
    public int getNetType() {
        return netType;
    }
    /**
     * The id is stored as given. A null or empty string is accepted and later printed by toString
     * as null or as ''.
     */
    public void setOuId(String ouId) {
      this.ouId = ouId;
    }
    public int getOperator() {
         return operator;
    }
    public void setDuId(String duId) {
        this.duId = duId;
    }
    public int getOri() {
         return ori;
    }
    public void setGuId(String guId) {
        this.guId = guId;
    }
    public long getTimestamp() {
         return timestamp;
    }
    public void setXgameVersion(String xgameVersion) {
         this.xgameVersion = xgameVersion;
    }
    public int getScreenHeight() {
         return screenHeight;
    }
    /**
     * Within this class the value is read only by toString.
     */
    public void setXgameSdkVersion(String xgameSdkVersion) {
        this.xgameSdkVersion = xgameSdkVersion;
   }

    /**
     * Builds a single-line dump that lists the fields roughly in declaration order, with String
     * values in single quotes except brand. The boolean ouIdStatus is also quoted. For example,
     * with posId "p1" and brand "X" the output contains ", posId='p1'" and ", brand=X". Null
     * strings print as null through string concatenation. extraInfo and requestType are left out.
     */
    @Override
    public String toString() {
        return "FetchAdRequest{" +
                "apiVer=" + apiVer +
                ", appId='" + appId + '\'' +
                ", appPkgName='" + appPkgName + '\'' +
                ", appVerName='" + appVerName + '\'' +
                ", sdkVerCode=" + sdkVerCode +
                ", sdkVerName='" + sdkVerName + '\'' +
                ", posId='" + posId + '\'' +
                ", posType=" + posType +
                ", posHeight=" + posHeight +
                ", posWidth=" + posWidth +
                ", model='" + model + '\'' +
                ", imei='" + imei + '\'' +
                ", anId='" + anId + '\'' +
                ", mac='" + mac + '\'' +
                ", osVerName='" + osVerName + '\'' +
                ", romVerName='" + romVerName + '\'' +
                ", anVerName='" + anVerName + '\'' +
                ", netType=" + netType +
                ", operator=" + operator +
                ", ori=" + ori +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", timestamp=" + timestamp +
                ", screenHeight=" + screenHeight +
                ", screenWidth=" + screenWidth +
                ", density=" + density +
                ", ext='" + ext + '\'' +
                ", marketVerName='" + marketVerName + '\'' +
                ", marketVerCode=" + marketVerCode +
                ", instantPlatformInstalled=" + instantPlatformInstalled +
                ", instantPlatformVersion='" + instantPlatformVersion + '\'' +
                ", instantSdkVersion='" + instantSdkVersion + '\'' +
                ", xgameInstalled=" + xgameInstalled +
                ", xgameVersion='" + xgameVersion + '\'' +
                ", xgameSdkVersion='" + xgameSdkVersion + '\'' +
                ", linkSpeed=" + linkSpeed +
                ", ua='" + ua + '\'' +
                ", brand=" + brand +
                ", cryptLon='" + cryptLon + '\'' +
                ", cryptLat='" + cryptLat + '\'' +
                ", ouId='" + ouId + '\'' +
                ", duId='" + duId + '\'' +
                ", guId='" + guId + '\'' +
                ", ouIdStatus='" + ouIdStatus + '\'' +
                '}';
    }
}
