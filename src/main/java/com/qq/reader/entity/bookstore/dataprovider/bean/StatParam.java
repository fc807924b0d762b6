/*
 * Holds four string values with plain getter and setter pairs; none is checked, and each stays
 * null until set.
 */
package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class StatParam extends BaseEntity {
  /**
   * The underscore field names carry into the accessor names, such as getAlg_info and getItem_id.
   */
  private String alg_info;
  
  private String articleId;
  
  private String item_id;
  
  private String rankId;
  
  public String getAlg_info() {
    return this.alg_info;
  }
  
  public void setAlg_info(String alg_info) {
    this.alg_info = alg_info;
  }
  
  public String getItem_id() {
    return this.item_id;
  }
  
  public void setItem_id(String item_id) {
    this.item_id = item_id;
  }
  
  public String getRankId() {
    return this.rankId;
  }
  
  public void setRankId(String rankId) {
    this.rankId = rankId;
  }
  
  public String getArticleId() {
    return this.articleId;
  }
  
  public void setArticleId(String articleId) {
    this.articleId = articleId;
  }
}
