package com.alvovel.mobile.opengl;

/**
 * Makes the renderer of the game view.
 */
public interface RendererFactory {
}
