/*
 * Groups a title, an image string, a list of DataItemElement, a DataItemMore and a StatParam. The
 * fields are package-private, so code in the same package can read them without the accessors,
 * which return the same references without copying.
 */
package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class DataItemRankInfosBean extends BaseEntity {
  List<DataItemElement> elements;
  
  String image;
  
  DataItemMore more;
  
  StatParam statParams;
  
  String title;
  
  public List<DataItemElement> getElements() {
    return this.elements;
  }
  
  public void setElements(List<DataItemElement> elements) {
    this.elements = elements;
  }
  
  public String getImage() {
    return this.image;
  }
  
  public void setImage(String image) {
    this.image = image;
  }
  
  public DataItemMore getMore() {
    return this.more;
  }
  
  public void setMore(DataItemMore more) {
    this.more = more;
  }
  
  public StatParam getStatParams() {
    return this.statParams;
  }
  
  public void setStatParams(StatParam statParams) {
    this.statParams = statParams;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  @Override
  public String toString() {
    // Prints the element list through each DataItemElement's own toString, so long lists produce
    // long output.
    return "DataItemRankInfosBean{elements=" + this.elements + ", image='" + this.image + '\'' + ", more=" + this.more + ", statParams=" + this.statParams + ", title='" + this.title + '\'' + '}';
  }
}
