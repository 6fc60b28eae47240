/*
 * Holds one set of vertex and index data and draws it through the GL API in AppGlobals, either
 * from client-side arrays (vertexArrayMode) or from GL buffer objects. Each constructor adds the
 * new instance to a static list, so invalidateAll can reach the buffer-object instances after the
 * GL context is replaced, and clearAll can forget them all. Data is filled through setVertices and
 * setIndices and then drawn by a render overload, which binds and unbinds the buffers around each
 * draw while bindEachDraw is true.
 */
package com.alvovel.mobile.sprite;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.sprite.mesh.IndexArray;
import com.alvovel.mobile.sprite.mesh.IndexBufferObject;
import com.alvovel.mobile.sprite.mesh.IndexBufferObjectSubData;
import com.alvovel.mobile.sprite.mesh.IndexData;
import com.alvovel.mobile.sprite.resource.ResourceCache;
import com.alvovel.mobile.sprite.mesh.VertexArray;
import com.alvovel.mobile.sprite.mesh.VertexAttribute;
import com.alvovel.mobile.sprite.mesh.VertexAttributes;
import com.alvovel.mobile.sprite.mesh.VertexBufferObject;
import com.alvovel.mobile.sprite.mesh.VertexBufferObjectSubData;
import com.alvovel.mobile.sprite.mesh.VertexData;

public final class AudioManager {

	/**
	 * Every constructed instance, in creation order; entries stay until clearAll, and reads need a
	 * cast because the list is raw.
	 */
	static final ArrayList instances = new ArrayList();

	public static boolean contextLost = false;

	final VertexData vertices;
	final IndexData indices;
	final boolean vertexArrayMode;
	/**
	 * When false, render neither binds nor unbinds, so the caller must have the buffers bound
	 * before drawing.
	 */
	boolean bindEachDraw = true;
	int count = 0;

	public AudioManager(int maxVertexCount,
			VertexAttribute... attributes) {
		vertices = new VertexArray(maxVertexCount, attributes);
		indices = new IndexArray(0);
		vertexArrayMode = true;
		register(this);
	}

	public AudioManager(BufferMode mode,
			VertexAttribute... attributes) {
		if (mode == BufferMode.VertexBufferObject) {
			// Every mode gets the same fixed capacities: 4000 vertices and 6000 indices.
			vertices = new VertexBufferObject(4000, attributes);
			indices = new IndexBufferObject(6000);
			vertexArrayMode = false;
			
		} else if (mode == BufferMode.VertexBufferObjectSubData) {
			vertices = new VertexBufferObjectSubData(4000, attributes);
			indices = new IndexBufferObjectSubData(6000);
			vertexArrayMode = false;
			
		} else {
			vertices = new VertexArray(4000, attributes);
			indices = new IndexArray(6000);
			vertexArrayMode = true;
		}
		register(this);
	}

	public static void invalidateAll() {
		int amount = instances.size();
		for (int i = 0; i < amount; i += 1) {
			AudioManager mesh = (AudioManager) instances.get(i);
			// Only instances whose vertex data is a VertexBufferObject are invalidated, and their
			// index data is invalidated with it.
			if (mesh.vertices instanceof VertexBufferObject) {
				((VertexBufferObject) mesh.vertices).invalidate();
				mesh.indices.invalidate();
			}
		}
	}

	private static void register(AudioManager mesh) {
		instances.add(mesh);
	}

	public static void clearAll() {
		instances.clear();
	}

	/**
	 * Draws elementCount elements. The mode is fixed to GL_TRIANGLES.
	 */
	public final void render(int elementCount) {
		if (bindEachDraw) {
			vertices.bind();
			// In vertex-array mode the indices go to glDrawElements as a client buffer instead, so
			// they need no binding.
			if (!vertexArrayMode && indices.size() > 0) {
				indices.bind();
			}
		}

		if (vertexArrayMode) {
			if (indices.size() > 0) {
				ShortBuffer buffer = indices.getBuffer();

				// glDrawElements reads from the buffer's position, so the position is moved to 0
				// and the limit is cut to elementCount; both are restored afterwards for the
				// buffer's other users. The Buffer casts call the Buffer methods rather than the
				// ShortBuffer overrides on newer runtimes.
				int oldPosition = buffer.position();
				int oldLimit = buffer.limit();
				((Buffer) buffer).position(0);
				((Buffer) buffer).limit(elementCount);
				
				AppGlobals.glSurface.glApi.glDrawElements(GL10.GL_TRIANGLES, 
						elementCount, GL10.GL_UNSIGNED_SHORT, buffer);
				
				((Buffer) buffer).position(oldPosition);
				((Buffer) buffer).limit(oldLimit);
			}

		} else {
			
			if (indices.size() > 0) {
				AppGlobals.glSurface.glApi.drawElements(elementCount);
			} else {
				// Without indices, the first elementCount vertices are drawn in order.
				AppGlobals.glSurface.glApi.glDrawArrays(GL10.GL_TRIANGLES,
						0, elementCount);
			}
			
		}
		if (bindEachDraw) {
			vertices.unbind();
			if (!vertexArrayMode && indices.size() > 0) {
				indices.unbind();
			}
		}
	}

	public final void render(ResourceCache shader, int primitiveType) {
		// The count is the number of indices if any are set, else the number of vertices: 6
		// indices give 6 even with 4 vertices, and no indices with 4 vertices give 4.
		render(shader, primitiveType,
				(indices.size() > 0 ? indices.size() : vertices.getNumVertices()));
	}

	public final void render(ResourceCache shader,
			int primitiveType, int numVertices) {
		if (bindEachDraw) {
			// Unlike render(int), this overload also binds the indices in vertex-array mode.
			vertices.bind(shader);
			if (indices.size() > 0) {
				indices.bind();
			}
		}
		if (vertexArrayMode) {
			if (indices.size() > 0) {
				ShortBuffer buffer = indices.getBuffer();
				 
				int oldPosition = buffer.position();
				int oldLimit = buffer.limit();
				((Buffer) buffer).position(0);
				((Buffer) buffer).limit(numVertices);
				
				AppGlobals.glSurface.glApi.glDrawElements(primitiveType, 
						numVertices, GL10.GL_UNSIGNED_SHORT, buffer);
				
				((Buffer) buffer).position(oldPosition);
				((Buffer) buffer).limit(oldLimit);
			} else {
				AppGlobals.glSurface.glApi.glDrawArrays(primitiveType, 0, numVertices);
			}
		} else {
			if (indices.size() > 0) {
				// The final 0 is an offset into the bound index buffer, not a client pointer.
				AppGlobals.glSurface.glApi.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, 0);
			} else {
				AppGlobals.glSurface.glApi.glDrawArrays(primitiveType, 0, numVertices);
			}
		}
		if (bindEachDraw) {
			vertices.unbind(shader);
			if (indices.size() > 0) indices.unbind();
		}
	}

	public final void setVertices(float[] values, int size) {
		vertices.setVertices(values, size);
	}

	public final void setIndices(short[] values) {
		// The whole array is used; there is no separate count.
		indices.setIndices(values, values.length);
	}

	/**
	 * Returns the first attribute whose usage is TEXTURE_COORDINATES, or null if there is none.
	 */
	public final VertexAttribute getTexCoordAttribute() {
		VertexAttributes attribs = vertices.getAttributes();
		int len = attribs.size();
		for (int i = 0; i < len; i += 1) {
			VertexAttribute attr = attribs.get(i);
			if (attr.usage == VertexAttribute.TEXTURE_COORDINATES) {
				return attr;
			}
		}
		return null;
	}
}
