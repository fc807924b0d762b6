package com.qq.reader.core.utils.charset;

/**
 * Book encodings under the package some readers import: the same as
 * com.qq.reader.core.utils.encoding.EncodingUtils.
 */
public class EncodingUtils extends com.qq.reader.core.utils.encoding.EncodingUtils {
}
