/*
 * Queues up to 256 quads as interleaved x, y, u, v floats in a Java array and draws them with one
 * glDrawElements call over a prebuilt index buffer. Every setter that affects drawing (texture,
 * tint, blend function, blending on or off, mode, projection, transform) flushes the queue first,
 * so quads already queued keep the old state. The tint is one glColor4f per flush, not a colour
 * per vertex. All GL work goes through AppGlobals.glSurface.gl, so begin, draws, flush and end run
 * on the thread that holds the current context.
 */
package com.alvovel.mobile.sprite.batch;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Matrix4;
import com.alvovel.mobile.sprite.Color;
import com.alvovel.mobile.sprite.OrthographicCamera;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws textured quads in batches through GL10 vertex arrays: begin(), draws, end(). Source
 * rectangles are in texels from the image's top-left; the world is 480x800 with y down. A batch
 * is flushed when the texture, tint, blending or transform changes.
 */
public class SpriteBatch {
	public static final Color WHITE = Color.WHITE;
	/**
	 * White packed by Color.toFloatBits, in the form setPackedColor takes.
	 */
	public static final float DEFAULT_COLOR = Color.WHITE.toFloatBits();
	public static final int MODE_DEFAULT = 0;

	/**
	 * Quads per flush. 256 quads use vertex indices up to 1023, well inside the short range.
	 */
	private static final int MAX_QUADS = 256;

	private final OrthographicCamera camera = new OrthographicCamera();
	/**
	 * Starts as a reference to the camera's combined matrix object, not a copy.
	 */
	private Matrix4 projection;
	private final Matrix4 transform = new Matrix4();
	/**
	 * 16 floats per quad: four vertices of x, y, u, v.
	 */
	private final float[] vertices = new float[MAX_QUADS * 16];
	private final FloatBuffer vertexBuffer;
	private final ShortBuffer indexBuffer;
	/**
	 * Quads queued since the last flush.
	 */
	private int quads;
	/**
	 * Texture of the queued quads. It starts at 0, so the first draw with a non-zero id flushes an
	 * empty queue and then records the id.
	 */
	private int textureId;
	private boolean drawing;
	private boolean blending = true;
	private int blendSrc = GL10.GL_SRC_ALPHA;
	private int blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private int mode = MODE_DEFAULT;
	/**
	 * Tint applied to the whole of the next flush.
	 */
	private float red = 1, green = 1, blue = 1, alpha = 1;

