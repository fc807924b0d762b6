/*
 * Carries login user data across the ILoginHandle Binder boundary as a Parcelable subclass of
 * UserAccount. CREATOR rebuilds an instance through the Parcel constructor, which reads nothing,
 * and writeToParcel writes nothing, so the two stay in step and the reply layout around them
 * holds. Every UserAccount getter here returns a fixed false, 0 or null, and every setter discards
 * its argument.
 */
package com.qq.reader.common.login.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.reader.common.login.model.UserAccount;

public class LoginUserBean extends UserAccount implements Parcelable {

    /**
     * CREATOR calls this with the parcel positioned just after the non-null flag; whatever is read
     * here must match writeToParcel field for field.
     */
    protected LoginUserBean(Parcel in) {
        // TODO: 实现 in构造下面的属性
    }

    /**
     * The field must be public, static and named CREATOR for Parcelable; ILoginHandle uses it to
     * rebuild beans on both the Stub and Proxy sides.
     */
    public static final Creator<LoginUserBean> CREATOR = new Creator<LoginUserBean>() {
        @Override
        public LoginUserBean createFromParcel(Parcel in) {
            return new LoginUserBean(in);
        }

        @Override
        public LoginUserBean[] newArray(int size) {
            return new LoginUserBean[size];
        }
    };

    /**
     * 0 means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TODO: 逐一写入 out
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void setLoggedIn(boolean is) {

    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void setVip(boolean is) {

    }

    @Override
    public void setAutoLogin(boolean is) {

    }

    @Override
    public void setExpireTime(long e) {

    }

    @Override
    public void setLastLoginTime(long e) {

    }

    @Override
    public void setBalance(int e) {

    }

    @Override
    public void setGiftBalance(int e) {

    }

    @Override
    public void setVipLevel(int e) {

    }

    @Override
    public void setVipType(int e) {

    }

    @Override
    public void setUserLevel(int e) {

    }

    @Override
    public void setGender(int e) {

    }

    @Override
    public void setMonthTicket(int e) {

    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public int getVipType() {
        return 0;
    }

    @Override
    public int getGiftBalance() {
        return 0;
    }

    @Override
    public int getBalance() {
        return 0;
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public int getVipLevel() {
        return 0;
    }

    /**
     * Returns null rather than an empty string, so a caller must test for null before calling
     * string methods on it.
     */
    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setNickName(String nickName) {

    }

    @Override
    public String getLoginKey() {
        return null;
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {

    }

    @Override
    public int getMonthTicket() {
        return 0;
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public void setLoginKey(String loginKey) {

    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public void setSignature(String signature) {

    }

    @Override
    public int getUserLevel() {
        return 0;
    }

    @Override
    public long getLastLoginTime() {
        return 0;
    }

    @Override
    public int getRecommendTicket() {
        return 0;
    }

    @Override
    public void setAge(int e) {

    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public void setRecommendTicket(int e) {

    }

    @Override
    public void setReadMinutes(int e) {

    }

    @Override
    public void setBookCoupon(int e) {

    }

    @Override
    public void setLoginType(int e) {

    }

    @Override
    public String getNickName() {
        return null;
    }

    /**
     * Like the other getters, this returns a fixed value and ignores any setter call.
     */
    @Override
    public String getVipEndDate() {
        return null;
    }
}
