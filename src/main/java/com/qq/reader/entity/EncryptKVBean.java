/*
 * Holds one key string and one value string as a BaseEntity; each getter returns exactly what its
 * setter stored.
 */
package com.qq.reader.entity;

import com.qq.reader.common.gsonbean.BaseEntity;

public class EncryptKVBean extends BaseEntity {
  private String encryptKey;
  
  private String encryptValue;
  
  public String getEncryptKey() {
    return this.encryptKey;
  }
  
  public void setEncryptKey(String encryptKey) {
    this.encryptKey = encryptKey;
  }
  
  public String getEncryptValue() {
    return this.encryptValue;
  }
  
  public void setEncryptValue(String encryptValue) {
    this.encryptValue = encryptValue;
  }
}
