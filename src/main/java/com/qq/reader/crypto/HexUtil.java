/*
 * Converts byte arrays to uppercase hexadecimal, two characters per byte, and tests arrays for
 * null or zero length.
 */
package com.qq.reader.crypto;

public class HexUtil {
    public static boolean isEmpty(byte[] bytes) {
        return  bytes == null || bytes.length == 0;
    }
    /**
     * 将字节数组转换为16进制字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            // A null array gives an empty string, not null.
            return "";
        }

        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(sb, bytes[i]);
        }
        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Masking with 0x0F after the shift drops sign-extended bits, so byte -1 (0xFF) gives
        // "FF".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F))
                .append("0123456789ABCDEF".charAt(b & 0x0F));
    }

}
