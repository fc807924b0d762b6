package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class PackageFlagBuilder extends LongParamBuilder {

  protected PackageFlagBuilder(Map<String, Object> params) {
    super(params);
  }

  public static PackageFlagBuilder create(Map<String, Object> map) {
    return new PackageFlagBuilder(map);
  }

  public String getPkg() {
    try {
      String value = (String) this.get("pkg");
      return value;
    } catch (ParamException e) {
      return "";
    }
  }

  public boolean isEnabled() {
    try {
      boolean value = this.getBoolean("");
      return value;
    } catch (ParamException e) {
      return false;
    }
  }
}
