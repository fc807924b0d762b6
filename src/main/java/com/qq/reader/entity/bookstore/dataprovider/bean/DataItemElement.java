package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.adv.ExtJson;
import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.Arrays;

/**
 * Gson entity for one element of a data item. Most numeric-looking values, such as price, count
 * and score, are kept as strings exactly as received.
 */
public class DataItemElement extends BaseEntity {
  private String algInfoId;
  
  private String author;
  
  private ExtJson bannerSet;
  
  private String bids;
  
  private String category;
  
  private String columnId;
  
  private String content;
  
  private String count;
  
  private long countDown;
  
  private String describe;
  
  private String discountPrice;
  
  private String finished;
  
  private String hotUnit;
  
  private String hotValue;
  
  private long id;
  
  /**
   * May be null when absent. The array is shared by reference through its getter and setter.
   */
  private String[] img;
  
  private boolean isAward;
  
  private int isGift;
  
  private int itemSex;
  
  private String labelName;
  
  private String lable;
  
  private int lableId;
  
  private String lableUrl;
  
  private String listenCount;
  
  private String originalPrice;
  
  private String percent;
  
  private String price;
  
  private String publishTime;
  
  private String qurl;
  
  private String readingNum;
  
  private String score;
  
  /**
   * This field is separate from statParams. getStatParam and setStatParam act on statParams, and
   * this one is read only by toString.
   */
  private StatParam statParam;
  
  private StatParam statParams;
  
  private String title;
  
  private int type;
  
  private String wordCount;
  
  public String getDiscountPrice() {
    return this.discountPrice;
  }
  
  public void setDiscountPrice(String paramString) {
    this.discountPrice = paramString;
  }
  
  public String getOriginalPrice() {
    return this.originalPrice;
  }
  
  public void setOriginalPrice(String paramString) {
    this.originalPrice = paramString;
  }
  
  public String getPercent() {
    return this.percent;
  }
  
  public void setPercent(String paramString) {
    this.percent = paramString;
  }
  
  public String getColumnId() {
    return this.columnId;
  }
  
  public void setColumnId(String paramString) {
    this.columnId = paramString;
  }
  
  public String getAlgInfoId() {
    return this.algInfoId;
  }
  
  public void setAlgInfoId(String paramString) {
    this.algInfoId = paramString;
  }
  
  public String getPrice() {
    return this.price;
  }
  
  public void setPrice(String paramString) {
    this.price = paramString;
  }
  
  public String getPublishTime() {
    return this.publishTime;
  }
  
  public void setPublishTime(String paramString) {
    this.publishTime = paramString;
  }
  
  public String getAuthor() {
    return this.author;
  }
  
  public String getLabelName() {
    return this.labelName;
  }
  
  public void setLabelName(String paramString) {
    this.labelName = paramString;
  }
  
  public void setAuthor(String paramString) {
    this.author = paramString;
  }
  
  public String getScore() {
    return this.score;
  }
  
  public void setScore(String paramString) {
    this.score = paramString;
  }
  
  public String getLable() {
    return this.lable;
  }
  
  public void setLable(String paramString) {
    this.lable = paramString;
  }
  
  public String getFinished() {
    return this.finished;
  }
  
  public void setFinished(String paramString) {
    this.finished = paramString;
  }
  
  public String getWordCount() {
    return this.wordCount;
  }
  
  public void setWordCount(String paramString) {
    this.wordCount = paramString;
  }
  
  public String getReadingNum() {
    return this.readingNum;
  }
  
  public void setReadingNum(String paramString) {
    this.readingNum = paramString;
  }
  
  public String getListenCount() {
    return this.listenCount;
  }
  
  public void setListenCount(String paramString) {
    this.listenCount = paramString;
  }
  
  public String getCount() {
    return this.count;
  }
  
  public void setCount(String paramString) {
    this.count = paramString;
  }
  
  public int getIsGift() {
    return this.isGift;
  }
  
  public void setIsGift(int paramInt) {
    this.isGift = paramInt;
  }
  
  public long getId() {
    return this.id;
  }
  
  public void setId(long paramLong) {
    this.id = paramLong;
  }
  
  public int getType() {
    return this.type;
  }
  
  public void setType(int paramInt) {
    this.type = paramInt;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String paramString) {
    this.title = paramString;
  }
  
  public String getContent() {
    return this.content;
  }
  
  public void setContent(String paramString) {
    this.content = paramString;
  }
  
