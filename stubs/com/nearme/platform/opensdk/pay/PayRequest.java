// Stand-in for the NearMe (OPPO) billing SDK, which is not served: the order handed to the pay app.
package com.nearme.platform.opensdk.pay;

public class PayRequest {
    public double mAmount;
    public String mAppVersion;
    public String mProductName;
    public String mPartnerOrder;
    public String mNotifyUrl;
    public String mChannelId;
    public String mProductDesc;
    public String mSource;
    public String mAttach;
    public int mCount;
    public int mType;
    public String mCurrencyName;
    public float mExchangeRatio;
    public float mChargeLimit;
    public String mAppCode;
    public String mPartnerId;
    public boolean mIsSinglePay;
    public String mPackageName;
    public String mToken;
    public String mSign;
    public String mCountryCode;
    public String mCurrencyCode;
    public String mAppKey;
    public String mAutoOrderChannel;
    public int mAutoRenew;
    public boolean isAutoRenewToPayCenter;
    public String signAgreementNotifyUrl;
    public String renewalExtra;
}
