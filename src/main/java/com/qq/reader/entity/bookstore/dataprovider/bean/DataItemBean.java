/*
 * Holds one item's data: numeric ids and kinds, display flags and colours, icon and image URL
 * arrays, and nested DataItemElement and DataItemRankInfosBean lists, along with DataItemMore,
 * StatParam and UserVipInfo objects. Getters return the stored references directly, so callers
 * share and can mutate the same lists and arrays. toString writes every field on one line, using
 * Arrays.toString for the arrays.
 */
package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.Arrays;
import java.util.List;

public class DataItemBean extends BaseEntity {
  private int bookSort;
  
  /**
   * Starts at 1, not 0, under both constructors, because the field initializer runs before either
   * constructor body.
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
  
  /**
   * Backs both getMore/setMore and getDataItemMore/setDataItemMore, so the two pairs read and
   * write the same reference.
   */
  private DataItemMore more;
  
  private List<DataItemRankInfosBean> rankInfos;
  
  private StatParam statParams;
  
  private int style;
  
  private String title;
  
  private String titleColor;
  
  private String[] titleIcon;
  
  private int type;
  
  private UserVipInfo userVipInfo;
  
  /**
   * Accessed through getnNum/setnNum, which keep the lowercase n after get and set.
   */
  private int nNum;
  
  public DataItemBean() {}
  
  /**
   * Sets only these four fields; every other field keeps its default, with bookType staying 1 and
   * the references staying null.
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
  
  public void setId(int id) {
    this.id = id;
  }
  
  public int getCategory() {
    return this.category;
  }
  
  public void setCategory(int category) {
    this.category = category;
  }
  
  public int getType() {
    return this.type;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public int getStyle() {
    return this.style;
  }
  
  public void setStyle(int style) {
    this.style = style;
  }
  
  public int getBookType() {
    return this.bookType;
  }
  
  public void setBookType(int bookType) {
    this.bookType = bookType;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getIntro() {
    return this.intro;
  }
  
  public void setIntro(String intro) {
    this.intro = intro;
  }
  
  public boolean isIfShowCorner() {
    return this.ifShowCorner;
  }
  
  public void setIfShowCorner(boolean ifShowCorner) {
    this.ifShowCorner = ifShowCorner;
  }
  
  public boolean isIfShowPrice() {
    return this.ifShowPrice;
  }
  
  public void setIfShowPrice(boolean ifShowPrice) {
    this.ifShowPrice = ifShowPrice;
  }
  
  public boolean isIfShowBtn() {
    return this.ifShowBtn;
  }
  
  public void setIfShowBtn(boolean ifShowBtn) {
    this.ifShowBtn = ifShowBtn;
  }
  
  public DataItemMore getMore() {
    return this.more;
  }
  
  public void setMore(DataItemMore more) {
    this.more = more;
  }
  
  public List<DataItemElement> getElements() {
    return this.elements;
  }
  
  public void setElements(List<DataItemElement> elements) {
    this.elements = elements;
  }
  
  public List<DataItemRankInfosBean> getRankInfos() {
    return this.rankInfos;
  }
  
  public void setRankInfos(List<DataItemRankInfosBean> rankInfos) {
    this.rankInfos = rankInfos;
  }
  
  /**
   * Same field as getMore; the two names are interchangeable.
   */
  public DataItemMore getDataItemMore() {
    return this.more;
  }
  
  public void setDataItemMore(DataItemMore more) {
    this.more = more;
  }
  
  public String[] getTitleIcon() {
    return this.titleIcon;
  }
  
  public void setTitleIcon(String[] titleIcon) {
    this.titleIcon = titleIcon;
  }
  
  public String getTitleColor() {
    return this.titleColor;
  }
  
  public void setTitleColor(String titleColor) {
    this.titleColor = titleColor;
  }
  
  public String[] getImg() {
    return this.img;
  }
  
  public void setImg(String[] img) {
    this.img = img;
  }
  
  public String[] getContentIcon() {
    return this.contentIcon;
  }
  
  public void setContentIcon(String[] contentIcon) {
    this.contentIcon = contentIcon;
  }
  
  public String getContentColor() {
    return this.contentColor;
  }
  
  public long getEndTime() {
    return this.endTime;
  }
  
  /**
   * Stores the long as given, with no unit conversion or range check.
   */
  public void setEndTime(long paramLong) {
    this.endTime = paramLong;
  }
  
