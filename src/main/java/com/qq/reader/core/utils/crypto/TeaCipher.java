package com.qq.reader.core.utils.crypto;

/**
 * TEA block cipher (64-bit blocks, 128-bit key, 32 rounds) over whole messages. The key is the
 * first 16 bytes given (zero-filled when shorter). A message is padded to full blocks: its first
 * byte tells the number of padding bytes that follow it, then come the data bytes.
 */
public class TeaCipher {
    private static final int DELTA = 0x9E3779B9;
    private final int[] key = new int[4];

    public TeaCipher(byte[] keyBytes) {
        byte[] k = new byte[16];
        if (keyBytes != null) {
            System.arraycopy(keyBytes, 0, k, 0, Math.min(16, keyBytes.length));
        }
        for (int i = 0; i < 4; i++) {
            key[i] = toInt(k, i * 4);
        }
    }

    public byte[] encrypt(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        int pad = 8 - (data.length + 1) % 8;
        if (pad == 8) {
            pad = 0;
        }
        byte[] buf = new byte[1 + pad + data.length];
        buf[0] = (byte) pad;
        System.arraycopy(data, 0, buf, 1 + pad, data.length);
        for (int off = 0; off < buf.length; off += 8) {
            encryptBlock(buf, off);
        }
        return buf;
    }

    /** Inverse of encrypt; an empty array when the input is not a whole number of blocks. */
    public byte[] decrypt(byte[] data) {
        if (data == null || data.length == 0 || data.length % 8 != 0) {
            return new byte[0];
        }
        byte[] buf = data.clone();
        for (int off = 0; off < buf.length; off += 8) {
            decryptBlock(buf, off);
        }
        int pad = buf[0] & 0xFF;
        int start = 1 + pad;
        if (pad > 7 || start > buf.length) {
            return new byte[0];
        }
        byte[] out = new byte[buf.length - start];
        System.arraycopy(buf, start, out, 0, out.length);
        return out;
    }

    private void encryptBlock(byte[] b, int off) {
        int v0 = toInt(b, off);
        int v1 = toInt(b, off + 4);
        int sum = 0;
        for (int i = 0; i < 32; i++) {
            sum += DELTA;
            v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
        }
        putInt(b, off, v0);
        putInt(b, off + 4, v1);
    }

    private void decryptBlock(byte[] b, int off) {
        int v0 = toInt(b, off);
        int v1 = toInt(b, off + 4);
        int sum = DELTA * 32;
        for (int i = 0; i < 32; i++) {
            v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            sum -= DELTA;
        }
        putInt(b, off, v0);
        putInt(b, off + 4, v1);
    }

    private static int toInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
