/*
 * Request builder with a chainable package-name setter, which isAvailable combines with the
 * scheme, host and path setters.
 */
package com.fenrenia.oaps.builder;

import java.util.Map;

public class PathBuilder extends RequestBuilder {

  protected PathBuilder(Map<String, Object> params) {
    super(params);
  }

  public static PathBuilder create(Map<String, Object> map) {
    return new PathBuilder(map);
  }

  public RequestBuilder setPackageName(String value) {
    return (RequestBuilder) this.set("", value);
  }
}
