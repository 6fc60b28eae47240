/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using one static key
 * built once from a seed string. TextCodec converts the ciphertext to and from text. Both public
 * methods return an empty string when any step fails and print the stack trace instead of
 * throwing.
 */
package com.doodlemobile.gamecenter.request;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.doodlemobile.gamecenter.util.TextCodec;

public final class DesCipher {
	/**
	 * Built once when the class loads and shared by every encrypt and decrypt call.
	 */
	public static Key key = createKey("YOUR_DES_KEY_HERE");

	public static String encrypt(final String source) {
		String toReturn = "";
		try {
			// Text is turned into UTF-8 bytes before encryption and back from UTF-8 after
			// decryption, so the two methods round-trip any string.
			byte[] toEncode = encryptBytes(source.getBytes("UTF8"));
			toReturn = new String(TextCodec.encode(toEncode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	private static byte[] encryptBytes(final byte[] data) {
		byte[] output = null;
		try {
			// A new Cipher is created on each call, so concurrent callers never share cipher
			// state.
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding fills out 8-byte blocks: a 5-byte input gives 8 bytes of ciphertext,
			// and an 8-byte input gives 16.
			output = c.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return output;
	}

	public static String decrypt(final String source) {
		String toReturn = "";
		try {
			byte[] input = TextCodec.decode(source);
			byte[] decrypted = decryptBytes(input);
			// If decryptBytes failed and returned null, this constructor throws, and the catch
			// leaves the result empty.
			toReturn = new String(decrypted, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	private static byte[] decryptBytes(final byte[] data) {
		byte[] output = null;
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			output = c.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	// DES key built from the first 8 bytes of the seed, zero-padded if shorter
	private static Key createKey(final String seed) {
		SecretKeySpec toReturn = null;
		try {
			// getBytes uses the platform default charset to turn the seed into bytes.
			byte[] data = seed.getBytes();
			byte[] newData = new byte[8];
			for (int i = 0; i < data.length && i < newData.length; ++i) {
				newData[i] = data[i];
			}
			toReturn = new SecretKeySpec(newData, "DES");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return toReturn;
	}
}
