/*
 * Byte array helpers for slicing, joining and copying; none of them returns its input array
 * itself, only a clone, a fresh array, EMPTY_BYTES or null.
 */
package com.qq.reader.crypto;

public class ByteArrayUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        if (original == null) {
            return null;
        }

        // Out-of-range bounds are clamped: from -2 and to 10 on a 4-byte array copies all 4 bytes.
        int startIndex = from < 0 ? 0 : from;
        int endIndex = to > original.length ? original.length : to;
        int length = endIndex - startIndex;

        // If from is past to, or both bounds lie past the end, the shared EMPTY_BYTES comes back
        // instead of an exception.
        if (length <= 0) {
            return EMPTY_BYTES;
        }

        byte[] newBytes = new byte[length];
        System.arraycopy(original, startIndex, newBytes, 0, length);

        return newBytes;
    }

    /**
     * The result is second followed by others; if one side is null, a clone of the other is
     * returned, and null if both are.
     */
    public static byte[] concat(byte[] second, byte... others) {
        if (second == null) {
            return copyOf(others);
        }

        if (others == null) {
            return copyOf(second);
        }

        byte[] newBytes = new byte[second.length + others.length];

        System.arraycopy(second, 0, newBytes, 0, second.length);
        System.arraycopy(others, 0, newBytes, second.length, others.length);

        return newBytes;
    }

    public static byte[] copyOf(byte[] original) {
        return original == null ? null : original.clone();
    }
}
