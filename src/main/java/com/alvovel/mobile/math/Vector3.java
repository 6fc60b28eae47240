package com.alvovel.mobile.math;

/**
 * A 3D point or direction.
 */
public final class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(Vector3 v) {
		// Adds in place and returns this, not a new vector.
		return set(x + v.x, y + v.y, z + v.z);
	}

	/** Multiplies this point (w = 1) by the matrix, dividing by the resulting w. */
	public Vector3 mul(Matrix4 matrix) {
		float[] m = matrix.values;
		// w is 1 for affine matrices; a w of 0 gives infinities or NaN.
		float w = m[3] * x + m[7] * y + m[11] * z + m[15];
		return set((m[0] * x + m[4] * y + m[8] * z + m[12]) / w,
				(m[1] * x + m[5] * y + m[9] * z + m[13]) / w,
				(m[2] * x + m[6] * y + m[10] * z + m[14]) / w);
	}

	/** Turns a point in normalized device coordinates back into the world, with the inverse projection-view. */
	public Vector3 project(Matrix4 invProjectionView) {
		return mul(invProjectionView);
	}
}
