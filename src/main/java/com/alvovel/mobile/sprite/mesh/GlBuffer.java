package com.alvovel.mobile.sprite.mesh;

import com.alvovel.mobile.AppGlobals;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * A GL buffer object holding a mesh's vertices or indices, uploaded again after a change or a new
 * context; with subData, changes replace its contents in place.
 */
final class GlBuffer {
	private final int target;
	private final boolean subData;
	private final int[] handle = new int[1];
	private boolean dirty = true;
	private boolean allocated;

	GlBuffer(int target, boolean subData) {
		this.target = target;
		this.subData = subData;
	}

	void changed() {
		dirty = true;
	}

	/** A new GL context: the buffer object is gone. */
	void invalidate() {
		// Handle 0 makes the next bind generate a new buffer object.
		handle[0] = 0;
		dirty = true;
		allocated = false;
	}

	/** Binds the buffer object, first uploading bytes of data (capacity bytes in all) if it changed. */
	void bind(Buffer data, int bytes, int capacity) {
		GL11 gl = (GL11) AppGlobals.glSurface.gl;
		if (handle[0] == 0) {
			gl.glGenBuffers(1, handle, 0);
		}
		gl.glBindBuffer(target, handle[0]);
		if (dirty) {
			if (!subData) {
				// Without subData, each upload replaces the whole store with just the given bytes.
				gl.glBufferData(target, bytes, data, GL11.GL_STATIC_DRAW);
			} else {
				// With subData, capacity bytes are allocated once per context, and later uploads
				// overwrite from offset 0; bytes must not exceed capacity.
				if (!allocated) {
					gl.glBufferData(target, capacity, null, GL11.GL_DYNAMIC_DRAW);
					allocated = true;
				}
				gl.glBufferSubData(target, 0, bytes, data);
			}
			dirty = false;
		}
	}

	void unbind() {
		((GL11) AppGlobals.glSurface.gl).glBindBuffer(target, 0);
	}
}
