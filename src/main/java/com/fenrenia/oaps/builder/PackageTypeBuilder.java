package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class PackageTypeBuilder extends LongParamBuilder {

  protected PackageTypeBuilder(Map<String, Object> params) {
    super(params);
  }

  public static PackageTypeBuilder create(Map<String, Object> map) {
    return new PackageTypeBuilder(map);
  }

  public String getPkg() {
    try {
      String value = (String) this.get("pkg");
      return value;
    } catch (ParamException e) {
      return "";
    }
  }

  public int getType() {
    try {
      int value = this.getInt("type");
      return value;
    } catch (ParamException e) {
      return -1;
    }
  }
}
