/*
 * Holds one element's data: display strings for title, author, price, hotness and label, an image
 * URL array, banner settings and statistics objects. Equality and hashing depend only on id, so
 * two elements with the same id count as the same in sets and in contains checks.
 * getStatParam/setStatParam and getStatParams/setStatParams all read and write statParams; the
 * separate statParam field appears only in toString.
 */
package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.adv.ExtJson;
import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.Arrays;

public class DataItemElement extends BaseEntity {
  private String algInfoId;
  
  private String author;
  
  private ExtJson bannerSet;
  
  private String bids;
  
  private String category;
  
  private String columnId;
  
  private String content;
  
  /**
   * Counts, scores, prices and percentages are kept as strings, so they carry no numeric parsing
   * or validation here.
   */
  private String count;
  
  private long countDown;
  
  private String describe;
  
  private String discountPrice;
  
  private String finished;
  
  private String hotUnit;
  
  private String hotValue;
  
  /**
   * The only field used by equals and hashCode.
   */
  private long id;
  
  private String[] img;
  
  private boolean isAward;
  
  /**
   * An int rather than a boolean, so any value is stored as given.
   */
  private int isGift;
  
  private int itemSex;
  
  private String labelName;
  
  /**
   * lable, lableId, lableUrl and labelName are four separate fields with their own accessors;
   * setting one does not affect the others.
   */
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
   * Nothing in this class assigns it, so it stays at whatever deserialization or its default left.
   */
  private StatParam statParam;
  
  private StatParam statParams;
  
  private String title;
  
  private int type;
  
  private String wordCount;
  
  public String getDiscountPrice() {
    return this.discountPrice;
  }
  
  public void setDiscountPrice(String discountPrice) {
    this.discountPrice = discountPrice;
  }
  
  public String getOriginalPrice() {
    return this.originalPrice;
  }
  
  public void setOriginalPrice(String originalPrice) {
    this.originalPrice = originalPrice;
  }
  
  public String getPercent() {
    return this.percent;
  }
  
  public void setPercent(String percent) {
    this.percent = percent;
  }
  
  public String getColumnId() {
    return this.columnId;
  }
  
  public void setColumnId(String columnId) {
    this.columnId = columnId;
  }
  
  public String getAlgInfoId() {
    return this.algInfoId;
  }
  
  public void setAlgInfoId(String algInfoId) {
    this.algInfoId = algInfoId;
  }
  
  public String getPrice() {
    return this.price;
  }
  
  public void setPrice(String price) {
    this.price = price;
  }
  
