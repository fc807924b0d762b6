package com.qq.reader.crypto;

import android.util.Base64;

public class Base64Util2 {
	public static byte[] decodeBase64(String str) {
		// Decoding accepts both the standard and the URL-safe alphabet, so the output
		// of encodeBase64 round-trips here.
		return Base64.decode(str.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
	}

	public static String encodeBase64(byte[] binaryData) throws Exception {
		return Base64.encodeToString(binaryData, Base64.URL_SAFE);
	}
}
