/*
 * Keeps a column-major 4x4 float matrix and builds it as an identity, an orthographic projection
 * or a look-at view. translate and scale post-multiply the current matrix, so the last call is the
 * first to act on a point. The static mul and inv work in place on raw 16-float arrays and
 * allocate a temporary array on each call. translate and scale share the scratch array tmp, so one
 * instance must not be changed from two threads at once.
 */
package com.alvovel.mobile.math;

/**
 * A 4x4 matrix in column-major order, as GL reads it.
 */
public final class Matrix4 {
	public final float[] values = new float[16];
	/**
	 * Scratch matrix that translate and scale build and consume inside a single call; it holds
	 * nothing meaningful between calls.
	 */
	private final float[] tmp = new float[16];

	public Matrix4() {
		setToIdentity();
	}

	public Matrix4 setToIdentity() {
		java.util.Arrays.fill(values, 0);
		values[0] = values[5] = values[10] = values[15] = 1;
		return this;
	}

	public Matrix4 set(Matrix4 other) {
		System.arraycopy(other.values, 0, values, 0, 16);
		return this;
	}

	public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
		setToIdentity();
		// Maps left..right, bottom..top and near..far onto -1..1. With left 0 and right 480,
		// values[0] is 2/480 and values[12] is -1, so x 0 maps to -1 and x 480 maps to 1. Passing
		// a top below bottom flips y.
		values[0] = 2 / (right - left);
		values[5] = 2 / (top - bottom);
		values[10] = -2 / (far - near);
		values[12] = -(right + left) / (right - left);
		values[13] = -(top + bottom) / (top - bottom);
		values[14] = -(far + near) / (far - near);
		return this;
	}

	/** A view matrix looking from position at target, with the given up direction. */
	public Matrix4 setToLookAt(Vector3 position, Vector3 target, Vector3 up) {
		// Forward direction f runs from position to target and is then normalized. If position
		// equals target, fl is zero and the matrix fills with NaN.
		float fx = target.x - position.x, fy = target.y - position.y, fz = target.z - position.z;
		float fl = (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
		fx /= fl;
		fy /= fl;
		fz /= fl;
		// Side axis s = f x up, normalized; an up parallel to f gives zero length here.
		float sx = fy * up.z - fz * up.y, sy = fz * up.x - fx * up.z, sz = fx * up.y - fy * up.x;
		float sl = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
		sx /= sl;
		sy /= sl;
		sz /= sl;
		// True up u = s x f; it is already unit length, because s and f are perpendicular unit
		// vectors.
		float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
		setToIdentity();
		// The rows of the rotation are s, u and -f, stored in the column-major slots 0/4/8, 1/5/9
		// and 2/6/10, so the camera looks down its negative z.
		values[0] = sx;
		values[4] = sy;
		values[8] = sz;
		values[1] = ux;
		values[5] = uy;
		values[9] = uz;
		values[2] = -fx;
		values[6] = -fy;
		values[10] = -fz;
		// The translation is the eye position rotated and negated; the third row uses +f because
		// that row holds -f.
		values[12] = -(sx * position.x + sy * position.y + sz * position.z);
		values[13] = -(ux * position.x + uy * position.y + uz * position.z);
		values[14] = fx * position.x + fy * position.y + fz * position.z;
		return this;
	}

	/** a = a x b, in place. */
	public static void mul(float[] a, float[] b) {
		// The result goes to a fresh array, because a is read all through the loop and writing
		// into it directly would corrupt later sums.
		float[] r = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					// Column-major indexing: element (row, k) of a is a[k*4+row], and element (k,
					// col) of b is b[col*4+k].
					sum += a[k * 4 + row] * b[col * 4 + k];
				}
				r[col * 4 + row] = sum;
			}
		}
		System.arraycopy(r, 0, a, 0, 16);
	}

	/** Inverts m in place; false, leaving m as it was, when it has no inverse. */
	public static boolean inv(float[] m) {
		// inv collects the adjugate of m entry by entry, laid out column-major like m, before it
		// is divided by the determinant.
		float[] inv = new float[16];
		inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
		inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
		inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
		inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
		inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
		inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
		inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
		inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
		inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
		inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
		inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
		inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
		inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
		inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
		inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
		inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
		// The determinant expands m[0..3] against the matching adjugate entries. Only an exact
		// zero is rejected, so a nearly singular matrix still inverts, with very large values.
		float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		if (det == 0) {
			return false;
		}
		for (int i = 0; i < 16; i++) {
			m[i] = inv[i] / det;
		}
		return true;
	}

	/** Moves the origin to the centre of the 480x800 world. */
	public Matrix4 translateToCenter() {
		// 240 and 400 are half of 480 and 800.
		return translate(240, 400);
	}

	public Matrix4 translate(float x, float y) {
		// Builds a pure translation in tmp and post-multiplies, so the offset acts in the matrix's
		// current local frame. After scale(2, 2), translate(10, 0) moves points by 20 world units.
		java.util.Arrays.fill(tmp, 0);
		tmp[0] = tmp[5] = tmp[10] = tmp[15] = 1;
		tmp[12] = x;
		tmp[13] = y;
		mul(values, tmp);
		return this;
	}

	public Matrix4 scale(float sx, float sy) {
		// Scales only x and y; z and w stay 1, and the result is post-multiplied as in translate.
		java.util.Arrays.fill(tmp, 0);
		tmp[0] = sx;
		tmp[5] = sy;
		tmp[10] = tmp[15] = 1;
		mul(values, tmp);
		return this;
	}
}
