package com.alvovel.mobile.sprite.resource;

/**
 * GL programs shared by the meshes. Fixed-function GL (GL10) has none, so a new context has
 * nothing to rebuild here; meshes take it as their program argument.
 */
public final class ResourceCache {
	private static int contexts;

	/** A new GL context. */
	public static void init() {
		contexts++;
	}

	/** The game ends. */
	public static void release() {
		contexts = 0;
	}
}
