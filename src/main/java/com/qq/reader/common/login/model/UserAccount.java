/*
 * Declares the account contract as abstract accessors and leaves storage to subclasses. On top of
 * them it builds concrete alias getters: the id, key, name, balance, VIP flag, VIP type and VIP
 * end date reach callers under several names, each delegating to one abstract getter. Whatever a
 * subclass stores (memory fields in DefaultUserAccount, persisted values in DefaultUserInfo) is
 * therefore what every alias returns. Profile values that need no subclass storage live here as
 * protected fields with plain setters and a few getters. logout does nothing unless a subclass
 * overrides it.
 */
package com.qq.reader.common.login.model;

/**
 * The signed-in (or signed-out) user as the app sees it. LoginManager hands one out through
 * BaseLoginManager.loginUser; LoginUserBean carries one across the login binder.
 */
public abstract class UserAccount {

    /**
     * DefaultUserAccount answers from a field and DefaultUserInfo from LoginAccount, so only the
     * latter's answer survives a restart.
     */
    public abstract boolean isLoggedIn();

    public abstract void setLoggedIn(boolean is);

    /**
     * isMonthUser delegates here.
     */
    public abstract boolean isVip();

    public abstract void setVip(boolean is);

    public abstract void setAutoLogin(boolean is);

    public abstract void setExpireTime(long e);

    public abstract void setLastLoginTime(long e);

    public abstract void setBalance(int e);

    public abstract void setGiftBalance(int e);

    public abstract void setVipLevel(int e);

    public abstract void setVipType(int e);

    public abstract void setUserLevel(int e);

    public abstract void setGender(int e);

    public abstract void setMonthTicket(int e);

    public abstract long getExpireTime();

    /**
     * getMonthlyStatus and getMonthStatus both delegate here.
     */
    public abstract int getVipType();

    public abstract int getGiftBalance();

    /**
     * getGold delegates here.
     */
    public abstract int getBalance();

    /**
     * -1 reads as signed out and 10 is the account SDK login, matching the values LoginCallback
     * and DefaultUserAccount use.
     */
    public abstract int getLoginType();

    public abstract int getVipLevel();

    /**
     * Every id alias below (getUin, getUid, getGuid, getAccountId, getQqNum, getAccount,
     * getAuthUser) returns this value unchanged.
     */
    public abstract String getUserId();

    public abstract void setUserId(String userId);

    public abstract void setNickName(String nickName);

    /**
     * getYwKey, getSkey and getAuthToken return this value unchanged; in DefaultUserInfo it is
     * LoginAccount's session key.
     */
    public abstract String getLoginKey();

    public abstract void setAvatarUrl(String avatarUrl);

    public abstract int getMonthTicket();

    public abstract String getSignature();

    public abstract void setLoginKey(String loginKey);

    public abstract String getAvatarUrl();

    public abstract void setSignature(String signature);

    public abstract int getUserLevel();

    public abstract long getLastLoginTime();

    public abstract int getRecommendTicket();

    public abstract void setAge(int e);

    public abstract int getGender();

    public abstract void setRecommendTicket(int e);

    public abstract void setReadMinutes(int e);

    public abstract void setBookCoupon(int e);

    public abstract void setLoginType(int e);

    public abstract String getNickName();

    /**
     * getMonthExpireDate delegates here.
     */
    public abstract String getVipEndDate();

    // Profile values that the profile request fills in (ReadEngineUtils.fillUserInfo).
    protected boolean signed;
    protected boolean autoOpen;
    protected int bookTicket;
    /**
     * String fields start as "", so reading them never yields null before a setter runs.
     */
    protected String bookTicketEndTime = "";
    protected int cardCount;
    protected String firstSaveMessage = "";
    protected int leftMonthTicket;
    protected int leftTicket;
    protected int missionSize;
    /**
     * Read back through getStatus rather than a getter of its own name.
     */
    protected int monthConfDiscount;
    /**
     * Read back through getLevel.
     */
    protected int normalLevel;
    /**
     * The three recharge-gift fields are read back through getGiftExpireTime, getId and getGift;
     * each is 0 or "" until the profile request sets it.
     */
    protected long rechargeGiftEndTime;
    protected long rechargeGiftId;
    protected String rechargeGiftTitle = "";
    protected String todayRecommend = "";
    protected int unfinishedCount;
    /**
     * DefaultUserAccount.getVipEndDate returns this field, so setVipEndTime feeds both
     * getVipEndDate and getMonthExpireDate.
     */
    protected String vipEndTime = "";