  public String getPublishTime() {
    return this.publishTime;
  }
  
  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }
  
  public String getAuthor() {
    return this.author;
  }
  
  public String getLabelName() {
    return this.labelName;
  }
  
  public void setLabelName(String labelName) {
    this.labelName = labelName;
  }
  
  public void setAuthor(String author) {
    this.author = author;
  }
  
  public String getScore() {
    return this.score;
  }
  
  public void setScore(String score) {
    this.score = score;
  }
  
  public String getLable() {
    return this.lable;
  }
  
  public void setLable(String lable) {
    this.lable = lable;
  }
  
  public String getFinished() {
    return this.finished;
  }
  
  public void setFinished(String finished) {
    this.finished = finished;
  }
  
  public String getWordCount() {
    return this.wordCount;
  }
  
  public void setWordCount(String wordCount) {
    this.wordCount = wordCount;
  }
  
  public String getReadingNum() {
    return this.readingNum;
  }
  
  public void setReadingNum(String readingNum) {
    this.readingNum = readingNum;
  }
  
  public String getListenCount() {
    return this.listenCount;
  }
  
  public void setListenCount(String listenCount) {
    this.listenCount = listenCount;
  }
  
  public String getCount() {
    return this.count;
  }
  
  public void setCount(String count) {
    this.count = count;
  }
  
  public int getIsGift() {
    return this.isGift;
  }
  
  public void setIsGift(int isGift) {
    this.isGift = isGift;
  }
  
  public long getId() {
    return this.id;
  }
  
  public void setId(long id) {
    this.id = id;
  }
  
  public int getType() {
    return this.type;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getContent() {
    return this.content;
  }
  
  public void setContent(String content) {
    this.content = content;
  }
  
  public String getQurl() {
    return this.qurl;
  }
  
  public void setQurl(String qurl) {
    this.qurl = qurl;
  }
  
  public String[] getImg() {
    return this.img;
  }
  
  public void setImg(String[] img) {
    this.img = img;
  }
  
  public String getHotValue() {
    return this.hotValue;
  }
  
  public void setHotValue(String hotValue) {
    this.hotValue = hotValue;
  }
  
  public String getHotUnit() {
    return this.hotUnit;
  }
  
  public void setHotUnit(String hotUnit) {
    this.hotUnit = hotUnit;
  }
  
  public String getCategory() {
    return this.category;
  }
  
  public void setCategory(String category) {
    this.category = category;
  }
  
  public int getItemSex() {
    return this.itemSex;
  }
  
  public void setItemSex(int itemSex) {
    this.itemSex = itemSex;
  }
  
  /**
   * Despite the singular name, this reads statParams, the same field getStatParams returns.
   */
  public StatParam getStatParam() {
    return this.statParams;
  }
  
  /**
   * Writes statParams, not statParam.
   */
  public void setStatParam(StatParam statParams) {
    this.statParams = statParams;
  }
  
  public String getLableUrl() {
    return this.lableUrl;
  }
  
  public void setLableUrl(String lableUrl) {
    this.lableUrl = lableUrl;
  }
  
  public int getLableId() {
    return this.lableId;
  }
  
  public void setLableId(int lableId) {
    this.lableId = lableId;
  }
  
  public ExtJson getBannerSet() {
    return this.bannerSet;
  }
  
  public void setBannerSet(ExtJson bannerSet) {
    this.bannerSet = bannerSet;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam statParams) {
    this.statParams = statParams;
  }
  
  /**
   * For another DataItemElement, the result depends on id alone; two elements with id 42 and
   * different titles are equal. Any other argument, including null, goes to super.equals.
   */
  @Override
  public boolean equals(Object other) {
    return (other instanceof DataItemElement) ? ((this.id == ((DataItemElement)other).id)) : super.equals(other);
  }
  
  @Override
  public int hashCode() {
    // XORs the high 32 bits of id into the low 32 bits and keeps the low int; for example, id 5
    // gives 5, and id 0x100000001 gives 1 ^ 1 = 0. It uses only id, so equal elements always get
    // equal hashes.
    return (int)(this.id ^ (this.id >>> 32));
  }
  
  public String getBids() {
    return this.bids;
  }
  
  public void setBids(String bids) {
    this.bids = bids;
  }
  
  public boolean isAward() {
    return this.isAward;
  }
  
  /**
   * Named setAward/isAward for the isAward field, following the JavaBean boolean naming.
   */
  public void setAward(boolean isAward) {
    this.isAward = isAward;
  }
  
  public String getDescribe() {
    return this.describe;
  }
  
  public void setDescribe(String describe) {
    this.describe = describe;
  }
  
  public long getCountDown() {
    return this.countDown;
  }
  
  public void setCountDown(long paramLong) {
    this.countDown = paramLong;
  }
  
  @Override
  public String toString() {
    // Includes both statParam and statParams, and prints null arrays as "null" through
    // Arrays.toString.
    return "DataItemElement{id=" + this.id + ", type=" + this.type + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", qurl='" + this.qurl + '\'' + ", img=" + Arrays.toString(this.img) + ", author='" + this.author + '\'' + ", score='" + this.score + '\'' + ", category='" + this.category + '\'' + ", lable='" + this.lable + '\'' + ", finished='" + this.finished + '\'' + ", wordCount='" + this.wordCount + '\'' + ", readingNum='" + this.readingNum + '\'' + ", listenCount='" + this.listenCount + '\'' + ", count='" + this.count + '\'' + ", isGift=" + this.isGift + ", hotValue='" + this.hotValue + '\'' + ", hotUnit='" + this.hotUnit + '\'' + ", itemSex=" + this.itemSex + ", lableUrl='" + this.lableUrl + '\'' + ", lableId=" + this.lableId + ", labelName='" + this.labelName + '\'' + ", publishTime='" + this.publishTime + '\'' + ", price='" + this.price + '\'' + ", bids='" + this.bids + '\'' + ", statParam=" + this.statParam + ", bannerSet=" + this.bannerSet + ", discountPrice='" + this.discountPrice + '\'' + ", originalPrice='" + this.originalPrice + '\'' + ", statParams=" + this.statParams + ", percent='" + this.percent + '\'' + ", columnId='" + this.columnId + '\'' + ", algInfoId='" + this.algInfoId + '\'' + '}';
  }
}
