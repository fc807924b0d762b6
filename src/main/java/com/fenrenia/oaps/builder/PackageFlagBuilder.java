/*
 * Long-parameter builder that also reads a "pkg" name and an enabled flag, returning an empty
 * string or false when either cannot be read.
 */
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

  /**
   * Same lookup as PackageBuilder.getPkg, repeated because this class extends LongParamBuilder
   * instead.
   */
  public String getPkg() {
    try {
      return (String) this.get("pkg");
    } catch (ParamException e) {
      return "";
    }
  }

  public boolean isEnabled() {
    try {
      return this.getBoolean("");
    } catch (ParamException e) {
      return false;
    }
  }
}
