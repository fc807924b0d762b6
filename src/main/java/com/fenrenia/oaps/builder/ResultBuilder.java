/*
 * Reads and writes the "code" and "content" entries of a result map. ApiDispatcher builds this
 * shape for compatibility launches, and CursorCallback reads it back. A missing code reads as -1,
 * and unreadable content bytes read as null.
 */
package com.fenrenia.oaps.builder;

import com.fenrenia.oaps.ParamBuilder;
import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class ResultBuilder extends ParamBuilder {

  protected ResultBuilder(Map<String, Object> params) {
    super(params);
  }

  public static ResultBuilder create(Map<String, Object> map) {
    return new ResultBuilder(map);
  }

  public final ResultBuilder setCode(int value) {
    return (ResultBuilder) super.set("code", value);
  }

  public final int getCode() {
    try {
      return this.getInt("code");
    } catch (ParamException e) {
      return -1;
    }
  }

  public final ResultBuilder setContent(Object value) {
    return (ResultBuilder) super.set("content", value);
  }

  public byte[] getContentBytes() {
    try {
      return (byte[]) this.get("");
    } catch (ParamException e) {
      return null;
    }
  }
}
