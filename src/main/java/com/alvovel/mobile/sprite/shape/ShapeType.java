package com.alvovel.mobile.sprite.shape;

/**
 * The shapes ShapeRenderer draws.
 */
public enum ShapeType {
	/**
	 * The only shape, which drawFullScreen requires begin to set.
	 */
	FilledRectangle
}
