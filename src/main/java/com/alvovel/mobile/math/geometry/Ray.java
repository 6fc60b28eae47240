package com.alvovel.mobile.math.geometry;

import com.alvovel.mobile.math.Vector3;

/**
 * A ray: an origin and a direction.
 */
public final class Ray {
	public final Vector3 origin;
	public final Vector3 direction;

	/**
	 * Keeps the given vectors, not copies, so changing them moves the ray.
	 */
	public Ray(Vector3 origin, Vector3 direction) {
		this.origin = origin;
		this.direction = direction;
	}
}
