package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class PackageBuilder extends RequestBuilder {
  private String title = "";
  private String subtitle = "";
  private String label = "";
  private String extra = "";

  protected PackageBuilder(Map<String, Object> params) {
    super(params);
  }

  public static PackageBuilder create(Map<String, Object> map) {
    return new PackageBuilder(map);
  }

  public String getValue() {
    try {
      String value = (String)this.get("");
      return value;
    } catch (ParamException e) {
      return "";
    }
  }

  public String getPkg() {
    try {
      String value = (String)this.get("pkg");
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