    /**
     * The account number used in reports and caches: the user id.
     */
    public String getUin() {
        // For DefaultUserInfo this is the stored LoginAccount user id; for a signed-out
        // DefaultUserAccount it is "".
        return getUserId();
    }

    // The user id under the names the request builders give it.
    public String getUid() {
        return getUserId();
    }

    public String getGuid() {
        return getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getQqNum() {
        return getUserId();
    }

    public String getAccount() {
        return getUserId();
    }

    public String getAuthUser() {
        return getUserId();
    }

    // The session key (ywkey) under the names the request builders give it.
    public String getYwKey() {
        return getLoginKey();
    }

    public String getSkey() {
        return getLoginKey();
    }

    public String getAuthToken() {
        return getLoginKey();
    }

    public String getNickname() {
        return getNickName();
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public int getBookTicket() {
        return bookTicket;
    }

    public void setBookTicket(int bookTicket) {
        this.bookTicket = bookTicket;
    }

    public void setBookTicketEndTime(String bookTicketEndTime) {
        this.bookTicketEndTime = bookTicketEndTime;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setFirstSaveMessage(String firstSaveMessage) {
        this.firstSaveMessage = firstSaveMessage;
    }

    public void setLeftMonthTicket(int leftMonthTicket) {
        this.leftMonthTicket = leftMonthTicket;
    }

    public int getLeftMonthTicket() {
        return leftMonthTicket;
    }

    public void setLeftTicket(int leftTicket) {
        this.leftTicket = leftTicket;
    }

    public void setMissionSize(int missionSize) {
        this.missionSize = missionSize;
    }

    public void setMonthConfDiscount(int monthConfDiscount) {
        this.monthConfDiscount = monthConfDiscount;
    }

    /** The monthly-pack discount state the profile header shows. */
    public int getStatus() {
        // Returns the stored value as it is; 0 until setMonthConfDiscount runs.
        return monthConfDiscount;
    }

    public void setNormalLevel(int normalLevel) {
        this.normalLevel = normalLevel;
    }

    /** The growth level (not the VIP level). */
    public int getLevel() {
        // Returns normalLevel, set by setNormalLevel; getVipLevel returns the separate VIP level.
        return normalLevel;
    }

    /** The coin balance. */
    public int getGold() {
        // There is no coin field here: the subclass's getBalance decides the value.
        return getBalance();
    }

    public void setRechargeGiftEndTime(long rechargeGiftEndTime) {
        this.rechargeGiftEndTime = rechargeGiftEndTime;
    }

    public void setRechargeGiftId(long rechargeGiftId) {
        this.rechargeGiftId = rechargeGiftId;
    }

    public void setRechargeGiftTitle(String rechargeGiftTitle) {
        this.rechargeGiftTitle = rechargeGiftTitle;
    }

    /** The recharge gift: its id, title and end time. */
    public long getId() {
        return rechargeGiftId;
    }

    public String getGift() {
        return rechargeGiftTitle;
    }

    public long getGiftExpireTime() {
        return rechargeGiftEndTime;
    }

    public void setTodayRecommend(String todayRecommend) {
        this.todayRecommend = todayRecommend;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /** A monthly-pack (VIP) user. */
    public boolean isMonthUser() {
        // Gives the same answer as isVip for every subclass, since it only delegates.
        return isVip();
    }

    /** The monthly pack type: 0 none, 1 monthly, 2 renewed by deduction. */
    public int getMonthlyStatus() {
        // The value is whatever the subclass stored through setVipType; no mapping or range check
        // is applied here, so codes outside 0 to 2 pass through.
        return getVipType();
    }

    public int getMonthStatus() {
        return getVipType();
    }

    public String getMonthExpireDate() {
        // In DefaultUserAccount and its subclasses this is vipEndTime, which stays "" until
        // setVipEndTime runs.
        return getVipEndDate();
    }

    /**
     * Drops the session this account stands for; an account that holds no session has nothing
     * to drop.
     */
    public void logout() {
    }
}
