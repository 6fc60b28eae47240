/*
 * Runs the game in an Activity that is also the GL renderer. initialize builds the GLRenderer with
 * this as its renderer, builds the InputBridge on that renderer's view, and publishes both in
 * AppGlobals. The GL callbacks then drive everything. onSurfaceCreated reloads GL-backed caches.
 * onSurfaceChanged sizes the viewport, creates the engine once and starts the TaskScheduler
 * worker. onDrawFrame either draws the listener's render while that worker runs, or steps input
 * and the engine with a capped time delta. onPause and onResume forward to the input bridge and
 * the view.
 */
package com.alvovel.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.sprite.resource.ResourceCache;
import com.alvovel.mobile.sprite.AudioManager;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.LayerManager;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.game.GameEngine;
import com.alvovel.mobile.game.LifecycleListener;
import com.alvovel.mobile.game.ScreenCapture;
import com.alvovel.mobile.input.InputBridge;
import com.alvovel.mobile.opengl.GameGLView;
import com.alvovel.mobile.opengl.GLRenderer;

import games.privates.diamond.effects.ObjectPools;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DoodleActivity extends Activity implements android.opengl.GLSurfaceView.Renderer {

	private GameEngine engine;
	/**
	 * Guards engine.create so it runs only on the first onSurfaceChanged of this instance.
	 */
	private boolean surfaceReady = false;
	
	/**
	 * Set by each onSurfaceChanged so that the first frame drawn while the worker runs skips
	 * TaskScheduler.runPending.
	 */
	private boolean firstFrame = true;
	/**
	 * Makes the frame-task cleanup request fire once per change from worker frames to normal
	 * frames; it is reset on every frame drawn while the worker runs.
	 */
	private boolean listenerNotified = false;
	private GLRenderer glView;
	private InputBridge inputBridge;
	private LifecycleListener listener;
	/**
	 * Uptime in ms of the last engine update or worker frame, so the first update after the worker
	 * stops starts from a small delta.
	 */
	private long lastFrameTime;
	public int width;
	public int height;
	private ScreenCapture screenCapture;
	private boolean captureRequested;
	
	/**
	 * Points the AppGlobals statics back at this instance's activity, renderer and input bridge
	 * when they refer to something else; called at the start of resume and of both surface
	 * callbacks.
	 */
	protected final void syncGlobals()
	{
		if(AppGlobals.activity != this) {
			AppGlobals.activity = this;
		}
		if(AppGlobals.glSurface != glView) {
			AppGlobals.glSurface = glView;
		}
		if(AppGlobals.inputBridge != inputBridge) {
			AppGlobals.inputBridge = inputBridge;
		}
	}
	
	public final void start(GameEngine e)
	{
		RenderConfig config = new RenderConfig();
		config.fullscreen = true;
		initialize(e, config);
	}
	
    /**
     * Must run before onResume, since onResume and onPause use inputBridge without a null check;
     * the renderer is made first because the bridge is built on its view.
     */
    protected void initialize(GameEngine engine, RenderConfig config)
    {	
    	AppGlobals.activity = this;
    	AppGlobals.config = config;

    	glView = new GLRenderer(this, this);
    	AppGlobals.glSurface = glView;
    	inputBridge = new InputBridge(this, AppGlobals.glSurface.getView());
    	AppGlobals.inputBridge = inputBridge;
    	
    	this.engine = engine;
    	
    	setContentView(AppGlobals.glSurface.getView());
    }
    
    /**
     * Sets the listener notified of surface and loading events.
     */
    public final void setListener(LifecycleListener listener)
    {
    	this.listener = listener;
    }
    
	@Override
	public void onCreate(Bundle icicle) {        
        super.onCreate(icicle);
        
        /* Make sure screen stays awake. */
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        						  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
		/* Volume keys control the music stream. */
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	public void onDrawFrame(GL10 gl)
	{
		AppGlobals.glSurface.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Cap in ms for the delta passed to engine.update.
		long updateTime = 40;
		
		// While the worker thread runs, only the listener's render is drawn and the engine is not
		// updated.
		if(TaskScheduler.isWorkerRunning()) {
			if(listener != null) {
				listenerNotified = false;
				listener.render();
			}
			
			if(firstFrame) {
				firstFrame = false;
			} else {
				TaskScheduler.runPending();
			}
			
			// Keeps the clock current so the first update after the worker stops does not count
			// the whole worker time as its delta.
			lastFrameTime = SystemClock.uptimeMillis();
			AppGlobals.inputBridge.endFrame();
		} else {
			// On the first frame after the worker stops, asks runPending to dispose inactive frame
			// tasks, once per worker run.
			if(listener != null && !listenerNotified) {
				listenerNotified = true;
				TaskScheduler.markFrameTasksDirty();
			}
			
			TaskScheduler.runPending();
			
			/* Frame & input timing. */
			long frameStart = SystemClock.uptimeMillis();
			long elapsed = frameStart - lastFrameTime;
			// Updates only after more than 12 ms; the delta is capped at updateTime, so a 100 ms
			// stall gives update(40) while a 20 ms gap gives update(20).
			if(elapsed > 12) {
				lastFrameTime = frameStart;
				if(elapsed > updateTime) {
					elapsed = updateTime;
				}
				
				AppGlobals.inputBridge.update();
				
				engine.update(elapsed);
				// Runs tasks queued during the update before the frame is drawn.
				TaskScheduler.runPending();
				
				engine.render();
				
				// From here elapsed is the time this frame's work took, used to pad the frame to
				// about 16 ms: 5 ms of work sleeps 11 ms. When no update ran, elapsed is still the
				// time since the last one.
				elapsed = SystemClock.uptimeMillis() - frameStart;
			}
			
			if(elapsed < 16) {
				try { Thread.sleep(16 - elapsed); } catch(Exception e) {}
			} else {
				// Sleeps at least 1 ms even when the frame is over budget.
				try { Thread.sleep(1); } catch(Exception e) {}
			}
			
			/* Screenshot capturing. */
			if(captureRequested) {
				if(screenCapture != null) {
					int captureWidth = width;
					int captureHeight = height;
					int[] pixels = new int[captureWidth * captureHeight];
					int[] flipped = new int[captureWidth * captureHeight];
					IntBuffer buffer = IntBuffer.wrap(pixels);
					((Buffer) buffer).position(0);
					AppGlobals.glSurface.gl.glReadPixels(0, 0, captureWidth, captureHeight,
							GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
					/* Flip rows and swap red and blue channels. */
					for(int row = 0; row < captureHeight; row++) {
						for(int col = 0; col < captureWidth; col++) {
							int pixel = pixels[row * captureWidth + col];
							flipped[(captureHeight - row - 1) * captureWidth + col] =
									pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
						}
					}
					Bitmap.createBitmap(flipped, captureWidth, captureHeight, Bitmap.Config.ARGB_4444);
				}
				captureRequested = false;
			}
		}
	}

	@Override
	public void onPause() {
		
		// Shared caches are released only when the activity is finishing, not on an ordinary
		// pause.
		if(this.isFinishing()) {
			/* Release shared resources when the activity finishes. */
			TextureCache.release();
			FontCache.release();
			ResourceCache.release();
			LayerManager.clearAll();
			BitmapCache.clearCache();
			AudioManager.clearAll();
			ObjectPools.clearPools();
		}
		
		inputBridge.pause();
		if(AppGlobals.glSurface != null) {
			View view = AppGlobals.glSurface.getView();
			if(view != null) {
				// Both checks are separate, so a view that is both a GameGLView and a
				// GLSurfaceView gets both pause calls.
				if(view instanceof GameGLView) {
					((GameGLView)view).pause();
				}
				if(view instanceof android.opengl.GLSurfaceView) {
					((android.opengl.GLSurfaceView)view).onPause();
				}
			}
		}
		
		super.onPause();
	}

	@Override
	public void onResume() {
		// Restores the statics before the view resumes and its GL callbacks read them.
		syncGlobals();
		
		super.onResume();
				
		inputBridge.resume();
		
		if(AppGlobals.glSurface != null) {
			View view = AppGlobals.glSurface.getView();
			if(view != null) {
				if(view instanceof GameGLView) {
					((GameGLView)view).resume();
				}
				if(view instanceof android.opengl.GLSurfaceView) {
					((android.opengl.GLSurfaceView)view).onResume();
				}
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		syncGlobals();
		
		// Takes the gl handed in only if none is held yet; onSurfaceCreated normally sets it
		// first.
		if(AppGlobals.glSurface.gl == null) {
			AppGlobals.glSurface.setGl(gl);
		}
		
		this.width = width;
		this.height = height;
		AppGlobals.glSurface.gl.glViewport(0, 0, width, height);
		// engine.create runs once per activity; resize runs on every change.
		if(!surfaceReady) {
			engine.create();
			surfaceReady = true;
		}
		engine.resize();
		
		if(listener != null) {
			listener.onSurfaceChanged();
		}
		
		// The next frame drawn while the worker runs will skip runPending.
		firstFrame = true;
		// Starts a worker only if background tasks are queued or holdMillis is nonzero, and only
		// if none is already running.
		TaskScheduler.startWorker();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{	
		syncGlobals();
		// onSurfaceCreated runs for each new GL context, so the gl reference is replaced and fonts
		// and textures are reloaded, since GL objects from an earlier context are lost.
		AppGlobals.glSurface.setGl(gl);
		gl.glClearColor(0, 0, 0, 0);
		if(listener != null) {
			listener.create();
		}
		
		FontCache.getInstance().reloadAll();
		TextureCache.getInstance().reloadAll();
		ResourceCache.init();
		AudioManager.invalidateAll();
	}
}