	public SpriteBatch() {
		camera.setViewport(480f, 800f);
		projection = camera.combined;
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six shorts per quad at two bytes each gives 12 bytes per quad.
		indexBuffer = ByteBuffer.allocateDirect(MAX_QUADS * 12).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < MAX_QUADS; i++) {
			short v = (short) (i * 4);
			// Two triangles per quad, corners 0-1-2 and 0-2-3; quad 1, for example, gives
			// 4,5,6,4,6,7.
			indexBuffer.put(new short[] {v, (short) (v + 1), (short) (v + 2), v, (short) (v + 2), (short) (v + 3)});
		}
		// flip sets the limit to the filled length and the position to 0; flush resets the
		// position again before each draw.
		indexBuffer.flip();
	}

	/** The camera giving the default projection: the 480x800 world, y down. */
	public OrthographicCamera getCamera() {
		return camera;
	}

	public void setProjectionMatrix(Matrix4 projection) {
		// Flushes first so queued quads keep the old matrix. Outside begin/end, the new matrix is
		// loaded at the next begin.
		flush();
		this.projection = projection;
		if (drawing) {
			loadMatrices();
		}
	}

	public void setTransformMatrix(Matrix4 matrix) {
		flush();
		// Copies the values, so later changes to the caller's matrix have no effect until it is
		// set again.
		transform.set(matrix);
		if (drawing) {
			loadMatrices();
		}
	}

	public void resetTransform() {
		// Identity transform; allocates a new Matrix4 on each call.
		setTransformMatrix(new Matrix4());
	}

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		// Sets the fixed state the batch needs: culling off so quads of either winding show,
		// including flipped ones and those with a negative width; no depth test; texturing and
		// both client arrays on.
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Loads both matrices at every begin, so the GL matrix stacks hold this batch's matrices
		// whatever was loaded there before.
		loadMatrices();
		applyBlending(gl);
		drawing = true;
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		// Flushes before the client arrays are turned off, so the last queued quads are still
		// drawn.
		flush();
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Blending is left as it was applied; the next begin applies it again.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		drawing = false;
	}

	/**
	 * glLoadMatrixf replaces each GL matrix outright, so earlier pushes or transforms on those
	 * stacks do not carry into the batch.
	 */
	private void loadMatrices() {
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection.values, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(transform.values, 0);
	}

	private void applyBlending(GL10 gl) {
		if (blending) {
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(blendSrc, blendDst);
		} else {
			gl.glDisable(GL10.GL_BLEND);
		}
	}

	/** Draws the queued quads now. */
	public void flush() {
		// An empty queue draws nothing and binds nothing.
		if (quads == 0) {
			return;
		}
		GL10 gl = AppGlobals.glSurface.gl;
		// Texture and tint reach GL only here, at flush time, which is why every change to either
		// one flushes first.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glColor4f(red, green, blue, alpha);
		vertexBuffer.clear();
		// Copies only the used part of the array into the direct buffer that GL reads.
		vertexBuffer.put(vertices, 0, quads * 16);
		vertexBuffer.position(0);
		// Both pointers share one buffer with a 16-byte stride. Each pointer starts at the
		// buffer's current position, so positions begin at float 0 and texture coordinates at
		// float 2.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
		vertexBuffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
		indexBuffer.position(0);
		// Six indices per quad.
		gl.glDrawElements(GL10.GL_TRIANGLES, quads * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		// Only the count is reset; stale floats left in vertices are overwritten by later quads.
		quads = 0;
	}

	public void setBlendFunction(int src, int dst) {
		// When the function matches the current one, nothing flushes.
		if (src != blendSrc || dst != blendDst) {
			flush();
			blendSrc = src;
			blendDst = dst;
			if (drawing) {
				applyBlending(AppGlobals.glSurface.gl);
			}
		}
	}

	public void disableBlending() {
		setBlending(false);
	}

	public void enableBlending() {
		setBlending(true);
	}

	private void setBlending(boolean on) {
		if (blending != on) {
			flush();
			blending = on;
			if (drawing) {
				applyBlending(AppGlobals.glSurface.gl);
			}
		}
	}

	/** Drawing mode; MODE_DEFAULT draws tinted textured quads, the only mode there is. */
	public void setMode(int mode) {
		if (this.mode != mode) {
			flush();
			this.mode = mode;
		}
	}

	public void setColor(float r, float g, float b, float a) {
		// Exact float comparison, so only a real change flushes.
		if (r != red || g != green || b != blue || a != alpha) {
			flush();
			red = r;
			green = g;
			blue = b;
			alpha = a;
		}
	}

	public void setColor(Color color) {
		setColor(color.red, color.green, color.blue, color.alpha);
	}

	/** Tint packed as Color.toFloatBits does (ABGR). */
	public void setPackedColor(float packed) {
		// Unpacks ABGR bytes, with red in the low byte and alpha in the top byte. An alpha byte of
		// 0x80 gives about 0.502, and 254 or 255 both give 1.
		int bits = Float.floatToRawIntBits(packed);
		int a = (bits >>> 24) & 0xff;
		setColor((bits & 0xff) / 255f, ((bits >>> 8) & 0xff) / 255f, ((bits >>> 16) & 0xff) / 255f,
				a >= 254 ? 1f : a / 255f);
	}

	public void resetColor() {
		setColor(1, 1, 1, 1);
	}

	// The whole image at its natural size.
	public void draw(PollableTask t, float x, float y) {
		// The source rectangle is the whole image.
		draw(t, x, y, 0, 0, t.getWidth(), t.getHeight());
	}

	// A source rectangle at its size; a negative width draws leftwards from x.
	public void draw(PollableTask t, float x, float y, int srcX, int srcY, int srcW, int srcH) {
		// The destination size equals the source size.
		draw(t, x, y, srcW, srcH, srcX, srcY, srcW, srcH);
	}

	// A source rectangle stretched to w x h.
	public void draw(PollableTask t, float x, float y, float w, float h, int srcX, int srcY, int srcW, int srcH) {
		draw(t, x, y, w, h, srcX, srcY, srcW, srcH, false, false);
	}

	// A source rectangle stretched to w x h, flipped.
	public void draw(PollableTask t, float x, float y, float w, float h, int srcX, int srcY, int srcW, int srcH,
			boolean flipX, boolean flipY) {
		// No origin offset and no rotation.
		draw(t, x, y, 0, 0, w, h, 0, srcX, srcY, srcW, srcH, flipX, flipY);
	}

	// A source rectangle at its size, scaled and rotated (degrees) about (x + originX, y + originY).
	public void draw(PollableTask t, float x, float y, float originX, float originY, float scaleX, float scaleY,
			float rotation, int srcX, int srcY, int srcW, int srcH) {
		// Texel positions are divided by the texture size: srcX 64 in a 256-wide texture gives u
		// 0.25. v grows with srcY, matching the y-down world.
		int id = t.getTextureId();
		float tw = t.getTextureWidth(), th = t.getTextureHeight();
		quad(id, x, y, originX, originY, srcW, srcH, scaleX, scaleY, rotation,
				srcX / tw, srcY / th, (srcX + srcW) / tw, (srcY + srcH) / th);
	}

	// A source rectangle stretched to w x h, rotated about (x + originX, y + originY), flipped.
	public void draw(PollableTask t, float x, float y, float originX, float originY, float w, float h,
			float rotation, int srcX, int srcY, int srcW, int srcH, boolean flipX, boolean flipY) {
		int id = t.getTextureId();
		float tw = t.getTextureWidth(), th = t.getTextureHeight();
		float u1 = srcX / tw, v1 = srcY / th, u2 = (srcX + srcW) / tw, v2 = (srcY + srcH) / th;
		// Flipping swaps the u pair or the v pair, so the same rectangle is drawn mirrored in
		// place.
		quad(id, x, y, originX, originY, w, h, 1, 1, rotation,
				flipX ? u2 : u1, flipY ? v2 : v1, flipX ? u1 : u2, flipY ? v1 : v2);
	}

	// A region at its size.
	public void draw(TextureRegion r, float x, float y) {
		draw(r, x, y, r.getWidth(), r.getHeight());
	}

	// A region stretched.
	public void draw(TextureRegion r, float x, float y, float w, float h) {
		draw(r, x, y, 0, 0, w, h, 1, 1, 0);
	}

	// A region stretched, scaled and rotated about (x + originX, y + originY).
	public void draw(TextureRegion r, float x, float y, float originX, float originY, float w, float h,
			float scaleX, float scaleY, float rotation) {
		// The region supplies its own u and v bounds.
		int id = r.getTexture().getTextureId();
		quad(id, x, y, originX, originY, w, h, scaleX, scaleY, rotation,
				r.getULeft(), r.getVTop(), r.getURight(), r.getVBottom());
	}

	private void quad(int id, float x, float y, float originX, float originY, float w, float h,
			float scaleX, float scaleY, float rotation, float u1, float v1, float u2, float v2) {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		}
		// A different texture or a full array forces a flush. The flush empties the queue, so the
		// quad below is written at index 0.
		if (id != textureId || quads == MAX_QUADS) {
			flush();
			textureId = id;
		}
		// Corners relative to the origin: top-left, bottom-left, bottom-right, top-right.
		float x1 = -originX * scaleX, y1 = -originY * scaleY;
		// Corner offsets are scaled about the origin: with w 100, originX 50 and scaleX 2, x runs
		// from -100 to 100.
		float x2 = (w - originX) * scaleX, y2 = (h - originY) * scaleY;
		float cos = 1, sin = 0;
		// Skips the trigonometry when there is no rotation; cos 1 and sin 0 make the rotation the
		// identity.
		if (rotation != 0) {
			double rad = Math.toRadians(rotation);
			cos = (float) Math.cos(rad);
			sin = (float) Math.sin(rad);
		}
		// The pivot in world coordinates. Each corner is turned by x cos - y sin, x sin + y cos,
		// which with y down turns clockwise on screen for positive degrees.
		float px = x + originX, py = y + originY;
		// Start of this quad's 16 floats.
		int i = quads * 16;
		i = vertex(i, px + x1 * cos - y1 * sin, py + x1 * sin + y1 * cos, u1, v1);
		i = vertex(i, px + x1 * cos - y2 * sin, py + x1 * sin + y2 * cos, u1, v2);
		i = vertex(i, px + x2 * cos - y2 * sin, py + x2 * sin + y2 * cos, u2, v2);
		vertex(i, px + x2 * cos - y1 * sin, py + x2 * sin + y1 * cos, u2, v1);
		quads++;
	}

	/**
	 * Writes one interleaved vertex and returns the next free slot.
	 */
	private int vertex(int i, float x, float y, float u, float v) {
		vertices[i] = x;
		vertices[i + 1] = y;
		vertices[i + 2] = u;
		vertices[i + 3] = v;
		return i + 4;
	}
}
