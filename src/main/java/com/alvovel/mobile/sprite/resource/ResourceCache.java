package com.alvovel.mobile.sprite.resource;

/**
 * GL programs shared by the meshes, which take it as their program argument. Fixed-function GL
 * (GL10) has none, so a new context and the game's end leave nothing to rebuild or free here.
 */
public final class ResourceCache {
	/** A new GL context. */
	public static void init() {
	}

	/** The game ends. */
	public static void release() {
	}
}
