package com.qq.reader.core.utils.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a protected audio file chunk by chunk: each byte is XORed with the secret key's
 * bytes, cycling through the key by the byte's position in the whole file. decode returns the
 * decoded bytes (same length) and the position where the next chunk starts.
 */
public class ChunkDecoder {

    public static class Result {
        public byte[] data;
        public int index;

        public Result(byte[] data, int index) {
            this.data = data;
            this.index = index;
        }
    }

    /** Decodes the first size bytes of data, which start at file position index. */
    public static Result decode(byte[] data, int size, int index, String secretKey) {
        byte[] out = new byte[data.length];
        System.arraycopy(data, 0, out, 0, data.length);
        byte[] key = secretKey == null ? new byte[0] : secretKey.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(size, data.length);
        if (key.length > 0) {
            for (int i = 0; i < n; i++) {
                out[i] = (byte) (data[i] ^ key[(index + i) % key.length]);
            }
        }
        return new Result(out, index + Math.max(n, 0));
    }
}