  public String getQurl() {
    return this.qurl;
  }
  
  public void setQurl(String paramString) {
    this.qurl = paramString;
  }
  
  public String[] getImg() {
    return this.img;
  }
  
  public void setImg(String[] paramArrayOfString) {
    this.img = paramArrayOfString;
  }
  
  public String getHotValue() {
    return this.hotValue;
  }
  
  public void setHotValue(String paramString) {
    this.hotValue = paramString;
  }
  
  public String getHotUnit() {
    return this.hotUnit;
  }
  
  public void setHotUnit(String paramString) {
    this.hotUnit = paramString;
  }
  
  public String getCategory() {
    return this.category;
  }
  
  public void setCategory(String paramString) {
    this.category = paramString;
  }
  
  public int getItemSex() {
    return this.itemSex;
  }
  
  public void setItemSex(int paramInt) {
    this.itemSex = paramInt;
  }
  
  /**
   * Reads statParams, the same field as getStatParams. The value therefore matches getStatParams,
   * not the statParam field.
   */
  public StatParam getStatParam() {
    return this.statParams;
  }
  
  /**
   * Writes statParams, so it overrides anything set through setStatParams and the other way round.
   */
  public void setStatParam(StatParam paramStatParam) {
    this.statParams = paramStatParam;
  }
  
  public String getLableUrl() {
    return this.lableUrl;
  }
  
  public void setLableUrl(String paramString) {
    this.lableUrl = paramString;
  }
  
  public int getLableId() {
    return this.lableId;
  }
  
  public void setLableId(int paramInt) {
    this.lableId = paramInt;
  }
  
  public ExtJson getBannerSet() {
    return this.bannerSet;
  }
  
  public void setBannerSet(ExtJson paramExtJson) {
    this.bannerSet = paramExtJson;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam paramStatParam) {
    this.statParams = paramStatParam;
  }
  
  @Override
  public boolean equals(Object other) {
    // Two elements are equal when their ids match, whatever their other fields hold. Comparing
    // with a non-DataItemElement falls back to the superclass equals.
    return (other instanceof DataItemElement) ? ((this.id == ((DataItemElement)other).id)) : super.equals(other);
  }
  
  @Override
  public int hashCode() {
    return (int)(this.id ^ (this.id >>> 32));
  }
  
  public String getBids() {
    return this.bids;
  }
  
  public void setBids(String paramString) {
    this.bids = paramString;
  }
  
  public boolean isAward() {
    return this.isAward;
  }
  
  public void setAward(boolean paramBoolean) {
    this.isAward = paramBoolean;
  }
  
  public String getDescribe() {
    return this.describe;
  }
  
  public void setDescribe(String paramString) {
    this.describe = paramString;
  }
  
  /**
   * A long value as received. No unit or conversion is applied here.
   */
  public long getCountDown() {
    return this.countDown;
  }
  
  public void setCountDown(long paramLong) {
    this.countDown = paramLong;
  }
  
  @Override
  public String toString() {
    // Prints both statParam and statParams, which can differ because the accessors only touch
    // statParams.
    return "DataItemElement{id=" + this.id + ", type=" + this.type + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", qurl='" + this.qurl + '\'' + ", img=" + Arrays.toString(this.img) + ", author='" + this.author + '\'' + ", score='" + this.score + '\'' + ", category='" + this.category + '\'' + ", lable='" + this.lable + '\'' + ", finished='" + this.finished + '\'' + ", wordCount='" + this.wordCount + '\'' + ", readingNum='" + this.readingNum + '\'' + ", listenCount='" + this.listenCount + '\'' + ", count='" + this.count + '\'' + ", isGift=" + this.isGift + ", hotValue='" + this.hotValue + '\'' + ", hotUnit='" + this.hotUnit + '\'' + ", itemSex=" + this.itemSex + ", lableUrl='" + this.lableUrl + '\'' + ", lableId=" + this.lableId + ", labelName='" + this.labelName + '\'' + ", publishTime='" + this.publishTime + '\'' + ", price='" + this.price + '\'' + ", bids='" + this.bids + '\'' + ", statParam=" + this.statParam + ", bannerSet=" + this.bannerSet + ", discountPrice='" + this.discountPrice + '\'' + ", originalPrice='" + this.originalPrice + '\'' + ", statParams=" + this.statParams + ", percent='" + this.percent + '\'' + ", columnId='" + this.columnId + '\'' + ", algInfoId='" + this.algInfoId + '\'' + '}';
  }
}
