package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

/**
 * Gson entity for one rank group: its title, image, elements, "more" link and stat parameters.
 */
public class DataItemRankInfosBean extends BaseEntity {
  /**
   * Fields are package-private, so classes in this package can read them without the getters.
   */
  List<DataItemElement> elements;
  
  String image;
  
  DataItemMore more;
  
  StatParam statParams;
  
  String title;
  
  /**
   * Returns null when the JSON has no elements. The list is shared, not copied.
   */
  public List<DataItemElement> getElements() {
    return this.elements;
  }
  
  public void setElements(List<DataItemElement> paramList) {
    this.elements = paramList;
  }
  
  public String getImage() {
    return this.image;
  }
  
  public void setImage(String paramString) {
    this.image = paramString;
  }
  
  public DataItemMore getMore() {
    return this.more;
  }
  
  public void setMore(DataItemMore paramDataItemMore) {
    this.more = paramDataItemMore;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam paramStatParam) {
    this.statParams = paramStatParam;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String paramString) {
    this.title = paramString;
  }
  
  @Override
  public String toString() {
    // Nested elements and more are printed through their own toString methods.
    return "DataItemRankInfosBean{elements=" + this.elements + ", image='" + this.image + '\'' + ", more=" + this.more + ", statParams=" + this.statParams + ", title='" + this.title + '\'' + '}';
  }
}
