package com.qq.reader.entity.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * Gson entity for stat parameters. The snake_case field names match the JSON keys by default
 * naming, so renaming a field changes which key is read.
 */
public class StatParam extends BaseEntity {
  private String alg_info;
  
  private String articleId;
  
  private String item_id;
  
  private String rankId;
  
  /**
   * The accessor names copy the field names, underscore included, so the field and its accessors
   * stay in step.
   */
  public String getAlg_info() {
    return this.alg_info;
  }
  
  public void setAlg_info(String paramString) {
    this.alg_info = paramString;
  }
  
  public String getItem_id() {
    return this.item_id;
  }
  
  public void setItem_id(String paramString) {
    this.item_id = paramString;
  }
  
  public String getRankId() {
    return this.rankId;
  }
  
  public void setRankId(String paramString) {
    this.rankId = paramString;
  }
  
  public String getArticleId() {
    return this.articleId;
  }
  
  public void setArticleId(String paramString) {
    this.articleId = paramString;
  }
}
