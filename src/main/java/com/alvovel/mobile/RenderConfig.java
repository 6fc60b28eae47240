/*
 * Rendering settings passed to DoodleActivity.initialize. The defaults ask for a 16-bit 5-6-5
 * colour buffer with no alpha, a 16-bit depth buffer, no stencil and no multisampling.
 */
package com.alvovel.mobile;

import com.alvovel.mobile.opengl.DefaultRendererFactory;
import com.alvovel.mobile.opengl.RendererFactory;

/**
 * Rendering settings for game
 *
 */
public final class RenderConfig
{
	public boolean fullscreen = false;
	public boolean keepScreenOn = false;
	public boolean useSound = false;
	public int redBits = 5;
	public int greenBits = 6;
	public int blueBits = 5;
	public int alphaBits = 0;
	public int depthBits = 16;
	public int stencilBits = 0;
	public int multisampleBuffers = 0;
	public RendererFactory rendererFactory = new DefaultRendererFactory();
}
