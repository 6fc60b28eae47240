package com.alvovel.mobile.opengl;

/**
 * The default renderer: GLRenderer.
 */
public class DefaultRendererFactory implements RendererFactory {
}
