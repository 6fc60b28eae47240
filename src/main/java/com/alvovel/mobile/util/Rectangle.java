/*
 * A rectangle's position and size, as four public mutable floats.
 */
package com.alvovel.mobile.util;

/**
 * An axis-aligned rectangle.
 */
public final class Rectangle {
	public float x;
	public float y;
	public float width;
	public float height;
}
