/*
 * RGBA color with float components meant to stay in 0..1. It can pack into one float for vertex
 * data. The constructor clamps the components, and toFloatBits packs the alpha, blue, green and
 * red bytes from high to low and reinterprets the result as a float.
 */
package com.alvovel.mobile.sprite;

public final class Color {

	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color RED = new Color(1, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color BLUE = new Color(0, 0, 1);
	public static final Color LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f);
	public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f);
	public static final Color DARK_GRAY = new Color(0.25f, 0.25f, 0.25f);
	public static final Color PINK = new Color(1, 0.68f, 0.68f);
	public static final Color GOLD = new Color(1, 0.78f, 0);
	public static final Color YELLOW = new Color(1, 1, 0);
	public static final Color MAGENTA = new Color(1, 0, 1);
	public static final Color CYAN = new Color(0, 1, 1);

	public float red;
	public float green;
	public float blue;
	public float alpha;

	/**
	 * Leaves all four components at 0, alpha included.
	 */
	public Color() {
	}

	public Color(float r, float g, float b) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = 1;

		if (this.red < 0)
			this.red = 0;
		else if (this.red > 1)
			this.red = 1;

		if (this.green < 0)
			this.green = 0;
		else if (this.green > 1)
			this.green = 1;

		if (this.blue < 0)
			this.blue = 0;
		else if (this.blue > 1)
			this.blue = 1;

		if (this.alpha < 0)
			this.alpha = 0;
		else if (this.alpha > 1)
			this.alpha = 1;
	}

	public static float toFloatBits(float r, float g, float b, float a) {
		// Each component is scaled by 255 and truncated, so 0.5 gives 127.
		int color = ((int) (255 * a) << 24) | ((int) (255 * b) << 16)
				| ((int) (255 * g) << 8) | ((int) (255 * r));
		// Clearing bit 24 keeps the float's exponent bits from all being 1, which would make a NaN
		// or an infinity. White packs to 0xFFFFFFFF and becomes 0xFEFFFFFF, so full alpha is
		// stored as 254.
		return Float.intBitsToFloat(color & 0xfeffffff);
	}

	public final float toFloatBits() {
		int color = ((int) (255 * alpha) << 24) | ((int) (255 * blue) << 16)
				| ((int) (255 * green) << 8) | ((int) (255 * red));
		return Float.intBitsToFloat(color & 0xfeffffff);
	}

	public final void setAlpha(float a) {
		// Also resets red, green and blue to 0, so the color becomes black at the given alpha.
		red = 0;
		green = 0;
		blue = 0;
		alpha = a;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Color other = (Color) obj;
		// Float.compare treats NaN as equal to itself and treats 0.0 as different from -0.0.
		if (Float.compare(other.alpha, this.alpha) != 0)
			return false;
		if (Float.compare(other.blue, this.blue) != 0)
			return false;
		if (Float.compare(other.green, this.green) != 0)
			return false;
		if (Float.compare(other.red, this.red) != 0)
			return false;
		return true;
	}

	public final int hashCode() {
		// Under != the value -0.0 equals +0.0, so both hash as 0, and equal colors still get equal
		// hashes.
		int result = (this.red != +0.0f ? Float.floatToIntBits(this.red) : 0);
		result = 31 * result
				+ (this.green != +0.0f ? Float.floatToIntBits(this.green) : 0);
		result = 31 * result
				+ (this.blue != +0.0f ? Float.floatToIntBits(this.blue) : 0);
		result = 31 * result
				+ (this.alpha != +0.0f ? Float.floatToIntBits(this.alpha) : 0);
		return result;
	}

	public final String toString() {
		// Uses the same packing as toFloatBits but without the mask, so white prints as ffffffff.
		int value = ((int) (255 * alpha) << 24) | ((int) (255 * blue) << 16)
				| ((int) (255 * green) << 8) | ((int) (255 * red));
		return Integer.toHexString(value);
	}
}
