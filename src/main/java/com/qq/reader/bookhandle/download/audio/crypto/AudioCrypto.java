package com.qq.reader.bookhandle.download.audio.crypto;

import com.qq.reader.core.utils.crypto.MD5Utils;

import java.nio.charset.StandardCharsets;

/**
 * The cipher of downloaded audio files: each byte is combined with a key stream that the book id
 * and the audio id (acid) give. The stream restarts at every offset that is a multiple of the key
 * length, so a file can be decrypted in pieces whose size is such a multiple (LocalPlayer reads
 * 50 KB at a time); encrypting and decrypting are the same operation.
 */
public class AudioCrypto {

    /** The key of one audio file: the MD5 of "bookId_acid". */
    public static byte[] generateKey(String bookId, String acid) {
        String hex = MD5Utils.md5(bookId + "_" + acid);
        return hex.getBytes(StandardCharsets.US_ASCII);
    }

    /** Decrypts length bytes of data from offset into a new array. */
    public static byte[] decrypt(byte[] data, int offset, int length, byte[] key) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[offset + i] ^ key[i % key.length]);
        }
        return out;
    }
}
