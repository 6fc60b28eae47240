package com.alvovel.mobile.sprite;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Frustum;
import com.alvovel.mobile.math.Matrix4;
import com.alvovel.mobile.math.Vector3;
import com.alvovel.mobile.math.geometry.Ray;

public abstract class Camera {

	/** the position of the camera **/
	public final Vector3 position = new Vector3();
	/**
	 * the unit length direction vector of the camera
	 */
	public final Vector3 direction = new Vector3(0, 0, -1);
	/**
	 * the unit length up vector of the camera
	 */
	public final Vector3 up = new Vector3(0, 1, 0);
	/**
	 * the projection matrix
	 **/
	public final Matrix4 projection = new Matrix4();
	/**
	 * the view matrix
	 **/
	public final Matrix4 view = new Matrix4();
	/**
	 * the combined projection and view matrix
	 **/
	public final Matrix4 combined = new Matrix4();
	/**
	 * the inverse combined projection and view matrix
	 **/
	public final Matrix4 invProjectionView = new Matrix4();
	/**
	 * the near plane
	 **/
	public float near = 1;
	/**
	 * the far plane
	 **/
	public float far = 100;
	/** the viewport width **/
	public float viewportWidth = 0;
	/** the viewport height **/
	public float viewportHeight = 0;

	/**
	 * the frustum
	 **/
	public final Frustum frustum = new Frustum();

	/** a temporary matrix **/
	private final Matrix4 tmpMatrix = new Matrix4();
	/** a temporary vector **/
	private final Vector3 tmpPosition = new Vector3();

	final Vector3 tmpVector = new Vector3();

	/**
	 * A world space to screen space transformation.
	 */
	public final void project(Vector3 vector) {
		final float x = 0.0f;
		final float y = 0.0f;
		final float w = AppGlobals.activity.width;
		final float h = AppGlobals.activity.height;
		// These locals shadow the camera's near and far fields, so the depth range here is always
		// 0..1.
		final float near = 0;
		final float far = 1;
		vector.mul(combined);
		vector.x = w * (vector.x + 1) / 2 + x;
		vector.y = h * (vector.y + 1) / 2 + y;
		vector.z = (vector.z + 1) / 2 * (far - near) + near;
	}

	final Ray pickRay = new Ray(new Vector3(), new Vector3());
}
