/*
 * Request builder with chainable setters and getters for a source, a value and a target parameter;
 * the getters return an empty string when a parameter cannot be read.
 */
package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class SourceBuilder extends RequestBuilder {

  protected SourceBuilder(Map<String, Object> params) {
    super(params);
  }

  public static SourceBuilder create(Map<String, Object> map) {
    return new SourceBuilder(map);
  }

  public SourceBuilder setSrc(String value) {
    return (SourceBuilder)this.set("src", value);
  }

  public String getSrc() {
    try {
      return (String)this.get("src");
    } catch (ParamException e) {
      return "";
    }
  }

  public SourceBuilder setValue(String value) {
    // A null value is stored as the text "null", because String.valueOf of a null Object gives
    // that string, so this setter never puts null into the map.
    return (SourceBuilder)this.set("", value == null ? String.valueOf((Object)null) : value);
  }

  public String getValue() {
    try {
      return (String)this.get("");
    } catch (ParamException e) {
      return "";
    }
  }

  public SourceBuilder setTarget(String value) {
    return (SourceBuilder)this.set("", value);
  }
}
