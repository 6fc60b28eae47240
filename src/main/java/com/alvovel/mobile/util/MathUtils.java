package com.alvovel.mobile.util;

import java.util.Random;

/**
 * Random numbers and trigonometry. Integer bounds are inclusive: randomInt(n) gives 0..n.
 */
public final class MathUtils {
	private static final Random random = new Random();

	/** A float in [0, 1). */
	public static float randomFloat() {
		return random.nextFloat();
	}

	/** A float in [0, range). */
	public static float randomFloat(float range) {
		return random.nextFloat() * range;
	}

	/** An int in [0, n], n included. */
	public static int randomInt(int n) {
		// nextInt excludes its bound, so adding 1 includes n, and a negative n throws.
		return random.nextInt(n + 1);
	}

	/** An int in [a, b], both included. */
	public static int randomInt(int a, int b) {
		// b must not be below a: randomInt(2, 5) gives 2, 3, 4 or 5.
		return a + random.nextInt(b - a + 1);
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}

	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}

	public static float sinDeg(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cosDeg(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/** The smallest power of two not below value. */
	public static int nextPowerOfTwo(int value) {
		int power = 1;
		// A value of 1 or less gives 1, 5 gives 8, and 8 stays 8.
		while (power < value) {
			power <<= 1;
		}
		return power;
	}
}
