package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.Arrays;
import java.util.List;

/**
 * Gson entity for one bookstore data item. Fields that are missing in the JSON keep their Java
 * defaults.
 */
public class DataItemBean extends BaseEntity {
  private int bookSort;
  
  /**
   * Defaults to 1 when the JSON has no bookType. Every other int defaults to 0, and objects and
   * arrays default to null.
   */
  private int bookType = 1;
  
  private int category;
  
  private String contentColor;
  
  private String[] contentIcon;
  
  private int contentOpacity;
  
  private List<DataItemElement> elements;
  
  private long endTime;
  
  private int id;
  
  private boolean ifShowBtn;
  
  private boolean ifShowCorner;
  
  private boolean ifShowPrice;
  
  private String[] img;
  
  private String intro;
  
  private DataItemMore more;
  
  private List<DataItemRankInfosBean> rankInfos;
  
  private StatParam statParams;
  
  private int style;
  
  private String title;
  
  private String titleColor;
  
  private String[] titleIcon;
  
  private int type;
  
  private UserVipInfo userVipInfo;
  
  private int nNum;
  
  public DataItemBean() {}
  
  /**
   * Sets id, category, type and style in that order. All other fields keep their defaults,
   * including bookType at 1.
   */
  public DataItemBean(int id, int category, int type, int style) {
    this.id = id;
    this.category = category;
    this.type = type;
    this.style = style;
  }
  
  public int getId() {
    return this.id;
  }
  
  public void setId(int paramInt) {
    this.id = paramInt;
  }
  
  public int getCategory() {
    return this.category;
  }
  
  public void setCategory(int paramInt) {
    this.category = paramInt;
  }
  
  public int getType() {
    return this.type;
  }
  
  public void setType(int paramInt) {
    this.type = paramInt;
  }
  
  public int getStyle() {
    return this.style;
  }
  
  public void setStyle(int paramInt) {
    this.style = paramInt;
  }
  
  public int getBookType() {
    return this.bookType;
  }
  
  public void setBookType(int paramInt) {
    this.bookType = paramInt;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String paramString) {
    this.title = paramString;
  }
  
  public String getIntro() {
    return this.intro;
  }
  
  public void setIntro(String paramString) {
    this.intro = paramString;
  }
  
  public boolean isIfShowCorner() {
    return this.ifShowCorner;
  }
  
  public void setIfShowCorner(boolean paramBoolean) {
    this.ifShowCorner = paramBoolean;
  }
  
  public boolean isIfShowPrice() {
    return this.ifShowPrice;
  }
  
  public void setIfShowPrice(boolean paramBoolean) {
    this.ifShowPrice = paramBoolean;
  }
  
  public boolean isIfShowBtn() {
    return this.ifShowBtn;
  }
  
  public void setIfShowBtn(boolean paramBoolean) {
    this.ifShowBtn = paramBoolean;
  }
  
  public DataItemMore getMore() {
    return this.more;
  }
  
  public void setMore(DataItemMore paramDataItemMore) {
    this.more = paramDataItemMore;
  }
  
  /**
   * May return null when the JSON has no elements. The list is returned as is, not copied.
   */
  public List<DataItemElement> getElements() {
    return this.elements;
  }
  
  public void setElements(List<DataItemElement> paramList) {
    this.elements = paramList;
  }
  
  public List<DataItemRankInfosBean> getRankInfos() {
    return this.rankInfos;
  }
  
  public void setRankInfos(List<DataItemRankInfosBean> paramList) {
    this.rankInfos = paramList;
  }
  
  /**
   * Reads and writes the same field as getMore and setMore, so either pair sees the other's
   * changes.
   */
  public DataItemMore getDataItemMore() {
    return this.more;
  }
  
  public void setDataItemMore(DataItemMore paramDataItemMore) {
    this.more = paramDataItemMore;
  }
  
  public String[] getTitleIcon() {
    return this.titleIcon;
  }
  
  public void setTitleIcon(String[] paramArrayOfString) {
    this.titleIcon = paramArrayOfString;
  }
  
  public String getTitleColor() {
    return this.titleColor;
  }
  
  public void setTitleColor(String paramString) {
    this.titleColor = paramString;
  }
  
  /**
   * The array is returned and stored by reference, so changes made by a caller show up in this
   * bean.
   */
  public String[] getImg() {
    return this.img;
  }
  
  public void setImg(String[] paramArrayOfString) {
    this.img = paramArrayOfString;
  }
  
  public String[] getContentIcon() {
    return this.contentIcon;
  }
  
  public void setContentIcon(String[] paramArrayOfString) {
    this.contentIcon = paramArrayOfString;
  }
  
  public String getContentColor() {
    return this.contentColor;
  }
  
