/*
 * Vertex storage that a mesh binds before drawing, unbinds after, and refills through setVertices;
 * the ResourceCache overloads take the mesh's program.
 */
package com.alvovel.mobile.sprite.mesh;

import com.alvovel.mobile.sprite.resource.ResourceCache;

/**
 * Vertex storage of a mesh.
 */
public interface VertexData {
	void bind();

	void bind(ResourceCache program);

	void unbind();

	void unbind(ResourceCache program);

	int getNumVertices();

	VertexAttributes getAttributes();

	void setVertices(float[] values, int count);
}
