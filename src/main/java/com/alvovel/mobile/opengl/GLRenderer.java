package com.alvovel.mobile.opengl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.RenderConfig;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface: a GLSurfaceView set up from AppGlobals.config, and the GL of its current
 * context, plain (gl) and wrapped (glApi).
 */
public final class GLRenderer {
	public GL10 gl;
	public GlApi glApi;
	private final GLSurfaceView view;

	public GLRenderer(Activity activity, GLSurfaceView.Renderer renderer) {
		RenderConfig config = AppGlobals.config;
		view = new GLSurfaceView(activity);
		// GLSurfaceView needs the config chooser set before setRenderer.
		view.setEGLConfigChooser(config.redBits, config.greenBits, config.blueBits, config.alphaBits,
				config.depthBits, config.stencilBits);
		view.setRenderer(renderer);
	}

	public View getView() {
		return view;
	}

	/** Takes the GL of a new context. */
	public void setGl(GL10 gl) {
		this.gl = gl;
		// glApi is rebuilt together with gl, so both refer to the same context.
		glApi = new GlApi(gl);
	}
}
