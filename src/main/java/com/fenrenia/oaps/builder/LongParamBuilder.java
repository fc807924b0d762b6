/*
 * Request builder that reads one long parameter. It returns -1 when the parameter is absent or
 * unreadable, or when its text is not a valid number.
 */
package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class LongParamBuilder extends RequestBuilder {

  protected LongParamBuilder(Map<String, Object> map) {
    super(map);
  }

  public static LongParamBuilder create(Map<String, Object> map) {
    return new LongParamBuilder(map);
  }

  public long getLongValue() {
    try {
      return this.getLong("");
    } catch (ParamException e) {
      return -1L;
    } catch (NumberFormatException e) {
      return -1L;
    }
  }
}
