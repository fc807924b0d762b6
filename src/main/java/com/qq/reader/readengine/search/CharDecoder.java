/*
 * Decodes one character per readChar call from a ByteSource by pulling as many bytes as the
 * charset and the lead byte call for, then decoding them into a one-char buffer. The source's
 * position afterwards is where the next character begins, which the text search uses to compute
 * match offsets.
 */
package com.qq.reader.readengine.search;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * txt text decode
 */
public class CharDecoder {
    private CharsetDecoder decoder;
    private ByteSource source = null;

    private ByteBuffer byteBuffer;

    private String charsetName;
    private CharBuffer charBuffer;

    public CharDecoder(ByteSource source, String charset) {
        this.source = source;
        decoder = Charset.forName(charset).newDecoder();
        charBuffer = CharBuffer.allocate(1);
        byteBuffer = ByteBuffer.allocate(10);
        charsetName = charset;
    }

    public char readChar() throws IOException {
        // Both buffers are rewound on every call, so nothing carries over between characters; the
        // 10-byte buffer holds more than the six bytes the longest branch writes.
        charBuffer.position(0);
        charBuffer.limit(1);
        byteBuffer.position(0);
        byteBuffer.limit(10);
        if (charsetName.equals("UTF-16BE") || charsetName.equals("UTF-16LE")) {
            // UTF-16 encoding

            byte b1 = source.readByte();
            byte b2 = source.readByte();
            byteBuffer.put(b1);
            byteBuffer.put(b2);

        } else if (charsetName.equals("")) {

            byte b = source.readByte();
            byteBuffer.put(b);
            int i = b & 0xff;

            // The first byte is taken alone, or together with the next byte when its unsigned
            // value exceeds 129: 0x81 (129) stays a single byte, while 0x82 takes two.
            if (i > 129) {
                b = source.readByte();
                byteBuffer.put(b);

            }
        } else if (charsetName.equals("UTF-8")) {
            byte b = source.readByte();
            int i = b & 0xff;
            // The lead byte's high bits give the sequence length: 0xxxxxxx is one byte, 110xxxxx
            // two, 1110xxxx three, and so on up to 1111110x for six. For example, 0xE4 & 0xF0
            // equals 0xE0, so three bytes are read. A lead byte that matches none of these puts
            // nothing into the buffer.
            if (i <= 127) {
                byteBuffer.put(b);
            } else if ((i & 0xE0) == 0xC0) {
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);

            } else if ((i & 0xF0) == 0xE0) {
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);

            } else if ((i & 0xF8) == 0xF0) {
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);

            } else if ((i & 0xFC) == 0xF8) {
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);

            } else if ((i & 0xFE) == 0xFC) {
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);
                b = source.readByte();
                byteBuffer.put(b);

            }

        }
        // flip limits the buffer to the bytes just written, so decode sees only this character's
        // bytes.
        byteBuffer.flip();
        decoder.decode(byteBuffer, charBuffer, true);
        charBuffer.position(0);
        return charBuffer.charAt(0);
    }

}
