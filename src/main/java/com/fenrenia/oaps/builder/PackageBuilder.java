/*
 * Request builder that reads a package's string value, its "pkg" name and an enabled flag. Each
 * getter falls back to an empty string or false when its parameter cannot be read.
 */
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
      return (String)this.get("");
    } catch (ParamException e) {
      return "";
    }
  }

  public String getPkg() {
    try {
      return (String)this.get("pkg");
    } catch (ParamException e) {
      return "";
    }
  }

  public boolean isEnabled() {
    try {
      // A failed read counts as disabled rather than raising an error.
      return this.getBoolean("");
    } catch (ParamException e) {
      return false;
    }
  }
}
