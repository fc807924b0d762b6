package com.qq.reader.core.utils.codec;

/**
 * Masks cached chapter files: each byte of a block is XORed with a fixed mask by its position
 * in the block. The transform is its own inverse, so the same call encodes and decodes.
 */
public class ByteCodec {
    private static final byte[] MASK = {
            (byte) 0x5A, (byte) 0xC3, (byte) 0x1E, (byte) 0x97, (byte) 0x64, (byte) 0x2B, (byte) 0xF0, (byte) 0x8D
    };

    public static byte[] transform(byte[] block) {
        if (block == null) {
            return new byte[0];
        }
        byte[] out = new byte[block.length];
        for (int i = 0; i < block.length; i++) {
            out[i] = (byte) (block[i] ^ MASK[i % MASK.length]);
        }
        return out;
    }
}
