package com.qq.reader.core.utils.codec;

/**
 * Identifier encoding under the package some callers import: the same as
 * com.qq.reader.core.utils.crypto.CodeEncoder.
 */
public class CodeEncoder extends com.qq.reader.core.utils.crypto.CodeEncoder {
}
