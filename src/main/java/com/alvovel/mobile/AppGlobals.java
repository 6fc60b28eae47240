/*
 * Static references to the running activity, its GL renderer, input bridge and render config, set
 * by DoodleActivity.
 */
package com.alvovel.mobile;

import com.alvovel.mobile.input.InputBridge;
import com.alvovel.mobile.opengl.GLRenderer;

/**
 * Static global references.
 */
public final class AppGlobals {
	
    public static DoodleActivity activity;
    public static GLRenderer glSurface;
    public static InputBridge inputBridge;
    public static RenderConfig config;
}
