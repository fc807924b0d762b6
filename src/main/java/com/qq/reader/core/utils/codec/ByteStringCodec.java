package com.qq.reader.core.utils.codec;

import java.nio.charset.StandardCharsets;

/**
 * Text-to-text form of the crypto ByteStringCodec for values handed to web pages: the UTF-8
 * bytes of a string as Base64.
 */
public class ByteStringCodec extends com.qq.reader.core.utils.crypto.ByteStringCodec {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return encode(text.getBytes(StandardCharsets.UTF_8)).replaceAll("\\s", "");
    }
}
