/*
 * Long-parameter builder that also reads a "pkg" name and an integer "type", falling back to an
 * empty string and to -1.
 */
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
      return (String) this.get("pkg");
    } catch (ParamException e) {
      return "";
    }
  }

  /**
   * Only ParamException is caught here, whereas the inherited long getter also catches
   * NumberFormatException.
   */
  public int getType() {
    try {
      return this.getInt("type");
    } catch (ParamException e) {
      return -1;
    }
  }
}
