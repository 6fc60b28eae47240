/*
 * Loads one image, from a raw resource or an asset, into a GL texture in two steps: a background
 * decode into a Bitmap, then an upload on the GL thread. Constructors read only the image bounds,
 * to size a power-of-two texture and to set the uScale and vScale fractions the image covers.
 * enqueue hands the task once to TaskScheduler's background queue, and tryRunBackground decodes.
 * upload creates the texture, sends the bitmap and recycles it, while release or invalidate return
 * the task to the unloaded state. upload and the background decode synchronize on the instance.
 */
package com.alvovel.mobile.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.TaskScheduler;
import com.alvovel.mobile.opengl.GlApi;
import com.alvovel.mobile.util.BufferUtils;
import com.alvovel.mobile.util.MathUtils;

public class PollableTask {

	/**
	 * A single buffer shared by all instances for glGenTextures and glDeleteTextures, so those
	 * calls must not overlap.
	 */
	protected static final IntBuffer handleBuffer = BufferUtils.newIntBuffer();
	
	public static int generateTextureId() {
		((Buffer) handleBuffer).clear();
		
		AppGlobals.glSurface.glApi.glGenTextures(1, handleBuffer);
		return handleBuffer.get(0);
	}

	/**
	 * Fraction of the texture's width and height that the image fills: a 300-wide image in a
	 * 512-wide texture gives a uScale of 300/512, about 0.59.
	 */
	public float uScale, vScale;
	
	protected int imageWidth, imageHeight;
	protected int textureWidth, textureHeight;
	protected TextureFilter minFilter = TextureFilter.Linear;
	protected TextureFilter magFilter = TextureFilter.Linear;
	protected TextureWrap wrapS = TextureWrap.ClampToEdge;
	protected TextureWrap wrapT = TextureWrap.ClampToEdge;

	protected int textureId = 0;
	/**
	 * -1 means no resource, and decoding then opens assetName instead.
	 */
	protected int resourceId = -1;
	protected String assetName = null;

	protected Bitmap sourceBitmap;
	protected Bitmap bitmap;

	/**
	 * Set once the task is queued or uploaded, and cleared by invalidate and release; it keeps
	 * enqueue from queuing the task twice.
	 */
	protected boolean loaded = false;
	protected boolean needsReload = false;

	public PollableTask() {
	}
	
	public PollableTask(int resourceId) {
		this.assetName = null;
		this.resourceId = resourceId;
		
		readImageSize();
	}
	
	public PollableTask(String assetName) {
		this.assetName = assetName;
		this.resourceId = -1;
		
		readImageSize();
	}

	private void readImageSize() {
		InputStream in = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated here.
		options.inJustDecodeBounds = true;

		try {
			if (resourceId != -1)
				in = AppGlobals.activity.getResources().openRawResource(resourceId);
			else
				in = AppGlobals.activity.getAssets().open(assetName);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (in == null) {
			Log.w("DoodleEngine", "Texture initSize failed");
			// A missing image leaves the texture size at -1 and the scales unset.
			textureHeight = -1;
			textureWidth = -1;
			
			new RuntimeException().printStackTrace();
			
		} else {
			BitmapFactory.decodeStream(in, null, options);
			try {
				in.close();
			} catch (Exception e2) {}

			imageWidth = options.outWidth;
			imageHeight = options.outHeight;
			textureWidth = MathUtils.nextPowerOfTwo(imageWidth);
			textureHeight = MathUtils.nextPowerOfTwo(imageHeight);
			
			uScale = 1.0f * (float) imageWidth / (float) textureWidth;
			vScale = 1.0f * (float) imageHeight / (float) textureHeight;
		}
	}

	private Bitmap decodeBitmap() {
		InputStream in = null;

		try {
			if (resourceId != -1)
				in = AppGlobals.activity.getResources().openRawResource(resourceId);
			else
				in = AppGlobals.activity.getAssets().open(assetName);
			
		} catch (Exception e1) {
		}

		if (in == null) {
			Log.w("DoodleEngine", "Texture initSize failed");
			textureHeight = -1;
			textureWidth = -1;

			if (assetName != null) {
				Log.w("DoodleEngine", "Texture load failed:  assetName: " + assetName);
			} else if (resourceId != -1) {
				Log.w("DoodleEngine", "Texture load failed:  resName: " + AppGlobals.activity.getString(resourceId));
			}
			
			new RuntimeException("" + this).printStackTrace();

		} else {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				sourceBitmap = BitmapFactory.decodeStream(in, new Rect(), options);
				in.close();
				
				if (textureWidth != imageWidth || textureHeight != imageHeight) {
					// When the sizes differ, a texture-sized bitmap is cleared to transparent and
					// the source is drawn unscaled at its top-left, so the image fills exactly the
					// uScale by vScale corner.
					bitmap = Bitmap.createScaledBitmap(sourceBitmap,
							textureWidth, textureHeight, true);
					
					bitmap.eraseColor(0);
					Canvas canvas = new Canvas(bitmap);
					Paint paint = new Paint();
					paint.setDither(true);
					
					Bitmap tmp = sourceBitmap;
					sourceBitmap = null;
					
					canvas.drawBitmap(tmp, 0, 0, paint);
					tmp.recycle();
					
					System.gc();

				} else {
					// An image already at the texture size is used as decoded.
					bitmap = sourceBitmap;
				}
				
				return bitmap;
				
			} catch (Exception e) {
				e.printStackTrace();

				if (assetName != null) {
					Log.w("DoodleEngine", "Texture load failed:  assetName: " + assetName);
				} else if (resourceId != -1) {
					Log.w("DoodleEngine", "Texture load failed:  resName: " + AppGlobals.activity.getString(resourceId));
				}
			}
		}
		
		// Returns null on any failure; callers check for it.
		return null;
	}
	
