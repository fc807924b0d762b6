/*
 * Reads one string parameter and URL-decodes it with Uri.decode, falling back to an empty string
 * when the parameter cannot be read.
 */
package com.fenrenia.oaps.builder;

import android.net.Uri;

import com.fenrenia.oaps.ParamException;

import java.util.Map;

public class DecodedBuilder extends RequestBuilder {

  protected DecodedBuilder(Map<String, Object> params) {
    super(params);
  }

  public static DecodedBuilder create(Map<String, Object> map) {
    return new DecodedBuilder(map);
  }

  public String getDecodedValue() {
    try {
      return Uri.decode((String)this.get(""));
    } catch (ParamException e) {
      return "";
    }
  }
}
