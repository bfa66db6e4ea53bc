package com.quararo;

import android.util.Base64;

/**
 * Base64 decoding of server data (verification images, web pages) through android.util.Base64.
 */
public final class Decoder {

	/**
	 * Invalid Base64 input throws IllegalArgumentException.
	 */
	public static byte[] decode(byte[] source) {
		return Base64.decode(source, Base64.DEFAULT);
	}

	/**
	 * Decodes only the first len bytes, starting at offset 0.
	 */
	public static byte[] decode(byte[] source, int len) {
		return Base64.decode(source, 0, len, Base64.DEFAULT);
	}
}
