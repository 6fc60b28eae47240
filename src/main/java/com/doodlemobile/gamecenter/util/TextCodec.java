package com.doodlemobile.gamecenter.util;

import java.util.Base64;

/**
 * Text form of binary data (Base64), safe in a form field and a JSON string.
 */
public final class TextCodec {
	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		// Surrounding whitespace is trimmed, and any other invalid character throws
		// IllegalArgumentException.
		return Base64.getDecoder().decode(text.trim());
	}
}
