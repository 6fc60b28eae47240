/*
 * Turns the clip-space cube into the camera's eight world-space corners, refreshed by update from
 * an inverse projection-view matrix.
 */
package com.alvovel.mobile.math;

/**
 * The eight corners of the camera's view volume, in world coordinates.
 */
public final class Frustum {
	private static final float[][] CLIP_CORNERS = {
			{-1, -1, -1}, {1, -1, -1}, {1, 1, -1}, {-1, 1, -1},
			{-1, -1, 1}, {1, -1, 1}, {1, 1, 1}, {-1, 1, 1}};

	public final Vector3[] corners = new Vector3[8];

	public Frustum() {
		for (int i = 0; i < 8; i++) {
			corners[i] = new Vector3();
		}
	}

	public void update(Matrix4 invProjectionView) {
		for (int i = 0; i < 8; i++) {
			// Each corner is first reset from the table, because mul overwrites the vector in
			// place and also divides by w.
			corners[i].set(CLIP_CORNERS[i][0], CLIP_CORNERS[i][1], CLIP_CORNERS[i][2]).mul(invProjectionView);
		}
	}
}
