package com.qq.reader.entity;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * Gson entity holding a key string and a value string. Neither field is checked or transformed
 * here.
 */
public class EncryptKVBean extends BaseEntity {
  private String encryptKey;
  
  private String encryptValue;
  
  public String getEncryptKey() {
    return this.encryptKey;
  }
  
  public void setEncryptKey(String paramString) {
    this.encryptKey = paramString;
  }
  
  public String getEncryptValue() {
    return this.encryptValue;
  }
  
  public void setEncryptValue(String paramString) {
    this.encryptValue = paramString;
  }
}
