/*
 * A mutable 2D value; set returns the vector itself, so calls can be chained.
 */
package com.alvovel.mobile.math;

/**
 * A 2D point or direction.
 */
public final class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
}
