/*
 * Typed getters and chainable setters, layered on UriParamBuilder, for common request parameters
 * such as "goback", "enterId", "enterMod", "Ext-Module", "secret" and "base_pkg". Each getter
 * casts the stored value to String and returns an empty string when the parameter cannot be read.
 * Each setter writes into the shared map and returns this builder cast to RequestBuilder, so calls
 * can be chained.
 */
package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;
import com.fenrenia.oaps.UriParamBuilder;

import java.util.Map;

public class RequestBuilder extends UriParamBuilder {

  protected RequestBuilder(Map<String, Object> map) {
    super(map);
  }

  public static RequestBuilder create(Map<String, Object> map) {
    return new RequestBuilder(map);
  }

  public String getGoBack() {
    try {
      return (String) this.get("goback");
    } catch (ParamException e) {
      return "";
    }
  }

  public RequestBuilder setEnterId(String value) {
    return (RequestBuilder) this.set("enterId", value);
  }

  public String getEnterId() {
    try {
      return (String) this.get("enterId");
    } catch (ParamException e) {
      return "";
    }
  }

  public String getEnterMod() {
    try {
      return (String) this.get("enterMod");
    } catch (ParamException e) {
      return "";
    }
  }

  public String getExtModule() {
    try {
      return (String) this.get("Ext-Module");
    } catch (ParamException e) {
      return "";
    }
  }

  public String getEnterMod2() {
    try {
      return (String) this.get("enterMod2");
    } catch (ParamException e) {
      return "";
    }
  }

  public RequestBuilder setSecret(String value) {
    return (RequestBuilder) this.set("secret", value);
  }

  @Deprecated
  public RequestBuilder setLegacyKey(String value) {
    return (RequestBuilder) this.set("", value);
  }

  /**
   * ApiLauncher uses this to tag a launch with the base package its caller supplies.
   */
  public RequestBuilder setBasePkg(String value) {
    return (RequestBuilder) this.set("base_pkg", value);
  }

  public String getBasePkg() {
    try {
      return (String) this.get("base_pkg");
    } catch (ParamException e) {
      return "";
    }
  }
}