  public void setContentColor(String contentColor) {
    this.contentColor = contentColor;
  }
  
  public int getContentOpacity() {
    return this.contentOpacity;
  }
  
  public void setContentOpacity(int contentOpacity) {
    this.contentOpacity = contentOpacity;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam statParams) {
    this.statParams = statParams;
  }
  
  public int getBookSort() {
    return this.bookSort;
  }
  
  public void setBookSort(int bookSort) {
    this.bookSort = bookSort;
  }
  
  public int getnNum() {
    return this.nNum;
  }
  
  public void setnNum(int nNum) {
    this.nNum = nNum;
  }
  
  @Override
  public String toString() {
    // Null arrays print as "null" through Arrays.toString, and nested objects print through their
    // own toString, so a DataItemElement list shows each element's full dump.
    return "DataItemBean{id=" + this.id + ", category=" + this.category + ", type=" + this.type + ", style=" + this.style + ", bookType=" + this.bookType + ", title='" + this.title + '\'' + ", ifShowCorner=" + this.ifShowCorner + ", ifShowPrice=" + this.ifShowPrice + ", ifShowBtn=" + this.ifShowBtn + ", intro='" + this.intro + '\'' + ", contentIcon=" + Arrays.toString(this.contentIcon) + ", contentColor='" + this.contentColor + '\'' + ", contentOpacity=" + this.contentOpacity + ", more=" + this.more + ", elements=" + this.elements + ", rankInfos=" + this.rankInfos + ", titleIcon=" + Arrays.toString(this.titleIcon) + ", titleColor='" + this.titleColor + '\'' + ", endTime=" + this.endTime + ", img=" + Arrays.toString(this.img) + ", userVipInfo=" + this.userVipInfo + ", statParams=" + this.statParams + ", bookSort=" + this.bookSort + ", nNum=" + this.nNum + '}';
  }
  
  public UserVipInfo getUserVipInfo() {
    return this.userVipInfo;
  }
  
  public void setUserVipInfo(UserVipInfo paramUserVipInfo) {
    this.userVipInfo = paramUserVipInfo;
  }
  
  /**
   * showCoupon and showRedBags are boxed Boolean, so they can be null as distinct from false. The
   * other flags and counts are primitives that default to false or 0.
   */
  public static class UserVipInfo {
    private int couponCount;
    
    private String couponDesc;
    
    private boolean getCoupon;
    
    private boolean newVip;
    
    private int prefer;
    
    private int redBagsCount;
    
    private String redBagsDesc;
    
    private Boolean showCoupon;
    
    private Boolean showRedBags;
    
    public int getPrefer() {
      return this.prefer;
    }
    
    public void setPrefer(int prefer) {
      this.prefer = prefer;
    }
    
    public int getRedBagsCount() {
      return this.redBagsCount;
    }
    
    public void setRedBagsCount(int redBagsCount) {
      this.redBagsCount = redBagsCount;
    }
    
    public int getCouponCount() {
      return this.couponCount;
    }
    
    public void setCouponCount(int couponCount) {
      this.couponCount = couponCount;
    }
    
    public String getRedBagsDesc() {
      return this.redBagsDesc;
    }
    
    public void setRedBagsDesc(String redBagsDesc) {
      this.redBagsDesc = redBagsDesc;
    }
    
    public String getCouponDesc() {
      return this.couponDesc;
    }
    
    public void setCouponDesc(String couponDesc) {
      this.couponDesc = couponDesc;
    }
    
    /**
     * May return null; unboxing it straight into a boolean throws a NullPointerException.
     */
    public Boolean getShowRedBags() {
      return this.showRedBags;
    }
    
    public void setShowRedBags(Boolean showRedBags) {
      this.showRedBags = showRedBags;
    }
    
    public Boolean getShowCoupon() {
      return this.showCoupon;
    }
    
    public void setShowCoupon(Boolean showCoupon) {
      this.showCoupon = showCoupon;
    }
    
    public boolean isGetCoupon() {
      return this.getCoupon;
    }
    
    public void setGetCoupon(boolean getCoupon) {
      this.getCoupon = getCoupon;
    }
    
    public boolean isNewVip() {
      return this.newVip;
    }
    
    public void setNewVip(boolean newVip) {
      this.newVip = newVip;
    }
    
    @Override
    public String toString() {
      // Prints only prefer; the coupon, red-bag and VIP fields are left out.
      return "UserVipInfo{prefer=" + this.prefer + '}';
    }
  }
}
