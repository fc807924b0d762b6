package com.qq.reader.crypto;

import android.util.Base64;

public class Base64Util2 {
	public static byte[] decodeBase64(String str) {
		// Decoding uses the standard alphabet while encoding uses the URL-safe one, so the output
		// of encodeBase64 may not round-trip here.
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static String encodeBase64(byte[] binaryData) throws Exception {
		return Base64.encodeToString(binaryData, Base64.URL_SAFE);
	}
}
