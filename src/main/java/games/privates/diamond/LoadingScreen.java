/*
 * Draws a spinner of twelve dots and two fixed images, all cut from one loading texture, on a 480
 * by 800 viewport. create precomputes the dot positions, render advances the rotation each frame
 * and draws the dots as a fading trail, and dispose releases the texture. create must run before
 * render or dispose.
 */
package games.privates.diamond;

import javax.microedition.khronos.opengles.GL10;

import com.alvovel.mobile.game.LifecycleListener;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;

public final class LoadingScreen implements LifecycleListener {
	SpriteBatch atlas;
	PollableTask loadingTexture;
	
	private int angle = 0;
	private int angleStep = 10;
	
	private float dotPositions[] = new float[24];
	
	@Override
	public final void create() {
        if (atlas == null) {
        	atlas = new SpriteBatch();
        	atlas.getCamera().setViewport(480.0f, 800.0f);
        }
        
        loadingTexture = TextureCache.getInstance().getTextureByName("loading.png");
        // Places twelve dots 30 degrees apart on a circle of radius 60 around (235, 342), storing
        // x and y in pairs.
        for (int i = 0; i < 12; i++) {
        	float angle = 30*i;
        	dotPositions[2*i] = 235.0f + 60.0f * MathUtils.cosDeg(angle);
        	dotPositions[2*i+1] = 342.0f + 60.0f * MathUtils.sinDeg(angle);
        }
	}
	
	@Override
	public final void dispose() {
		loadingTexture.dispose();
	}
	
	@Override
	public final void render() {
		// Advances 10 degrees per frame, so the lead dot index (angle / 30) moves one position
		// every three frames.
		angle += angleStep;
		if (angle >= 360)
			angle -= 360;
		
		int start = angle / 30;
		
		atlas.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		atlas.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		atlas.begin();

		// Walks backwards from the lead dot, each dot 0.03 dimmer than the last. The twelfth dot
		// is drawn at 1 − 11 × 0.03 = 0.67.
		float alpha = 1.0f;
		for (int i = 12; i > 0; i--) {
			atlas.setColor(alpha, alpha, alpha, alpha);
			atlas.draw(this.loadingTexture, dotPositions[2*start], dotPositions[2*start+1], 7.0f, 6.0f, alpha, alpha, 0, 205, 0, 13, 13);
			start--;
			alpha -= 0.03f;
			if (start < 0)
				start += 12;
			if (alpha < 0.5f)
				alpha = 0.5f;
		}
		
		atlas.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		atlas.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		atlas.draw(this.loadingTexture, 213, 330, 150, 0, 54, 57);
		
		atlas.draw(this.loadingTexture, 180, 460, 0, 0, 149, 17);
		
		atlas.end();
	}
}
