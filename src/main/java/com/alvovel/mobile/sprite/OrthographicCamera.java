/*
 * Orthographic camera that centres a viewport on position, scaled by zoom. update rebuilds the
 * projection, view, combined and inverse matrices and the frustum, and it must run after any field
 * changes.
 */
package com.alvovel.mobile.sprite;

import com.alvovel.mobile.math.Matrix4;
import com.alvovel.mobile.math.Vector3;

public final class OrthographicCamera extends Camera {

	public float zoom = 1;

	public OrthographicCamera() {
		this.near = 0;
	}

	public OrthographicCamera(byte x) {
		// Fixed 480 by 800 viewport, with the matrices built at once.
		viewportWidth = 480;
		viewportHeight = 800;
		this.near = 0;
		update();
	}
	
	private final Vector3 tempVector = new Vector3();

	/** A w x h viewport with its top-left corner at the world origin. */
	public final void setViewport(float width, float height) {
		viewportWidth = width;
		viewportHeight = height;
		position.set(width / 2f, height / 2f, 0);
		update();
	}
	
	public final void update() {
		// zoom scales the visible extent: a 480-wide viewport at zoom 2 spans -480 to 480 around
		// position.
		float left = -viewportWidth / 2f * zoom;
		float right = viewportWidth / 2f * zoom;
		float bottom = -viewportHeight / 2f * zoom;
		float top = viewportHeight / 2f * zoom;
		
		projection.setToOrtho(left, right, top, bottom, Math.abs(near),
				Math.abs(far));
		view.setToLookAt(position, tempVector.set(position).add(direction), up);
		combined.set(projection);
		Matrix4.mul(combined.values, view.values);
		invProjectionView.set(combined);
		Matrix4.inv(invProjectionView.values);
		frustum.update(invProjectionView);
	}
}
