/*
 * Implements every abstract accessor of UserAccount with a plain protected field, so a value that
 * is set is the value read back, and nothing outlives the object. Getters and setters pair up by
 * field. A subclass such as DefaultUserInfo overrides some pairs to route them to LoginAccount,
 * while the remaining fields keep working in memory. Nothing is validated: a setter stores null,
 * negatives or any int as given.
 */
package com.qq.reader.common.login.model;

/**
 * The account handed out while nobody is signed in (login type -1): empty id and keys, values
 * kept in memory only.
 */
public class DefaultUserAccount extends UserAccount {
    /**
     * False until setLoggedIn(true) is called; DefaultUserInfo overrides both accessors, so this
     * field is not read for that subclass.
     */
    protected boolean loggedIn;
    protected boolean vip;
    /**
     * Written by setAutoLogin, but the accessors UserAccount declares include no getter for it;
     * the same holds for age, readMinutes and bookCoupon below.
     */
    protected boolean autoLogin;
    protected long expireTime;
    protected long lastLoginTime;
    protected int balance;
    protected int giftBalance;
    protected int vipLevel;
    protected int vipType;
    protected int userLevel;
    protected int gender;
    protected int age;
    protected int monthTicket;
    protected int recommendTicket;
    protected int readMinutes;
    protected int bookCoupon;
    /**
     * -1 is the signed-out type; DefaultUserInfo reads and writes the type through LoginAccount
     * instead, whose own default is also -1.
     */
    protected int loginType = -1;
    /**
     * Strings start empty rather than null, so the getters return "" until a setter stores
     * something else, including null.
     */
    protected String userId = "";
    protected String nickName = "";
    /**
     * Returned by getLoginKey, which UserAccount's getYwKey, getSkey and getAuthToken all call.
     */
    protected String loginKey = "";
    protected String avatarUrl = "";
    protected String signature = "";

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setLoggedIn(boolean is) {
        loggedIn = is;
    }

    @Override
    public boolean isVip() {
        // UserAccount.isMonthUser also answers from this.
        return vip;
    }

    @Override
    public void setVip(boolean is) {
        vip = is;
    }

    @Override
    public void setAutoLogin(boolean is) {
        autoLogin = is;
    }

    @Override
    public void setExpireTime(long e) {
        expireTime = e;
    }

    @Override
    public void setLastLoginTime(long e) {
        lastLoginTime = e;
    }

    @Override
    public void setBalance(int e) {
        balance = e;
    }

    @Override
    public void setGiftBalance(int e) {
        giftBalance = e;
    }

    @Override
    public void setVipLevel(int e) {
        vipLevel = e;
    }

    @Override
    public void setVipType(int e) {
        vipType = e;
    }

    @Override
    public void setUserLevel(int e) {
        userLevel = e;
    }

    @Override
    public void setGender(int e) {
        gender = e;
    }

    @Override
    public void setMonthTicket(int e) {
        monthTicket = e;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public int getVipType() {
        // Also read by getMonthlyStatus and getMonthStatus in UserAccount; 0 until set.
        return vipType;
    }

    @Override
    public int getGiftBalance() {
        return giftBalance;
    }

    @Override
    public int getBalance() {
        // UserAccount.getGold also reports this value.
        return balance;
    }

    @Override
    public int getLoginType() {
        return loginType;
    }

    @Override
    public int getVipLevel() {
        return vipLevel;
    }

    @Override
    public String getUserId() {
        // UserAccount's id aliases (getUin, getUid, getGuid and the rest) all end here, so an
        // account whose id was never set reports "" for each of them.
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getLoginKey() {
        return loginKey;
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getMonthTicket() {
        return monthTicket;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int getUserLevel() {
        return userLevel;
    }

    @Override
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public int getRecommendTicket() {
        return recommendTicket;
    }

    @Override
    public void setAge(int e) {
        age = e;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public void setRecommendTicket(int e) {
        recommendTicket = e;
    }

    @Override
    public void setReadMinutes(int e) {
        readMinutes = e;
    }

    @Override
    public void setBookCoupon(int e) {
        bookCoupon = e;
    }

    @Override
    public void setLoginType(int e) {
        loginType = e;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getVipEndDate() {
        // vipEndTime is the inherited UserAccount field filled by setVipEndTime, not a field of
        // this class; it starts as "".
        return vipEndTime;
    }
}
