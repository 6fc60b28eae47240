package com.alvovel.mobile.util;

import java.util.Arrays;

/**
 * Array copies that grow or trim.
 */
public final class ArrayUtils {
	public static int[] copyOf(int[] array, int newLength) {
		// A longer length pads with zeros, and a shorter one drops the tail.
		return Arrays.copyOf(array, newLength);
	}

	/** Keeps the array's runtime type, so an int[][] stays one. */
	public static Object[] copyOfArray(Object[] array, int newLength) {
		return Arrays.copyOf(array, newLength);
	}
}