	public void ensureBitmap() {
		// A recycled bitmap counts as missing and is decoded again.
		if (bitmap == null || bitmap.isRecycled()) {
			if (bitmap != null)
				bitmap = null;
			
			bitmap = decodeBitmap();
			sourceBitmap = null;
		}
	}
	
	public final boolean hasBitmap() {
		return bitmap != null && !bitmap.isRecycled();
	}
	
	public void enqueue() {
		if (!loaded) {
			// Set before queuing, so isLoaded reports true while the decode is still pending.
			loaded = true;
			
			TaskScheduler.enqueueBackground(this);
		}
	}

	/** Schedules the (re)load: decoded by the background worker, uploaded on the GL thread. */
	public void reload() {
		enqueue();
	}

	/** A new GL context: the texture is gone, without a glDeleteTextures; reload schedules it again. */
	public void invalidate() {
		// The old id belongs to a lost context, so it is only forgotten; getTextureId or a later
		// upload then creates a new one.
		textureId = 0;
		loaded = false;
	}

	/** Frees the bitmap and the GL texture. */
	public void dispose() {
		release();
	}

	/** Still wanted: loaded or scheduled, and not released. */
	public boolean isActive() {
		return loaded;
	}

	/** Nothing left to do in the background: decoded, or already on the GPU. */
	public boolean isFinished() {
		return hasBitmap() || isUploaded();
	}

	/**
	 * Background step, no GL: decodes the image. False when it could not, so the GL thread gets
	 * to do it in upload. A texture with no image source (a font) has nothing to decode.
	 */
	public boolean tryRunBackground() {
		// With no source there is nothing to decode, so the step reports success.
		if (resourceId == -1 && assetName == null) {
			return true;
		}
		synchronized (this) {
			ensureBitmap();
			return hasBitmap();
		}
	}

	/** Before a failed background step is handed to the GL thread: drops a recycled bitmap. */
	public void prepare() {
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
		}
	}

	/** GL thread step. */
	public void runOnMainThread() {
		upload();
	}

	public final boolean isLoaded() {
		return loaded;
	}
	
	public int getTextureId() {
		// Uploads lazily on the calling thread, which therefore must hold the GL context.
		if (textureId == 0 || needsReload) {
			upload();
		}
		
		return textureId;
	}

	public final boolean isUploaded() {
		return textureId != 0;
	}
	
	/**
	 * An existing texture is kept unless needsReload is set, in which case it is deleted and
	 * recreated. The bitmap is recycled after texImage2D, so a reload decodes again. Synchronized
	 * with the worker's decode of the same texture.
	 */
	public synchronized void upload() {
		// On the reload path, release deletes the texture and also recycles any decoded bitmap, so
		// the image is decoded again below.
		if (textureId != 0) {
			if (!needsReload)
				return;
			else
				release();
		}

		textureId = generateTextureId();
		GlApi gl = AppGlobals.glSurface.glApi;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// The filter and wrap parameters are set on the bound texture before its pixels arrive.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, minFilter.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, magFilter.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_S, wrapS.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_T, wrapT.glValue);

		if (bitmap == null) {
			bitmap = decodeBitmap();
			sourceBitmap = null;
		}
		
		if (bitmap == null) {
			Log.w("DoodleEngine", "Texture load failed!!! ");
			// Deletes the id generated above and clears loaded, which leaves the task unloaded.
			release();
			
		} else {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// The pixels are now on the GPU, so the bitmap memory is freed at once.
			bitmap.recycle();
			bitmap = null;
			
			if (assetName != null) {
				Log.w("DoodleEngine", "Texture load success:  assetName: " + assetName);
			} else if (resourceId != -1) {
				Log.w("DoodleEngine", "Texture load success:  resName: " + AppGlobals.activity.getString(resourceId));
			}
			
			loaded = true;
			needsReload = false;
			
			TaskScheduler.addFrameTask(this);
		}
	}

	public final void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		
		if (textureId != 0) {
			// Passes the id to glDeleteTextures through the shared buffer.
			handleBuffer.put(0, textureId);
			AppGlobals.glSurface.glApi.glDeleteTextures(1, handleBuffer);
			textureId = 0;
		}
		
		loaded = false;
	}
	
	public final int getWidth() {
		// Size of the source image, not of the power-of-two texture.
		return imageWidth;
	}
	
	public final int getHeight() {
		return imageHeight;
	}
	
	public final int getTextureWidth() {
		return textureWidth;
	}
	
	public final int getTextureHeight() {
		return textureHeight;
	}
}