  public long getEndTime() {
    return this.endTime;
  }
  
  public void setEndTime(long paramLong) {
    this.endTime = paramLong;
  }
  
  public void setContentColor(String paramString) {
    this.contentColor = paramString;
  }
  
  public int getContentOpacity() {
    return this.contentOpacity;
  }
  
  public void setContentOpacity(int paramInt) {
    this.contentOpacity = paramInt;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam paramStatParam) {
    this.statParams = paramStatParam;
  }
  
  public int getBookSort() {
    return this.bookSort;
  }
  
  public void setBookSort(int paramInt) {
    this.bookSort = paramInt;
  }
  
  /**
   * The name getnNum is kept as it is, because getter naming decides how frameworks map the
   * property.
   */
  public int getnNum() {
    return this.nNum;
  }
  
  public void setnNum(int paramInt) {
    this.nNum = paramInt;
  }
  
  @Override
  public String toString() {
    // Arrays are printed by content with Arrays.toString, which prints "null" for a missing array.
    // Nested beans use their own toString.
    return "DataItemBean{id=" + this.id + ", category=" + this.category + ", type=" + this.type + ", style=" + this.style + ", bookType=" + this.bookType + ", title='" + this.title + '\'' + ", ifShowCorner=" + this.ifShowCorner + ", ifShowPrice=" + this.ifShowPrice + ", ifShowBtn=" + this.ifShowBtn + ", intro='" + this.intro + '\'' + ", contentIcon=" + Arrays.toString(this.contentIcon) + ", contentColor='" + this.contentColor + '\'' + ", contentOpacity=" + this.contentOpacity + ", more=" + this.more + ", elements=" + this.elements + ", rankInfos=" + this.rankInfos + ", titleIcon=" + Arrays.toString(this.titleIcon) + ", titleColor='" + this.titleColor + '\'' + ", endTime=" + this.endTime + ", img=" + Arrays.toString(this.img) + ", userVipInfo=" + this.userVipInfo + ", statParams=" + this.statParams + ", bookSort=" + this.bookSort + ", nNum=" + this.nNum + '}';
  }
  
  public UserVipInfo getUserVipInfo() {
    return this.userVipInfo;
  }
  
  public void setUserVipInfo(UserVipInfo paramUserVipInfo) {
    this.userVipInfo = paramUserVipInfo;
  }
  
  /**
   * Nested Gson entity. showCoupon and showRedBags are Boolean objects, so they stay null when
   * absent. Callers must handle null before unboxing.
   */
  public static class UserVipInfo {
    private int couponCount;
    
    private String couponDesc;
    
    private boolean getCoupon;
    
    private boolean newVip;
    
    private int prefer;
    
    private int redBagsCount;
    
    private String redBagsDesc;
    
    /**
     * A missing value gives null, not false. Unboxing it directly throws a NullPointerException.
     */
    private Boolean showCoupon;
    
    private Boolean showRedBags;
    
    public int getPrefer() {
      return this.prefer;
    }
    
    public void setPrefer(int param1Int) {
      this.prefer = param1Int;
    }
    
    public int getRedBagsCount() {
      return this.redBagsCount;
    }
    
    public void setRedBagsCount(int param1Int) {
      this.redBagsCount = param1Int;
    }
    
    public int getCouponCount() {
      return this.couponCount;
    }
    
    public void setCouponCount(int param1Int) {
      this.couponCount = param1Int;
    }
    
    public String getRedBagsDesc() {
      return this.redBagsDesc;
    }
    
    public void setRedBagsDesc(String param1String) {
      this.redBagsDesc = param1String;
    }
    
    public String getCouponDesc() {
      return this.couponDesc;
    }
    
    public void setCouponDesc(String param1String) {
      this.couponDesc = param1String;
    }
    
    public Boolean getShowRedBags() {
      return this.showRedBags;
    }
    
    public void setShowRedBags(Boolean param1Boolean) {
      this.showRedBags = param1Boolean;
    }
    
    public Boolean getShowCoupon() {
      return this.showCoupon;
    }
    
    public void setShowCoupon(Boolean param1Boolean) {
      this.showCoupon = param1Boolean;
    }
    
    public boolean isGetCoupon() {
      return this.getCoupon;
    }
    
    public void setGetCoupon(boolean param1Boolean) {
      this.getCoupon = param1Boolean;
    }
    
    public boolean isNewVip() {
      return this.newVip;
    }
    
    public void setNewVip(boolean param1Boolean) {
      this.newVip = param1Boolean;
    }
    
    @Override
    public String toString() {
      // Only prefer is printed. The other fields do not appear in the logs.
      return "UserVipInfo{prefer=" + this.prefer + '}';
    }
  }
}
