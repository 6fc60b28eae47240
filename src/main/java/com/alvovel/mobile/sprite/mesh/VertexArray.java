/*
 * Stores interleaved float vertices in one direct buffer, sized from the attribute list. bind
 * points the fixed-function GL vertex, texture-coordinate and colour pointers into that buffer
 * according to each attribute's usage and enables the matching client arrays. unbind turns those
 * arrays off again, and the ResourceCache overloads ignore their argument.
 */
package com.alvovel.mobile.sprite.mesh;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.sprite.resource.ResourceCache;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertices in a client-side array, handed to GL as vertex, texture-coordinate and colour pointers.
 */
public class VertexArray implements VertexData {
	final VertexAttributes attributes;
	final FloatBuffer buffer;

	public VertexArray(int maxVertices, VertexAttribute... attributes) {
		this.attributes = new VertexAttributes(attributes);
		buffer = ByteBuffer.allocateDirect(maxVertices * this.attributes.floatsPerVertex() * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Empty until setVertices is called; the limit counts floats, not vertices.
		buffer.limit(0);
	}

	public void setVertices(float[] values, int count) {
		buffer.clear();
		buffer.put(values, 0, count);
		buffer.flip();
	}

	public int getNumVertices() {
		// Float count divided by floats per vertex: 20 floats at 4 per vertex gives 5 vertices.
		return buffer.limit() / attributes.floatsPerVertex();
	}

	public VertexAttributes getAttributes() {
		return attributes;
	}

	public void bind() {
		GL10 gl = AppGlobals.glSurface.gl;
		// The stride in bytes covers one whole vertex.
		int stride = attributes.floatsPerVertex() * 4;
		int offset = 0;
		for (int i = 0; i < attributes.size(); i++) {
			VertexAttribute attribute = attributes.get(i);
			// The offset counts floats, and each pointer starts at the buffer's position. With a
			// 2-float position followed by texture coordinates, texture coordinates start at float
			// 2.
			buffer.position(offset);
			if (attribute.usage == VertexAttribute.POSITION) {
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glVertexPointer(attribute.numComponents, GL10.GL_FLOAT, stride, buffer);
			} else if (attribute.usage == VertexAttribute.TEXTURE_COORDINATES) {
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(attribute.numComponents, GL10.GL_FLOAT, stride, buffer);
			} else if (attribute.usage == VertexAttribute.COLOR) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(attribute.numComponents, GL10.GL_FLOAT, stride, buffer);
			}
			// An attribute with any other usage still advances the offset but gets no pointer.
			offset += attribute.numComponents;
		}
		buffer.position(0);
	}

	public void bind(ResourceCache program) {
		bind();
	}

	public void unbind() {
		GL10 gl = AppGlobals.glSurface.gl;
		// Turns off all three client arrays, whichever of them bind enabled.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	public void unbind(ResourceCache program) {
		unbind();
	}
}
